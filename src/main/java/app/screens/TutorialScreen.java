/*
 * Keeps a step index and a pending flag that GameScreen.render polls. isGameOver reports whether
 * the tutorial layer is visible, which keeps input limited while a step shows. resolve closes the
 * shown step after a real swap and decides whether another step follows.
 */
package app.screens;

import app.bubble.Gem;
import config.BoardConfig;

/**
 * A level screen that plays the level's scripted tutorial (BoardConfig.level.tutorialMoves): each
 * step is shown by GameScreen.render once the board has settled, and the player's swap ends it.
 */
public abstract class TutorialScreen extends GameScreen {

    /**
     * The next step waits for the board to settle.
     */
    public boolean tutorialPending;
    /**
     * A move applied before the step's cells are read; 0 for none.
     */
    public int pendingMove;
    /**
     * Index of the current step in BoardConfig.level.tutorialMoves.
     */
    public int tutorialStep;

    /**
     * While a step is shown only its cells take touches (see SwipeListener).
     */
    @Override
    public boolean isGameOver() {
        return tutorialLayer.isLayerVisible();
    }

    /**
     * The end of a swap (Hook.Owner): a player's swap while a step is shown ends that step; the
     * next one, if any, is shown when the board settles again. A swap played back (revert) ends
     * nothing.
     */
    @Override
    public void resolve(Gem from, Gem to, boolean revert) {
        if (!revert && tutorialLayer.isLayerVisible()) {
            tutorialLayer.clear();
            tutorialLayer.fadeOut(0.1f);
            // Hints start again only once the step has been closed.
            hintTimer.setActive(true);
            tutorialStep++;
            // For example, with three scripted moves, closing step index 2 makes tutorialStep 3,
            // so pending is false and no further step is shown.
            tutorialPending = tutorialStep < BoardConfig.level.tutorialMoves.size;
        }
    }
}
