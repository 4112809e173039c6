/*
 * Builds one line of labels for an offer: an "add" text, the number 5, a "moves" text and, when
 * the offer has more than one reward, a plus sign and a boost or boosts label. Each label sits 10
 * units right of the previous one, and the group's width tracks the last label's right edge.
 */
package widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

import com.zentafen.three.game.GameMain;
import app.platform2.LabelFactory;
import app.scene.effects.BaseGroup;
import shop.PackageCatalog;

public final class OutOfMovesText extends BaseGroup {

    public PackageCatalog.PackageInfo offer;

    public OutOfMovesText (PackageCatalog.PackageInfo offer) {
        this.offer = offer;
        reset();
    }

    @Override
    public final void reset () {
        // The font key depends on the reward count: two or more rewards use the big font, while
        // one or none use the small font.
        final String font = GameMain.getText(offer.rewards.size() >= 2 ? "out_of_moves_offer_big" : "out_of_moves_offer_small");
        float dpi = 1;

        final Actor text_add = LabelFactory.createLabel(GameMain.translate("wooden_popup_out_of_moves_add"), font, Color.valueOf("6a3221"));
        this.addActor(text_add);

        // The number is a literal rather than a translated string, so it reads 5 in every
        // language.
        final Actor text_5 = LabelFactory.createLabel("5", font, Color.valueOf("ae2b2b"));
        text_5.setX(text_add.getRight() + (10 * dpi));
        this.addActor(text_5);

        final Actor text_moves = LabelFactory.createLabel(GameMain.translate("wooden_popup_out_of_moves_moves"), font, Color.valueOf("6a3221"));
        text_moves.setX(text_5.getRight() + (10 * dpi));
        this.addActor(text_moves);
        this.setWidth(text_moves.getRight());

        if (offer.rewards.size() > 1) {
            final Actor text_plus = LabelFactory.createLabel("+", font, Color.valueOf("6a3221"));
            text_plus.setX(text_moves.getRight() + (10 * dpi));
            this.addActor(text_plus);

            Actor text_boost;
            // Three or more rewards choose the plural boosts text and exactly two choose the
            // singular. A three-reward offer reads add, 5, moves, plus, boosts.
            if (offer.rewards.size() > 2) {
                text_boost = LabelFactory.createLabel(GameMain.translate("wooden_popup_out_of_moves_boosts"), font, Color.valueOf("ae2b2b"));
                text_boost.setX(text_plus.getRight() + (10 * dpi));
                this.addActor(text_boost);
            } else {
                text_boost = LabelFactory.createLabel(GameMain.translate("wooden_popup_out_of_moves_boost"), font, Color.valueOf("ae2b2b"));
                text_boost.setX(text_plus.getRight() + (10 * dpi));
                this.addActor(text_boost);
            }

            // Height is never set here, so only the width reflects the content.
            this.setWidth(text_boost.getRight());
        }

    }

}
