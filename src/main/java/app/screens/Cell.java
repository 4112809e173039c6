/*
 * Holds one screen to return to, as a static instance with a pending flag. resume switches
 * GameMain to that screen and needs instance to be set before it is called.
 */
package app.screens;

import com.badlogic.gdx.Screen;
import com.zentafen.three.game.GameMain;

/**
 * A screen to come back to after a level instead of the home screen. A feature that starts a
 * level from its own screen leaves one here, pending; BaseScreen.showNext then takes the pending
 * mark off and resume shows that screen again.
 */
public final class Cell {

    public static Cell instance;

    public final Screen screen;
    public boolean pending;

    public Cell(Screen screen) {
        this.screen = screen;
    }

    public static void resume() {
        GameMain.instance.setScreen(instance.screen);
    }
}
