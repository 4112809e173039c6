/*
 * Density-scaled button image from the in-game UI atlas that runs the given click handler.
 */
package app.image;

import app.input.ButtonListeners;

public final class PauseButton extends ScaledImage
{
    public PauseButton(String region, com.applovin.impl.sdk.a0_2 onClick)
    {
        super("density_in_game_ui_atlas", region);
        ButtonListeners.onClick(this, onClick);
    }
}
