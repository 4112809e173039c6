/*
 * Animates a tutorial pointer: a finger image slides from the start rectangle to the target
 * rectangle in an endless loop, while a ring at the start pulses through ActionRunnable callbacks.
 * Callers set start and target before calling setShown(true). setShown(true) on a hidden finger
 * places both images and starts the loop. setShown(false) on a shown finger clears all actions and
 * hides both images. A call that does not change the state does nothing.
 */
package app.goal;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.drawable.ScaledRegionDrawable;
import app.gamecore.Constants;
import com.zentafen.three.game.GameMain;

public final class TutorialFinger extends Group {
    public Image finger;
    public Image ring;
    /**
     * Must be set before setShown(true), which reads both rectangles' position and size.
     */
    public Rectangle start;
    public Rectangle target;
    /**
     * Guards setShown so repeated calls with the same value do nothing.
     */
    public boolean shown;
    public float fingerScale = Constants.fingerScale;

    public TutorialFinger() {
        final UnifiedTextureAtlas fingerAtlas = GameMain.getAtlas("tutorial");
        ScaledRegionDrawable scaledRegionDrawable = new ScaledRegionDrawable(fingerAtlas == null ? null : fingerAtlas.findRegion("finger_click"), this.fingerScale);
        final UnifiedTextureAtlas circleAtlas = GameMain.getAtlas("tutorial");
        // The ring draws at scale 1.0, while the finger uses fingerScale.
        final Image image = new Image(new ScaledRegionDrawable(circleAtlas == null ? null : circleAtlas.findRegion("finger_click_circle"), 1.0f));
        this.ring = image;
        // The ring is added before the finger so that the finger is drawn on top of it.
        this.addActor(image);
        this.addActor(this.finger = new Image(scaledRegionDrawable));
        this.finger.setVisible(false);
        this.ring.setVisible(false);
    }

    public final void setShown(final boolean show) {
        if (show && !this.shown) {
            this.shown = true;
            this.finger.setVisible(true);
            this.ring.setVisible(true);
            // Shifts the finger from the rectangle's centre by the scaled fingerOrigin offsets,
            // and in y also by the finger's height; the end point uses the same formula on the
            // target.
            final float startX = this.start.x + this.start.width / 2.0f - Constants.fingerOriginX * this.fingerScale;
            final float startY = this.start.y + this.start.height / 2.0f + Constants.fingerOriginY * this.fingerScale - this.finger.getHeight();
            final float endX = this.target.x + this.target.width / 2.0f - Constants.fingerOriginX * this.fingerScale;
            final float endY = this.target.y + this.target.height / 2.0f + Constants.fingerOriginY * this.fingerScale - this.finger.getHeight();
            this.finger.setX(startX);
            this.finger.setY(startY);
            this.finger.setOrigin(Constants.fingerOriginX, Constants.fingerOriginY);
            final Image ring = this.ring;
            // Centres the ring on the start rectangle's centre.
            ring.setX(this.start.x + this.start.width / 2.0f - ring.getWidth() / 2.0f + 0.0f);
            final Image ring2 = this.ring;
            ring2.setY(this.start.y + this.start.height / 2.0f - ring2.getHeight() / 2.0f + 0.0f);
            this.ring.setOrigin(1);
            // Snaps the finger and ring back to scale 1 and the ring to full alpha, then waits 0.4
            // s. Each loop presses to 0.85 over 0.2 s and bursts the ring over a 0.3 s step. It
            // then slides to the target over 0.7 s, holds 0.2 s, releases over 0.2 s and holds 0.2
            // s. Finally it jumps back within a 0.2 s step while the ring fades in again, so one
            // loop lasts 2.0 s.
            this.finger.addAction(Actions.sequence(Actions.scaleTo(1.0f, 1.0f, 0.0f), Actions.run(new ActionRunnable(this, 0)), Actions.run(new ActionRunnable(this, 1)), Actions.delay(0.4f), Actions.forever(Actions.sequence(Actions.scaleTo(0.85f, 0.85f, 0.2f), Actions.parallel(Actions.delay(0.3f), Actions.run(new ActionRunnable(this, 2))), Actions.moveTo(endX, endY, 0.7f), Actions.delay(0.2f), Actions.scaleTo(1.0f, 1.0f, 0.2f), Actions.delay(0.2f), Actions.parallel(Actions.moveTo(startX, startY, 0.1f), Actions.run(new ActionRunnable(this, 3)), Actions.delay(0.2f))))));
        }
        else {
            // Returns when asked to show while already shown, or to hide while already hidden.
            if (show || !this.shown) {
                return;
            }
            this.shown = false;
            // Clearing the actions stops the endless loop. The ring may keep the scale or alpha it
            // had at that moment, but the next show resets both with types 0 and 1.
            this.finger.getActions().clear();
            this.ring.getActions().clear();
            final Rectangle start = this.start;
            final Rectangle target = this.target;
            this.start = start;
            this.target = target;
            this.finger.setVisible(false);
            this.ring.setVisible(false);
        }
    }
}
