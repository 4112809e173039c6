/*
 * Configures a StarsPanel with three unrotated, unscaled stars at (-110, 20), (0, 10) and (110,
 * 20), the middle one lower, then builds them.
 */
package widgets;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;

import ui.panels.StarsPanel;

public final class SpreadEffect extends StarsPanel {

    public SpreadEffect(UnifiedTextureAtlas atlas) {
        super(atlas);
        this.atlas = atlas;
        this.rotations = new float[] {0, 0, 0};
        this.scales = new float[]{1, 1, 1};
        this.positions = new float[][] {
                { 0 - 110, 0 + 20 },
                { 0, 0 + 10 },
                { 0 + 110, 0 + 20 }
        };
        // buildEmptyStars runs only after the fields are set, since super(atlas) completed before
        // any of them were assigned.
        this.buildEmptyStars();
    }

}
