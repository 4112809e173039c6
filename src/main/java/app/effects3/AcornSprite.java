/*
 * Stage-lettered acorn regions are looked up in the bonus atlas instead of the default one.
 */
package app.effects3;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import app.assets.Assets;

/**
 * 橡果
 */
public final class AcornSprite extends NamedRegionSprite {
    public AcornSprite() {
        super("acorn");
    }

    @Override
    public final UnifiedTextureAtlas getAtlas() {
        return Assets.bonusAtlas;
    }

    @Override
    public final void reset() {
        // The base name is put back before super.reset clears the cached stage name.
        name = "acorn";

        super.reset();
    }
}
