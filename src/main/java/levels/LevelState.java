/*
 * Mutable per-level counters and view values for a BoardGroup, plus a ParticleSystem created once
 * and cleared on reset. reset returns everything except the board to start values: zoom 0.5, fade
 * speed 0.2, counters, position, velocity and timer zero, and unpaused. It also sets rewards to
 * null, so readers must expect a null list after a reset.
 */
package levels;

import com.badlogic.gdx.utils.Array;

import app.bubble.Gem;
import util.ParticleSystem;
import board.BoardGroup;

public final class LevelState
{
    public static int instanceCount;

    public BoardGroup game;

    public ParticleSystem state;

    public int moveCount;
    public int turnCount;


    public boolean paused;

    public int bonusCount;

    public float fadeSpeed;
    public float zoom;

    public float posX;

    public float velocityX;
    public float velocityY;

    public float timer;

    public Array<Gem> rewards;

    public LevelState(BoardGroup game)
    {
        this.game = game;

        state = new ParticleSystem();
    }

    public final void reset()
    {
        turnCount = 0;

        zoom = 0.5f;

        bonusCount = 0;

        posX = 0;

        fadeSpeed = 0.2f;

        moveCount = 0;

        timer = 0;

        velocityX = 0;
        velocityY = 0;

        rewards = null;

        paused = false;

        state.clear();
    }
}
