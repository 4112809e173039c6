package app.screens;

import com.zentafen.three.game.GameMain;

/**
 * The screen of a mode whose levels are started by ScreenTask: task 0 marks its level assets
 * loaded and opens the level behind the splash, task 1 marks the mode finished. While a level of
 * the mode is played it is pending, and BaseScreen.showNext returns here instead of going home.
 */
public class Renderable extends BaseScreen2 {

    public static Renderable instance;

    public boolean pending;
    public boolean loaded;
    public boolean finished;

    /**
     * Shows the mode screen again once its level is over.
     */
    public static void resume() {
        instance.pending = false;
        GameMain.instance.setScreen(instance);
    }
}
