/*
 * Image of the diamond ad reward from the in-game UI atlas, with a click handler attached through
 * ButtonListeners.
 */
package app.image;

import app.input.ButtonListeners;

public final class DiamondAdsRewardButton extends AtlasImage
{
    public static final int DEFAULT_INDEX = 0;

    public DiamondAdsRewardButton()
    {
        super("density_in_game_ui_atlas", "diamond_ads_reward");
        ButtonListeners.onClick(this, new androidx.appcompat.widget.e(this, 22));
    }
}
