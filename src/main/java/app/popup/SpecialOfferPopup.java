package app.popup;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import app.image.AtlasImage;

public final class SpecialOfferPopup extends popup.BasePopup {

    public boolean claimed = false;

    /**
     * Hiding an unclaimed offer shows FollowUpPopup. built is set on every hide.
     */
    @Override
    public final void onHide() {
        built = true;
        if (!claimed) {
            PopupManager.getInstance().show(new FollowUpPopup());
        }
    }

    @Override
    public final void buildUi(Group contentRoot) {
        new AtlasImage((UnifiedTextureAtlas) null, "special_offer");
        throw null;
    }
}
