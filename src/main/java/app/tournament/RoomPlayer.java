/*
 * The params map only grows: setParam adds a key once and then updates that same ParamValue in
 * place. avatarRegion prefers textureRegion over the atlas lookup; neither textureRegion nor
 * loading is set in this class.
 */
package app.tournament;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import app.assets.Assets;

/**
 * A player of a server room (weekly leaderboard, PvP tournament or PvP match) with the parameters
 * the room server holds for it. Its picture is the avatar region its profile names, or a picture
 * of its own once one has been loaded (textureRegion; loading is true meanwhile).
 */
public final class RoomPlayer {

    public final int id;
    public final PlayerProfile profile;
    public final HashMap<String, ParamValue> params = new HashMap<>();
    public TextureRegion textureRegion;
    public boolean loading;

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
            // Updating the existing object rather than replacing it keeps any reference already
            // returned by getParam current.
            param.value = value;
            param.timestamp = timestamp;
        }
    }

    /**
     * The loaded picture, else the avatar region the profile names.
     */
    public TextureRegion avatarRegion() {
        if (textureRegion != null) {
            return textureRegion;
        }
        // Looked up in the atlas on every call while no picture is loaded.
        return Assets.avatarAtlas.findRegion(profile.region);
    }
}
