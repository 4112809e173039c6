package app.tournament;

import app.data.JsonWriter2;

/**
 * The kind of room asked for when signing to a room server: the room type name, whether the room
 * is private, how many players it holds at least and at most, how long it runs and for how long
 * after it opens new players may still join (both in milliseconds). Sent as the "roomSettings"
 * object.
 */
public final class RoomSettings implements JsonWriter2.FieldFiller {

    public final String roomType;
    public final boolean isPrivate;
    public final int minPlayers;
    public final int maxPlayers;
    public final long durationMs;
    public final long joinPeriodMs;

    public RoomSettings(String roomType, boolean isPrivate, int minPlayers, int maxPlayers, long durationMs,
            long joinPeriodMs) {
        this.roomType = roomType;
        this.isPrivate = isPrivate;
        this.minPlayers = minPlayers;
        this.maxPlayers = maxPlayers;
        this.durationMs = durationMs;
        this.joinPeriodMs = joinPeriodMs;
    }

    @Override
    public void fillFields(JsonWriter2 writer) {
        writer.put(roomType, "roomType");
        writer.put(isPrivate, "isPrivate");
        writer.put(minPlayers, "minPlayers");
        writer.put(maxPlayers, "maxPlayers");
        writer.put(durationMs, "durationMs");
        writer.put(joinPeriodMs, "joinPeriodMs");
    }
}
