/*
 * Animates a golden ticket flying from screen center to the HUD ticket counter. The constructor
 * already counts the ticket as spent on the counter and the area button, so those numbers change
 * when refill queues the task. start then adds a large dummy actor and the icon to the stage, and
 * runs a pop, a curved 0.7 s flight and a fade. Nothing here sets done; the task is handed to
 * DispatchTask and ActionRunnable steps.
 */
package app.effects4;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import app.input.ButtonListeners;
import app.image.GoldenTicketFlyGroup;
import animation.ActionFactory;
import app.assets.Assets;
import app.hud.ActionRunnable;
import app.hud.GoldTicketCounter;
import app.hud.GoldTicketTutorial;
import app.screens.BaseScreen;
import app.screens.GameScreen2;
import app.stage2.GameStage;
import app.hud.PanelLayout;
import app.scene.effects.ContainerGroup;
import audio.SoundPlayer;
import ui.panels.DispatchTask;

public final class TicketFlyTask extends Task2 {

    public boolean done = false;
    public GoldTicketCounter ticket;

    @Override
    public final boolean isDone() {
        return done;
    }


    /**
     * Needs the current screen to be GameScreen2 with an UPPER_PANEL that holds ticket_item;
     * refill constructs this task only in its game-screen branch.
     */
    public TicketFlyTask() {
        ContainerGroup layout = BaseScreen.current.getHud();
        ContainerGroup upperPanel = (ContainerGroup) layout.getChild("UPPER_PANEL");
        ticket = (GoldTicketCounter) upperPanel.getChild("ticket_item");
        ticket.spent += 1;
        ((GameScreen2) BaseScreen.current).getStatusBar().areaButton.ticketsSpent++;
        ((GameScreen2) BaseScreen.current).getStatusBar().areaButton.updateCounter();
    }

    @Override
    public final void start() {
        final Actor glowerDummy = new Actor();
        glowerDummy.setSize(Assets.getScreenWidth() * 3, Assets.getScreenHeight() * 3);
        // Halving 480 by 800 puts both actors' centers at (240, 400).
        glowerDummy.setPosition(480 / 2f, 800 / 2f, Align.center);

        TicketIcon helperDummy = new TicketIcon();
        helperDummy.setPosition(480 / 2f, 800 / 2f, Align.center);

        ((GameStage) BaseScreen.current.stage).getRoot().addActor(glowerDummy);
        ((GameStage) BaseScreen.current.stage).getRoot().addActor(helperDummy);
        // The target is the ticket bar's center shifted by the Assets offsets and by (10, 26); the
        // line after makes it relative to the icon's center.
        Vector2 v2 = new Vector2(
                ButtonListeners.stageX(Align.center, ticket.topBar) - Assets.getOffsetX() + 10,
                ButtonListeners.stageY(Align.center, ticket.topBar) - Assets.getOffsetY() + 26);
        v2.sub(helperDummy.getX(Align.center), helperDummy.getY(Align.center));
        Vector2 v1 = new Vector2(0, 0);
        Vector2 v3 = new Vector2();
        // Example: icon center (240, 400) and target (400, 760) give v2 (160, 360), v0 (160, 0),
        // v1 (0, 0) and v3 (640, 360).
        v3.x = v2.x * 4;
        v3.y = v2.y;

        Vector2 v0 = new Vector2();
        v0.x = v2.x;
        v0.y = 0;

        ActionFactory ea = ActionFactory.create(new Vector2[] {
                v0, v1, v2, v3 }, false);

        // 0.7 s matches the 0.4 + 0.3 s rotate and scale sequences that run beside the flight.
        ea.setDuration(0.70f);
        ea.rotationOffset = 270;
        ea.setInterpolation(Interpolation.linear);

        SoundPlayer.play(154);

        // Timeline: the pop and delay take 0.15 + 0.1 + 0.05 = 0.3 s, the flight ends at 1.0 s and
        // the fade at 1.2 s. removeActor then removes the icon this action runs on.
        helperDummy.addAction(Actions.sequence(
                // Show + Wait
                Actions.scaleTo(0.2f, 0.2f, 0),
                Actions.scaleTo(1.8f, 1.8f, 0.15f),
                Actions.scaleTo(1.2f, 1.2f, 0.1f),
                Actions.delay(0.05f),
                Actions.run(new DispatchTask(helperDummy, 5)),
                // Bezier + Scale + Rotate
                Actions.parallel(
                        ea,
                        // Rotate
                        Actions.sequence(
                                Actions.rotateBy(60, 0.4f, Interpolation.fade),
                                Actions.rotateBy(-20, 0.3f, Interpolation.fade)
                        ), Actions.sequence(
                                Actions.scaleTo(1.5f, 1.5f, 0.4f, Interpolation.exp5Out),
                                Actions.scaleTo(0.9f, 0.9f, 0.3f, Interpolation.fade)
                        )
                ),
                Actions.run(new DispatchTask(this, 6)),
                // Fade out
                Actions.parallel(
                        Actions.fadeOut(0.2f, Interpolation.fade)
                ), Actions.run(new ActionRunnable(19, this, glowerDummy)), Actions.removeActor()
        ));

        // Queue the gold ticket tutorial when it applies.
        if (GoldTicketTutorial.canUseGoldTicket()) {
            // Queued from start, the tutorial waits in pending for a later batch.
            TaskScheduler.enqueue(new GoldTicketTutorial());
        }
    }

    @Override
    public final int getPriority() {
        // 8 is below the tutorial's 100 and the 200 batch, so the flight starts before them.
        return 8;
    }


    // Golden ticket image that flies to the ticket counter.
    public static final class TicketIcon extends GoldenTicketFlyGroup {
        public TicketIcon() {
            super(Assets.atlas);
            finished = false;
            cycleTime = 1000f;
            image.setOrigin(Align.bottomLeft);
            image.setScale(1/1.4f);
            // The 1/1.4 scale is applied to both the image and the group's size, so a 140-wide
            // group becomes 100 wide.
            this.setSize(getWidth() * (1/1.4f), getHeight() * (1/1.4f));
            this.setOrigin(getWidth() * (1/1.4f) / 2f, getHeight() * 0.39f * (1/1.4f));
            loop = false;
        }
    }
}
