/*
 * Listener that TutorialTask puts on the play button: a click closes the tutorial overlay at once,
 * then passes on to ClickListener's normal click handling.
 */
package app.effects4;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.screens.GameScreen2;

public final class TutorialClickListener extends ClickListener {

    public final GameScreen2 screen;

    public TutorialClickListener(GameScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        screen.tutorialOverlay.closeImmediately();
        super.clicked(event, x, y);
    }
}
