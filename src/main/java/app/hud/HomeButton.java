/*
 * An image button from the meta atlas that runs ScreenActionTask 10 when tapped.
 */
package app.hud;

import app.image.ClickableImage;
import app.image.ScreenActionTask;

public final class HomeButton extends ClickableImage {
    public final static int id = 0;

    public HomeButton() {
        super("meta_atlas", "home_btn", new ScreenActionTask(10));
    }
}
