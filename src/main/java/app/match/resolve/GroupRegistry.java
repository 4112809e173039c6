package app.match.resolve;

import app.bubble.Gem;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Reusable sets of gems that clears and sweeps collect into (for example the gems a merge or a
 * sweep has already taken). usedSets are the ones handed out; a freed gem leaves all of them, and
 * the board's reset returns them to freeSets.
 */
public final class GroupRegistry {
    public static final ArrayList<HashSet<Gem>> usedSets = new ArrayList<>();
    public static final ArrayList<HashSet<Gem>> freeSets = new ArrayList<>();

    private GroupRegistry() {
    }

    /**
     * An empty set, reused when one is free; it stays in usedSets until freed.
     */
    public static HashSet<Gem> obtain() {
        HashSet<Gem> set = freeSets.isEmpty() ? new HashSet<>() : freeSets.remove(freeSets.size() - 1);
        set.clear();
        usedSets.add(set);
        return set;
    }

    /**
     * Empties the set and makes it available again.
     */
    public static void free(HashSet<Gem> set) {
        if (set == null) {
            return;
        }
        set.clear();
        int used = indexOfSame(usedSets, set);
        if (used >= 0) {
            usedSets.remove(used);
        }
        if (indexOfSame(freeSets, set) < 0) {
            freeSets.add(set);
        }
    }

    public static int indexOfSame(ArrayList<HashSet<Gem>> list, HashSet<Gem> set) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == set) {
                return i;
            }
        }
        return -1;
    }
}
