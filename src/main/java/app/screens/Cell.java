package app.screens;

import com.zentafen.three.game.GameMain;

/**
 * A mode screen that plays levels of its own: while one of them is pending, BaseScreen.showNext
 * clears the flag and comes back here instead of going home.
 */
public class Cell extends BaseScreen2 {

    public static Cell instance;

    public boolean pending;

    public static void resume() {
        GameMain.instance.setScreen(instance);
    }
}
