/*
 * Image button from the meta atlas; a click runs ScreenTask mode 0, which offers the ads-free
 * popup.
 */
package app.hud;

import app.image.AtlasImage;
import app.input.ButtonListeners;

public final class AdsRemoveButton extends AtlasImage {

    public AdsRemoveButton() {
        super("meta_atlas", "ads_free_btn");
        ButtonListeners.onClick(this, new ScreenTask(this, 0));
    }
}
