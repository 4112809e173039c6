/*
 * Shows a GoalPanel as a tappable badge. A tap sends it to targetX/targetY while it shrinks and
 * fades, then detaches the controller's shared badge and passes value to a one-shot callback.
 * OverlayController fills targetX, targetY, value and callback before it plays its own entry
 * animation. The dismissed flag lets only the first tap start the exit, and clearActions and
 * remove reset that flag so a reused badge can be tapped again.
 */
package ui.overlay;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import app.goal.GoalPanel;
import app.scene.effects.BaseGroup;

public final class FlyingBadge extends BaseGroup {
    public static final int ZERO = 0;

    public int value;
    public boolean dismissed;
    public GoalPanel content;
    public float targetX, targetY;

    public OverlayController.ResultCallback callback;

    public FlyingBadge() {
        content = new GoalPanel();
        setSize(content.getWidth(), content.getHeight());
        setOrigin(Align.center);
        // Starts hidden and fully transparent; showFlyingBadge makes it visible and raises alpha.
        setColor(1, 1, 1, 0);
        setVisible(false);
        addActor(content);
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (dismissed) {
                    return;
                }
                dismissed = true;
                // The group's own clearActions, as this badge's override would let a tap in again.
                FlyingBadge.super.clearActions();
                addAction(Actions.sequence(Actions.parallel(Actions.delay(0.1f, Actions.fadeOut(0.1f)),
                        Actions.moveTo(targetX, targetY, 0.2f, Interpolation.sineIn),
                        Actions.scaleTo(0, 0, 0.2f, Interpolation.sineIn),
                        Actions.delay(0.1f)
                ), Actions.run(new Runnable() {
                    public void run() {
                        OverlayController.instance.flyingBadge.remove();
                        if (callback != null) {
                            callback.onResult(value);
                            // Cleared after use so a later exit does not report the same callback
                            // again.
                            callback = null;
                        }
                    }
                })));

            }
        });
    }

    public void clearActions() {
        dismissed = false;
        super.clearActions();
    }

    public boolean remove() {
        dismissed = false;
        return super.remove();
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && !isTouchable()) return null;
        if (!isVisible()) return null;
        // Any point inside the badge's own bounds hits the badge itself, never a child, so taps on
        // the GoalPanel reach this group's click listener.
        return x >= 0 && x < getWidth() && y >= 0 && y < getHeight() ? this : null;
    }

    // Advances its actions with a fixed time step instead of the frame delta.
    public static final class FixedStepAction extends SequenceAction {
        @Override
        public boolean act(float delta) {
            // Each call advances 0.016 s whatever the real delta, so a 1.3 s delay always takes 82
            // act calls, however long the frames are.
            return super.act(0.016f);
        }
    }
}
