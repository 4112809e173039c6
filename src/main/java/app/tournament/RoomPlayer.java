package app.tournament;

import java.util.HashMap;

/**
 * A player of a server room (weekly leaderboard or PvP tournament) with the parameters the room
 * server holds for it.
 */
public final class RoomPlayer {

    public final int id;
    public final PlayerProfile profile;
    public final HashMap<String, ParamValue> params = new HashMap<>();

    public RoomPlayer(int id, PlayerProfile profile) {
        this.id = id;
        this.profile = profile;
    }

    /**
     * The parameter under key, or null when the player has not reported it.
     */
    public ParamValue getParam(String key) {
        return params.get(key);
    }

    /**
     * Stores the value and its timestamp under key, replacing an earlier value.
     */
    public void setParam(Object value, String key, long timestamp) {
        ParamValue param = params.get(key);
        if (param == null) {
            params.put(key, new ParamValue(value, timestamp));
        } else {
            param.value = value;
            param.timestamp = timestamp;
        }
    }
}
