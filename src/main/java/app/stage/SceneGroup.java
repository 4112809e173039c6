/*
 * An EffectRenderer group with transform off, plus one static atlas region shared by all
 * instances.
 */
package app.stage;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import game.sweep.EffectRenderer;

public final class SceneGroup extends EffectRenderer {

    public static TextureAtlas.AtlasRegion region;

    public SceneGroup() {
        super();
        setTransform(false);

    }

}
