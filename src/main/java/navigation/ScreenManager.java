/*
 * Holds two final references, set once at construction, so everything that uses this manager
 * reaches the same game and batch.
 */
package navigation;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * The game and the batch that screens are built with. Full initialization (ActionTask 20) creates
 * it as GameMain.fontCache, and shows the start screen through it.
 */
public final class ScreenManager {
    public final Game game;
    public final Batch batch;

    public ScreenManager(Game game, Batch batch) {
        this.game = game;
        this.batch = batch;
    }
}
