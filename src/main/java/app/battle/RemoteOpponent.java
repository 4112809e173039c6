/*
 * Every getter goes through current(), which refreshes the cached room player from the client's
 * list, so name, picture and score follow the room while a player who left still shows its last
 * values.
 */
package app.battle;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import app.room.RoomClient;
import app.tournament.ParamValue;
import app.tournament.RoomPlayer;

/**
 * A side of a room match, the local player's included: the room player under its slot, whose
 * "score" parameter is its score (the local player's is the one its client reports). A player
 * that has left keeps its last name, picture and score.
 */
public final class RemoteOpponent extends Combatant {

    public final RoomClient client;
    public final int slot;
    /**
     * Null when the slot was empty at construction and has never been filled since.
     */
    public RoomPlayer player;

    public RemoteOpponent(RoomClient client, int slot) {
        super(BattleSetup.getInstance().matchId);
        this.client = client;
        this.slot = slot;
        // May be null if the slot is empty; current() fills it in later.
        this.player = client.players.get(slot);
    }

    /**
     * Replaces the cached player only when the slot is occupied, so an empty slot returns the last
     * player seen, or null if there never was one.
     */
    public RoomPlayer current() {
        RoomPlayer listed = client.players.get(slot);
        if (listed != null) {
            player = listed;
        }
        return player;
    }

    @Override
    public String getName() {
        RoomPlayer roomPlayer = current();
        // An empty name when the slot has never held a player.
        return roomPlayer == null ? "" : roomPlayer.profile.name;
    }

    @Override
    public TextureRegion getTextureRegion() {
        RoomPlayer roomPlayer = current();
        // Null picture in the same case, so callers must handle a missing region.
        return roomPlayer == null ? null : roomPlayer.avatarRegion();
    }

    @Override
    public int getScore() {
        RoomPlayer roomPlayer = current();
        ParamValue param = roomPlayer == null ? null : roomPlayer.getParam("score");
        // Only a numeric value updates the stored score, so a missing or non-numeric parameter
        // keeps the last one; a value of 12.7 is stored as 12.
        if (param != null && param.value instanceof Number) {
            score = ((Number) param.value).intValue();
        }
        return score;
    }
}
