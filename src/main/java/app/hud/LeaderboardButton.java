/*
 * An image button from the meta atlas that runs ScreenActionTask 11 when tapped.
 */
package app.hud;

import app.image.ClickableImage;
import app.image.ScreenActionTask;

public final class LeaderboardButton extends ClickableImage {
    public final static int id = 0;

    public LeaderboardButton() {
        super("meta_atlas", "leaderboard_btn", new ScreenActionTask(11));
    }
}
