/*
 * Settings button image from the main atlas, built with ScreenActionTask 13 as its action.
 */
package app.hud;

import app.image.ClickableImage;
import app.image.ScreenActionTask;
import app.assets.Assets;

public final class SettingsButton extends ClickableImage {
    public SettingsButton() {
        super(Assets.mainAtlas, "settings_btn", new ScreenActionTask(13));
    }

    public static final int DEFAULT_FLAG = 0;
}
