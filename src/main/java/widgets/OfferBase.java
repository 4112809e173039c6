/*
 * Lays out an offer with a RewardList of boost icons above an OutOfMovesText line, centring
 * whichever is narrower against the wider one. Because reset is final, the constructor's call
 * always runs this layout and never a subclass override.
 */
package widgets;

import com.badlogic.gdx.utils.Align;

import app.scene.effects.BaseGroup;
import shop.PackageCatalog;

public abstract class OfferBase extends BaseGroup {

    public PackageCatalog.PackageInfo offer;

    public OfferBase (PackageCatalog.PackageInfo offer) {
        this.offer = offer;
        reset();
    }

    @Override
    public final void reset () {
        final RewardList rewardList = new RewardList(offer);
        final OutOfMovesText deliverables = new OutOfMovesText(offer);
        float dpi = 1;
        rewardList.setY(50 * dpi);
        deliverables.setY(-10 * dpi);

        // Text wider than 330 is scaled about its centre down to 330; for example, 440 gives a
        // scale of 0.75. getWidth still reports the unscaled width afterwards.
        if (deliverables.getWidth() > 330) {
            deliverables.setOrigin(Align.center);
            deliverables.setScale(330 / deliverables.getWidth());
        }

        // The height is the reward list's top, which is 50 plus that list's height.
        this.setHeight(rewardList.getTop());

        if (rewardList.getWidth() > deliverables.getWidth()) {
            deliverables.setX(rewardList.getWidth() / 2.0f - deliverables.getWidth() / 2.0f);
            this.setWidth(rewardList.getRight());
        } else {
            rewardList.setX(deliverables.getWidth() / 2.0f - rewardList.getWidth() / 2.0f);
            this.setWidth(deliverables.getRight());
        }

        this.addActor(rewardList);
        this.addActor(deliverables);
    }

}
