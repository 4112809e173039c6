/*
 * Contract for a contest participant that exposes its id, name and region and can write itself
 * through the JSON field filler.
 */
package app.contest;

import app.data.JsonWriter2;

public interface Contestant extends JsonWriter2.FieldFiller
{
    String getId();
    String getName();
    String getRegion();
}
