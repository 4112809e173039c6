/*
 * Subclasses supply the name and picture, and may override getScore to work the score out instead
 * of returning the stored field.
 */
package app.battle;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * One of the three sides of a PvP match, as the versus screen and the score bars show it: a name,
 * a picture and the score made so far.
 */
public abstract class Combatant {

    /**
     * Set once in the constructor; RemoteOpponent takes it from BattleSetup rather than from a
     * caller.
     */
    public final int matchId;
    /**
     * Points made in the match; the level adds the local player's.
     */
    public int score;

    protected Combatant(int matchId) {
        this.matchId = matchId;
    }

    public abstract String getName();

    public abstract TextureRegion getTextureRegion();

    public int getScore() {
        return score;
    }
}
