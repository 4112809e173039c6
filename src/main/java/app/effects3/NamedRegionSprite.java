/*
 * Draws the region for the actor's current ParticleEffect stage and rechecks the stage on every
 * draw. While the effect's proxy actor runs actions, the proxy's position is added to the actor
 * and its rotation is used for the draw, then both are undone. Subclasses set name and may switch
 * atlas through getAtlas.
 */
package app.effects3;

import app.gamecore.AssetLoader;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import game.effects2.ParticleEffect;
import app.assets.Assets;

/**
 * TextureRegion的命名方式为：name + "_" + 阶段对应的字母 + 密度后缀
 */
public class NamedRegionSprite extends BaseSprite {

    public String name, currentName;

    public NamedRegionSprite(String name) {
        this.name = name;
    }

    @Override
    public final void draw2(Batch batch) {
        chooseRegion();

        final float oldRotation = actor.getRotation();

        final ParticleEffect effectState = (ParticleEffect) actor
                .behaviorState;

        Actor proxy = effectState.proxy;
        if (proxy != null && proxy.hasActions()) {
            actor.setX(actor.getX() + proxy.getX());
            actor.setY(actor.getY() + proxy.getY());
            actor.setRotation(proxy.getRotation());
        }

        super.draw2(batch);

        // Subtracting the same proxy offsets and restoring the saved rotation leaves the actor as
        // it was, so the offsets do not build up across frames.
        if (proxy != null && proxy.hasActions()) {
            actor.setX(actor.getX() - proxy.getX());
            actor.setY(actor.getY() - proxy.getY());
            actor.setRotation(oldRotation);
        }
    }

    @Override
    public final void chooseRegion() {
        // Without stock, the region already held is kept.
        if (!((ParticleEffect) actor.behaviorState).hasStock()) {
            return;
        }

        final String oldName = currentName;

        if (actor != null && actor.behaviorState != null) {
            // Stage 1 gives 'A' and stage 2 gives 'B'; e.g. name acorn at stage 2 becomes acorn_B
            // before the density suffix is added.
            currentName = name + '_' + (char) (((ParticleEffect)actor
                    .behaviorState).stage + 'A' - 1);
        }

        // The atlas is searched only when the stage name changed or no region is held; reset
        // clears both, so the next draw looks the region up again.
        if ((oldName == null || oldName.equals(currentName)) && region != null) {
            return;
        }

        setRegion(getAtlas().findRegion(currentName +
                AssetLoader.getDensitySuffix()));
    }

    public UnifiedTextureAtlas getAtlas() {
        return Assets.atlas;
    }

    @Override
    public void reset() {
        super.reset();
        currentName = null;
    }
}
