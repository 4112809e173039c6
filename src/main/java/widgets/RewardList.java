/*
 * Lays out an offer's rewards as a row of BoostIcons separated by plus-sign labels, keeping the
 * icons in the items list. reset clears the list and all children before rebuilding, so it can be
 * called again for the same offer.
 */
package widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

import util.Triple;
import java.util.Iterator;
import java.util.LinkedList;
import app.platform2.LabelFactory;
import app.scene.effects.BaseGroup;
import shop.PackageCatalog;

public final class RewardList extends BaseGroup {

    public PackageCatalog.PackageInfo offer;
    public LinkedList<BoostIcon> items;

    public RewardList(PackageCatalog.PackageInfo offer) {
        this.offer = offer;
        items = new LinkedList<>();
        reset();
    }

    @Override
    public final void reset() {
        this.items.clear();
        this.clearChildren();

        float dpi = 1;
        float x = 0;

        // N rewards get N-1 plus signs, none after the last; for example, three rewards give icon,
        // plus, icon, plus, icon. An empty reward list adds nothing.
        int remainPlus = this.offer.rewards.size() - 1;
        Iterator<Triple<String, Integer, Float>> iterator = this.offer.rewards.iterator();

        while(iterator.hasNext()) {
            final Triple<String, Integer, Float> reward = iterator.next();
            final BoostIcon boostIcon = new BoostIcon(reward.first);
            this.items.add(boostIcon);
            // Height grows to the tallest icon so far, and each icon is centred on that height
            // when placed; earlier icons are not moved if a taller one follows. reset does not
            // clear the height.
            this.setHeight(Math.max(this.getHeight(), boostIcon.getHeight()));
            boostIcon.setX(x);
            boostIcon.setY(this.getHeight() / 2.0f - boostIcon.getHeight() / 2.0f);
            this.addActor(boostIcon);
            // Width ends at the last icon's right edge, so no trailing gap is counted.
            this.setWidth(boostIcon.getRight());
            x += boostIcon.getWidth();

            if (remainPlus > 0) {
                // Each plus sign has 10 units of space on either side.
                x += 10 * dpi;
                final Actor plusSign = LabelFactory.createLabel("round_items_plus_sign", Color.valueOf("6a3221"));
                plusSign.setX(x);
                plusSign.setY(this.getHeight() / 2.0f - plusSign.getHeight() / 2.0f);
                this.addActor(plusSign);
                x += plusSign.getWidth() + 10 * dpi;
                remainPlus--;
            }
        }
    }

}
