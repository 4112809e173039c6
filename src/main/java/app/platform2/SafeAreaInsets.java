/*
 * Wraps the activity and computes each inset on demand with no caching, so callers always get the
 * window's current state.
 */
package app.platform2;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * The screen's safe-area insets in pixels, read from the activity's window each time they are
 * asked for: the display cutout (notch) at the top and bottom, and the height of the ad banner
 * the launcher places at the bottom.
 */
public final class SafeAreaInsets {

    /**
     * Height of a standard ad banner in density-independent pixels.
     */
    public static final int BANNER_HEIGHT_DP = 50;

    public final Activity activity;

    public SafeAreaInsets(Activity activity) {
        this.activity = activity;
    }

    /**
     * 0 when there is no cutout or it cannot be read yet; the same holds for bottom.
     */
    public int top() {
        DisplayCutout cutout = cutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    public int bottom() {
        DisplayCutout cutout = cutout();
        return cutout == null ? 0 : cutout.getSafeInsetBottom();
    }

    public int bannerHeight() {
        // Rounded to whole pixels: at density 2.75, 50 dp gives 137.5 and rounds to 138.
        return Math.round(BANNER_HEIGHT_DP * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Null before Android 9 (no cutout API) and while the game view is not attached yet.
     */
    private DisplayCutout cutout() {
        // The window is checked before its decor view is asked for.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || activity.getWindow() == null) {
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        // Root insets are null until the view is attached, which gives no cutout.
        WindowInsets insets = decor.getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }
}
