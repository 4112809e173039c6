/*
 * A click listener for the gold ticket tutorial's second step: it closes the overlay at once,
 * marks the tutorial finished and then passes the click to the base ClickListener.
 */
package app.hud;

import app.screens.GameScreen2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class TutorialCloseListener extends ClickListener {
    public final GoldTicketTutorial tutorial;
    public final GameScreen2 screen;

    public TutorialCloseListener(GoldTicketTutorial tutorial, GameScreen2 screen) {
        this.tutorial = tutorial;
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        this.screen.tutorialOverlay.closeImmediately();
        // Setting finished makes GoldTicketTutorial.isDone() return true.
        this.tutorial.finished = true;
        super.clicked(event, x, y);
    }
}
