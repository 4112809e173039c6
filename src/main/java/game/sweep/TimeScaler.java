/*
 * A lazily created singleton holding the state of the finish speed-up. The per-update stepping is
 * done elsewhere; this class only holds the values, turns the speed-up on with start, and puts
 * every value back to its starting point with reset.
 */
package game.sweep;

import app.screens.GameScreen;

/**
 * The speed-up of a level's finish: while enabled, GameScreen.update raises scale by decay each
 * update up to maxScale, lets maxScale grow by 5% every 2.5 s up to 2.5, and hands scale to the
 * screen's timeScale, so the finish bonus plays ever faster. reset ends it for a new level.
 */
public final class TimeScaler {
    public static final float START_MAX_SCALE = 1.5f;
    /**
     * At 1.01 per update, scale climbs from 1 to the starting cap of 1.5 in about 41 updates.
     */
    public static final float START_DECAY = 1.01f;

    private static TimeScaler instance;

    public boolean enabled;
    /**
     * Seconds since maxScale last grew.
     */
    public float timer;
    public float scale = 1f;
    public float maxScale = START_MAX_SCALE;
    /**
     * Factor scale is multiplied by each update.
     */
    public float decay = START_DECAY;

    public static TimeScaler getInstance() {
        if (instance == null) {
            instance = new TimeScaler();
        }
        return instance;
    }

    /**
     * The finish starts: the speed-up runs from normal speed.
     */
    public void start() {
        // reset runs first and also sets the screen back to speed 1; only then is the flag raised.
        reset();
        enabled = true;
    }

    /**
     * Normal speed again, with the speed-up off.
     */
    public void reset() {
        enabled = false;
        timer = 0f;
        scale = 1f;
        maxScale = START_MAX_SCALE;
        decay = START_DECAY;
        // Guarded so reset can run before the game screen exists.
        if (GameScreen.instance != null) {
            GameScreen.instance.timeScale = 1f;
        }
    }
}
