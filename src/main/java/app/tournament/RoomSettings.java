/*
 * Immutable. Its only behaviour is fillFields, which the writer calls when the object is written
 * with putObject, as TournamentState.signToRoom does.
 */
package app.tournament;

import app.data.JsonWriter2;

/**
 * The kind of room asked for when signing to a room server: the room type name, whether players
 * meet in real time, how often (in milliseconds) the server expects their parameters, how many
 * players the room holds, how long it runs and for how long after it opens new players may still
 * join (both in milliseconds). Sent as the "roomSettings" object.
 */
public final class RoomSettings implements JsonWriter2.FieldFiller {

    public final String roomType;
    public final boolean realtime;
    public final long syncIntervalMs;
    public final int maxPlayers;
    public final long durationMs;
    public final long joinPeriodMs;

    public RoomSettings(String roomType, boolean realtime, long syncIntervalMs, int maxPlayers, long durationMs,
            long joinPeriodMs) {
        this.roomType = roomType;
        this.realtime = realtime;
        this.syncIntervalMs = syncIntervalMs;
        this.maxPlayers = maxPlayers;
        this.durationMs = durationMs;
        this.joinPeriodMs = joinPeriodMs;
    }

    @Override
    public void fillFields(JsonWriter2 writer) {
        // JsonWriter2.put takes the value first and the field name second. The six fields are
        // written in declaration order, with the interval and both times as long milliseconds.
        writer.put(roomType, "roomType");
        writer.put(realtime, "realtime");
        writer.put(syncIntervalMs, "syncIntervalMs");
        writer.put(maxPlayers, "maxPlayers");
        writer.put(durationMs, "durationMs");
        writer.put(joinPeriodMs, "joinPeriodMs");
    }
}
