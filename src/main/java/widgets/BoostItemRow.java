/*
 * Lays out three boost items (dynamite, lightning, hyper) left to right with a 9-unit gap, and
 * forwards activate and reset to all three. The row's size comes from the last item's right and
 * top edges, so the height follows the hyper item only.
 */
package widgets;

import com.zentafen.three.game.gui.popup.components.BoostItemComp;

import app.scene.effects.BaseGroup;

public final class BoostItemRow extends BaseGroup {

    public BoostItemComp dynamiteBoost, lightningBoost, hyperBoost;

    public BoostItemRow() {
        // With transform off, the row is drawn without its own matrix, so rotation or scale set on
        // the row itself is not applied.
        this.setTransform(false);
        float dpi = 1;
        dynamiteBoost = new BoostItemComp("DYNAMITE_ID");
        dynamiteBoost.setPosition(0 * dpi, 0 * dpi);
        this.addActor(dynamiteBoost);

        lightningBoost = new BoostItemComp("LIGHTENING_ID");
        lightningBoost.setY( 0 * dpi);
        lightningBoost.setX(dynamiteBoost.getWidth() + 9 * dpi + 0);
        this.addActor(lightningBoost);

        hyperBoost = new BoostItemComp("HYPER_ID");
        hyperBoost.setY( 0 * dpi);
        // Each item's x is the previous item's right edge plus 9. For example, widths of 80 put
        // lightning at 89 and hyper at 178.
        hyperBoost.setX(lightningBoost.getWidth() + 9 * dpi + lightningBoost.getX());
        this.addActor(hyperBoost);

        this.setSize(hyperBoost.getRight(), hyperBoost.getTop());
    }

    public final void activate() {
        lightningBoost.activate();
        hyperBoost.activate();
        dynamiteBoost.activate();
    }

    @Override
    public final void reset() {
        dynamiteBoost.reset();
        lightningBoost.reset();
        hyperBoost.reset();
    }

}
