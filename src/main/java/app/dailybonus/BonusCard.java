/*
 * Pooled scene2d group for one bonus card, with a Spine skeleton actor for the front, a card-back
 * image drawn over it, and a flag that the hint wiggle uses. reset returns it to a blank, detached
 * state.
 */
package app.dailybonus;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;

import app.image.ScaledImage;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.utils.SkeletonActor;

public final class BonusCard extends Group implements Pool.Poolable {

    public AnimationState skeletonController;
    public BonusCardModel card;
    public ScaledImage cardImage;
    public Skeleton skeletonState;
    public SkeletonActor cardFront = new SkeletonActor();

    public boolean flipped;

    @Override
    public final void reset() {
        clear();
        // Assumes cardImage was set, which DailyBonusScreen does before any card can be freed.
        cardImage.clearActions();
        cardImage.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        this.setScale(1.0f);
        remove();
    }

}
