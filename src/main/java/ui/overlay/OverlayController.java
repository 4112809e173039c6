/*
 * Owns one instance of each in-game overlay and plays the timed animations of the level banner and
 * the flying badge on root. Each animation reports its end through ResultCallback with the
 * caller's value. root must be set before either show method runs, and the static instance must be
 * set before a badge is tapped, since the badge's exit reads it. reset stops and detaches every
 * overlay and replaces victoryScreen with a fresh one.
 */
package ui.overlay;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.utils.Align;

import app.assets.Assets;
import app.taskevent.ConfettiEffect;
import app.scene.effects.ContainerGroup;
import app.gamecore.Constants;
import app.goal.GoalPanel;
import app.screens.GameScreen;
import board.BoardGroup;

public final class OverlayController {
    public static OverlayController instance;
    public Group root;

    public final NoMoreMatchesBanner noMatchesBanner = new NoMoreMatchesBanner();
    public final LoseBanner loseBanner = new LoseBanner();
    public final LevelBanner levelBanner = new LevelBanner();
    public final OutOfMovesBanner outOfMovesBanner = new OutOfMovesBanner();
    public final FlyingBadge flyingBadge = new FlyingBadge();
    public final ConfettiEffect confetti = new ConfettiEffect();

    public OverlayController() {
    }

    /**
     * Replaced by reset, so a reference taken before a reset points at the old, detached screen.
     */
    public VictoryScreen victoryScreen = new VictoryScreen();

    /**
     * Slides levelBanner in from the right, holds it, then enlarges and fades it. callback gets
     * value before the banner is removed.
     */
    public void showLevelBanner(final int value, final ResultCallback callback) {
        root.addActor(levelBanner);
        final LevelBanner banner = this.levelBanner;
        // Cleared first so a repeated call restarts the slide instead of running two moveBy
        // sequences at once.
        banner.clearActions();
        float scale = 2;
        banner.getColor().a = 1;
        // Restores the base scale, since a finished run leaves the banner at twice that scale.
        banner.setScale(banner.scale);
        float localRootX = Assets.getOffsetX();
        float screenEndX;
        float bannerX = localRootX + 44 / 2f;
        GameScreen.instance.boardController.reset();
        float localRootY = BoardGroup.getInstance().getY(Align.center);
        float bannerY = localRootY;
        // Starts entirely right of the screen, vertically centred on the board's centre.
        banner.setPosition(Constants.SCREEN_WIDTH + bannerX, bannerY - banner.getHeight() / 2);

        // Slide in from beyond the right edge to the centre, then bounce slightly.
        screenEndX = (Constants.SCREEN_WIDTH - banner.getWidth()) / 2 - 10 - Constants.SCREEN_WIDTH - bannerX;
        float delayTime = 0.2f;
        // The bounce moves add up to +10, cancelling the -10 in screenEndX, so the banner settles
        // at (SCREEN_WIDTH - width) / 2; with 480 and 200 it lands at 130, then moves to 150, 135
        // and 140.
        banner.addAction(Actions.sequence(
                Actions.delay(delayTime),
                Actions.moveBy(screenEndX, 0, 0.2f, Interpolation.sine),
                Actions.moveBy(20, 0, 0.08f),
                Actions.moveBy(-15, 0, 0.08f),
                Actions.moveBy(5, 0, 0.08f),
                Actions.delay(1.3f),
                Actions.parallel(Actions.scaleTo(scale * banner.scale, scale * banner.scale, 0.2f),
                        Actions.fadeOut(0.15f)),
                Actions.delay(0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(value);
                        }
                        banner.remove();
                    }
                })

        ));
    }

    public void showFlyingBadge(final int value, final ResultCallback callback) {
        root.addActor(flyingBadge);
        ContainerGroup panel = GameScreen.instance.levelPanel.getUpperPanel();
        float panelX = panel.getX();
        // Adds the upper panel's position to the TARGETS child's position, then subtracts half the
        // content size so the badge's centre ends on that point.
        flyingBadge.targetX = panel.getChild("TARGETS").getX() + panelX - flyingBadge.content.getWidth() / 2;
        float panelY = panel.getY();
        flyingBadge.targetY = panel.getChild("TARGETS").getY() + panelY - flyingBadge.content.getHeight() / 2;
        flyingBadge.callback = callback;
        flyingBadge.value = value;
        flyingBadge.setVisible(true);
        flyingBadge.setColor(1, 1, 1, 0);

        float delayTime = 0.4f;
        flyingBadge.setScale(0.8f);
        flyingBadge.content.reset();
        flyingBadge.setPosition(Constants.SCREEN_WIDTH / 2f, Constants.WORLD_HEIGHT / 2f, Align.center);
        flyingBadge.setOrigin(Align.center);
        // Timeline in fixed-step seconds: a 0.4 wait, then a 0.2 fade-in alongside a 0.4 swing to
        // full scale, then a 1.3 hold, then the panel's own move, then a 0.35 flight that shrinks
        // to 0.4 and fades in its last 0.15. A tap before the end clears this sequence, so its
        // final report is skipped and the tap's exit reports instead.
        Action[] actions = {
                Actions.delay(delayTime),
                Actions.parallel(Actions.alpha(1, 0.2f),
                        Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut)),
                Actions.delay(1.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        ((GoalPanel) flyingBadge.content).runMoveAction();
                    }
                }),
                Actions.parallel(Actions.delay(0.2f, Actions.fadeOut(0.15f)),
                        Actions.moveTo(flyingBadge.targetX, flyingBadge.targetY, 0.35f, Interpolation.sineIn),
                        Actions.scaleTo(0.4f, 0.4f, 0.35f, Interpolation.sineIn)),
                Actions.run(new Runnable() {
                    public void run() {
                        if (callback != null) {
                            callback.onResult(value);
                        }
                    }
                })
        };
        // Obtained from the Actions pool as a FixedStepAction, so the steps above run in order at
        // 0.016 s per frame.
        ParallelAction sequence = Actions.action(FlyingBadge.FixedStepAction.class);
        for (Action action : actions) {
            sequence.addAction(action);
        }
        flyingBadge.addAction(sequence);
    }

    /**
     * Stops every overlay before detaching it; the FlyingBadge and VictoryScreen overrides also
     * reset their flags here.
     */
    public void reset() {
        victoryScreen.clearActions();
        noMatchesBanner.clearActions();
        outOfMovesBanner.clearActions();
        flyingBadge.clearActions();
        loseBanner.clearActions();
        levelBanner.clearActions();
        victoryScreen.remove();
        levelBanner.remove();
        noMatchesBanner.remove();
        outOfMovesBanner.remove();
        flyingBadge.remove();
        loseBanner.remove();
        victoryScreen = new VictoryScreen();
    }

    public interface ResultCallback {
        void onResult(int value);
    }
}
