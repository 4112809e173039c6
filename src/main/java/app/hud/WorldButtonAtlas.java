/*
 * Clickable image using the "world_btn" region of "meta_atlas", bound to screen action task 12.
 */
package app.hud;

import app.image.ClickableImage;
import app.image.ScreenActionTask;

public final class WorldButtonAtlas extends ClickableImage {

    public static final int DEFAULT_INDEX = 0;

    public WorldButtonAtlas() {
        super("meta_atlas", "world_btn", new ScreenActionTask(12));
    }

}
