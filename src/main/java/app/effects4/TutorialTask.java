/*
 * Runs the first-advance tutorial. The play button is added to the tutorial overlay with a finger
 * animation beside it, and a click on it closes the overlay. The overlay's close callback gets an
 * ActionRunnable holding this task; nothing in this class sets done.
 */
package app.effects4;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zentafen.three.game.GameMain;

import app.input.ButtonListeners;

import app.goal.TutorialFinger;

import app.hud.ActionRunnable;

import app.screens.BaseScreen;
import app.screens.GameScreen2;

public final class TutorialTask extends Task2 {

    public boolean done = false;

    @Override
    public final boolean isDone() {
        return done;
    }


    @Override
    public final void start() {
        GameScreen2 screen = (GameScreen2)BaseScreen.current;
        Actor kbutton = screen.getStatusBar().playButton;
        TutorialFinger finger = new TutorialFinger();
        Rectangle startArea = new Rectangle();
        Rectangle endArea = new Rectangle();
        finger.start = startArea;
        finger.target = endArea;
        // The finger sits 75% of the button's width right of its stage x and 30 above its stage y.
        finger.setPosition(ButtonListeners.stageX(kbutton) + (kbutton.getWidth() * 0.75f), ButtonListeners.stageY(kbutton) + 30f);

        screen.tutorialOverlay.addActorToTutorial(kbutton);
        screen.tutorialOverlay.addFingerAnim(finger);
        kbutton.addListener(new TutorialClickListener(screen));
        screen.tutorialOverlay.setOnClosed(new ActionRunnable(18, this, kbutton));
        screen.tutorialOverlay.fadeIn();

        // Set when the tutorial starts, so refill's flag check stops queuing it even if the
        // overlay is never closed.
        GameMain.getProfile().setFlag("flag.first.advance", true);
    }

    @Override
    public final int getPriority() {
        return 100;
    }

    @Override
    public final void reset() {
    }
}
