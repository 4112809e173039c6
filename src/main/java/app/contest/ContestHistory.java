/*
 * Holds rows of short arrays recorded for one level. hasRecord is true only when the map is
 * non-null, has an entry for that level (boxed as an Integer key) and that entry holds at least
 * four rows.
 */
package app.contest;

import java.util.ArrayList;
import java.util.HashMap;

public final class ContestHistory
{
    public ArrayList<short[]> rows = new ArrayList<>();
    public int level;

    public static boolean hasRecord( HashMap maps, int level )
    {
        return maps != null && maps.containsKey( level ) && ( ( ContestHistory ) maps.get( level ) ).rows.size() >= 4;
    }
}
