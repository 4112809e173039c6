/*
 * Both fields are mutable, and RoomPlayer.setParam overwrites them in place, so a held reference
 * sees later updates.
 */
package app.tournament;

/**
 * One parameter a room player reports to the room server (for example "stars" or "tokens"): its
 * value and the server time in milliseconds when it was last set. Numbers come back as Float.
 */
public final class ParamValue {

    public Object value;
    public long timestamp;

    public ParamValue(Object value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }
}
