/*
 * Converts the pixel insets of the static SafeAreaInsets into world units with one shared ratio,
 * and adds the banner height to the bottom only while the profile says a banner is showing.
 */
package app.platform2;

import com.badlogic.gdx.Gdx;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.PlayerProfile;

import app.gamecore.Constants;

/**
 * Safe-area figures in world units, for laying out panels clear of the notch, the system bars
 * and the ad banner. Without insets (no Android launcher) every inset is 0.
 */
public final class ScreenLayout {

    /**
     * Set by the Android launcher before the game view is created.
     */
    public static SafeAreaInsets insets;

    /**
     * Top inset, e.g. 40 for a 90 px notch on a 1080 px wide screen.
     */
    public static float getTopInset() {
        return insets == null ? 0f : insets.top() * unitsPerPixel();
    }

    /**
     * Same conversion as the top inset, for the bottom cutout.
     */
    public static float getBottomInset() {
        return insets == null ? 0f : insets.bottom() * unitsPerPixel();
    }

    /**
     * Height the ad banner takes, whether or not it is shown.
     */
    public static float getBannerHeight() {
        return insets == null ? 0f : insets.bannerHeight() * unitsPerPixel();
    }

    /**
     * Where content may start from the bottom: the bottom inset, plus the banner height while a
     * banner is shown (the player is not ads-free and the banner is on).
     */
    public static float getBottomOffset() {
        PlayerProfile profile = GameMain.getProfile();
        // The banner counts only when ads are not removed and bannerShown is set;
        // GameMain.getProfile must return a profile here.
        boolean bannerShown = !profile.isAdsRemoved() && profile.bannerShown;
        return getBottomInset() + (bannerShown ? getBannerHeight() : 0f);
    }

    /**
     * World units per screen pixel, as FillViewport sizes the world: the fixed side of the 480x800
     * layout over the screen's matching side.
     */
    private static float unitsPerPixel() {
        // The larger of the two ratios is used: a 1080x1920 screen gives 480/1080 ≈ 0.444 against
        // 800/1920 ≈ 0.417, so 0.444.
        return Math.max(Constants.SCREEN_WIDTH / Gdx.graphics.getWidth(),
                Constants.WORLD_HEIGHT / Gdx.graphics.getHeight());
    }
}
