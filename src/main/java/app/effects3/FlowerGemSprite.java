/*
 * Stage-lettered flower_gem regions are looked up in the bonus atlas; reset puts back the base
 * name before the shared reset clears the cached stage.
 */
package app.effects3;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import app.assets.Assets;

public final class FlowerGemSprite extends NamedRegionSprite {

    public FlowerGemSprite() {
        super("flower_gem");
    }

    @Override
    public final UnifiedTextureAtlas getAtlas() {
        return Assets.bonusAtlas;
    }

    @Override
    public final void reset() {
        name = "flower_gem";

        super.reset();
    }
}
