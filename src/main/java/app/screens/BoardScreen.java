package app.screens;

import java.util.LinkedList;

import board.LevelListener;
import config.BoardConfig;

/**
 * The level screen's flow: LevelScreen starts the level, shows the win and lose results and the
 * pause popup. Listeners given by a feature (Champions League, a mode) take over the win.
 */
public abstract class BoardScreen extends TutorialScreen {

    public LinkedList<LevelListener> listeners = new LinkedList<>();

    public abstract void startLevel();

    public abstract void onLevelWon();

    public abstract void onLevelLost();

    /**
     * Clears what is left of the last level played on this screen, before it is built again.
     */
    public void clearLevel() {
        state = 0;
        elapsedTime = 0f;
        finished = false;
        ready = false;
        closing = false;
        tutorialPending = false;
        pendingMove = 0;
        tutorialStep = 0;
    }

    /**
     * A restart: the level file is read again and the level starts over on the same screen.
     */
    @Override
    public void onBoardReady() {
        BoardConfig.loadLevel();
        board.reset();
        clearLevel();
        startLevel();
    }
}
