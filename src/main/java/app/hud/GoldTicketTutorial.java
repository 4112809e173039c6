/*
 * A two-step tutorial task that teaches the player to spend gold tickets. canUseGoldTicket() lets
 * it run only when the tutorial flag is unset and the current tickets can afford at least one area
 * item. start() sets that flag at once and points a finger at the status bar's area button.
 * Tapping that button closes the overlay and attaches an action to the popup that opened. On the
 * first frame the popup is open, that action highlights the popup's first reward button. The task
 * finishes when finished becomes true, either through TutorialCloseListener on that reward button
 * or through ActionRunnable kind 0, which is set as the first overlay's close callback.
 */
package app.hud;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.effects4.Task2;
import app.goal.TutorialFinger;
import app.screens.BaseScreen;
import app.screens.GameScreen2;
import app.popup.PopupManager;
import app.gamecore.Wallet;
import area.AreaMapController;
import popup.BackgroundTasksPopup;
import app.input.ButtonListeners;
import com.zentafen.three.game.GameMain;

public final class GoldTicketTutorial extends Task2 {

    /**
     * Read by isDone(); set from outside this class by TutorialCloseListener and ActionRunnable
     * kind 0.
     */
    public boolean finished = false;
    public BackgroundTasksPopup ticketActor;
    /**
     * Ensures the second step is set up only once, even though the popup action is checked on
     * every frame.
     */
    public boolean stepStarted;

    @Override
    public final void release() {
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void update(float delta) {
    }

    public static boolean canUseGoldTicket() {
        if (!GameMain.getProfile().getFlag("flag.gold.ticket.use.tutorial")) {
            AreaMapController instance = AreaMapController.getInstance();
            int wallet = Wallet.getItemCount("GOLD_TICKETS_ID");
            instance.getClass();
            // Returns true only if the tutorial has not been started before and at least one area
            // item costs no more than the tickets held.
            if (AreaMapController.countAffordableItems(wallet) > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void start() {
        this.finished = false;
        this.stepStarted = false;
        GameScreen2 screen = (GameScreen2) BaseScreen.current;
        // The flag is set as soon as the task starts, so canUseGoldTicket() returns false from
        // then on, even if the player leaves partway through.
        GameMain.getProfile().setFlag("flag.gold.ticket.use.tutorial", true);
        Actor ticketBtn = screen.getStatusBar().areaButton;
        TutorialFinger finger = new TutorialFinger();
        Rectangle bounds = new Rectangle();
        Rectangle touchBounds = new Rectangle();
        finger.start = bounds;
        finger.target = touchBounds;
        float left = ButtonListeners.stageX(ticketBtn);
        // Places the finger at three quarters of the button's width, 30 units above the button's
        // stage position.
        finger.setPosition(ticketBtn.getWidth() * 0.75f + left, ButtonListeners.stageY(ticketBtn) + 30.0f);
        screen.tutorialOverlay.addActorToTutorial(ticketBtn);
        screen.tutorialOverlay.addFingerAnim(finger);
        screen.tutorialOverlay.fadeIn();
        ticketBtn.addListener(new ClickListener() {

            @Override
            public final void clicked(InputEvent event, float x, float y) {
                // The tap assumes the popup now current is a BackgroundTasksPopup; any other popup
                // makes this cast fail.
                ticketActor = (BackgroundTasksPopup) PopupManager.getInstance().getCurrent();
                ticketActor.addAction(new Action() {

                    @Override
                    public final boolean act(float delta) {
                        BackgroundTasksPopup popup = ticketActor;
                        // Returning false keeps the action running every frame until the popup is
                        // open and the step has not started. Returning true then ends the action
                        // after the one-time setup.
                        if (popup != null && !popup.closed && !stepStarted) {
                            stepStarted = true;
                            Actor ticketBtn = popup.rewardButtons[0];
                            TutorialFinger finger = new TutorialFinger();
                            Rectangle bounds = new Rectangle();
                            Rectangle touchBounds = new Rectangle();
                            finger.start = bounds;
                            finger.target = touchBounds;
                            float left = ButtonListeners.stageX(ticketBtn);
                            // The second finger sits 15 units above the reward button, closer than
                            // the 30 used for the first button.
                            finger.setPosition(ticketBtn.getWidth() * 0.75f + left, ButtonListeners.stageY(ticketBtn) + 15.0f);
                            GameScreen2 screen = (GameScreen2) BaseScreen.current;
                            screen.tutorialOverlay.addActorToTutorial(ticketBtn);
                            screen.tutorialOverlay.addFingerAnim(finger);
                            screen.tutorialOverlay.fadeIn();
                            ticketBtn.addListener(new TutorialCloseListener(GoldTicketTutorial.this, screen));
                            screen.tutorialOverlay.setOnClosed(new androidx.appcompat.widget.e(GoldTicketTutorial.this, 26));
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                // The first overlay is closed before the tap is passed on to the base
                // ClickListener.
                screen.tutorialOverlay.closeImmediately();
                super.clicked(event, x, y);
            }

        });
        // Until the button is tapped, closing the overlay runs ActionRunnable kind 0 with this
        // task and the area button.
        screen.tutorialOverlay.setOnClosed(new ActionRunnable(0, this, ticketBtn));
    }

    @Override
    public final boolean isDone() {
        return this.finished;
    }

    @Override
    public final int getPriority() {
        return 8;
    }

}
