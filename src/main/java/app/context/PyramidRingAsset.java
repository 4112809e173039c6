/*
 * Loads the pyramid ring skeleton from the main atlas at a scale set by the caller, and lists
 * pairs of "_l" and "_r" names for three ring sizes.
 */
package app.context;

import app.assets.Assets;

public final class PyramidRingAsset extends SkeletonAsset {
    public static final String[] ringsLarge = {
        "01_ring_anim_4x3_l", "01_ring_anim_4x3_r"
    };
    public static final String[] ringsMedium = {
        "02_ring_anim_3x2_l", "02_ring_anim_3x2_r"
    };
    public static final String[] ringsSmall = {
        "03_ring_anim_2x1_l", "03_ring_anim_2x1_r"
    };

    public PyramidRingAsset(float scale) {
        super(Assets.mainAtlas, "pyramid_ring.json", scale);
    }
}
