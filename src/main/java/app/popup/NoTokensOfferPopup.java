package app.popup;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;

import app.image.AtlasImage;

/**
 * Offer popup built from the no_tokens_offer atlas image.
 */
public final class NoTokensOfferPopup extends popup.BasePopup {
    
    @Override
    public final void buildUi(Group group) {
        new AtlasImage((UnifiedTextureAtlas) null, "no_tokens_offer");
        throw null;
    }

}
