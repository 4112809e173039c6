/*
 * Draws confetti from two particle emitters placed at the bottom-left and bottom-right of the
 * given rectangle, aimed in mirror-image directions. One builder holds the shared settings
 * (colours, scale, rotation, gravity, speed, drift and the "confetti" texture), and each emitter
 * gets its own config filled from it. draw advances and renders both emitters with this group's
 * colour as a tint. clear resets every emitter in the group.
 */
package ui.panels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import app.scene.effects.BaseGroup;
import app.platform2.ParticleSystem;
import app.assets.Assets;
import com.zentafen.three.game.GameMain;

public final class ConfettiEffect extends BaseGroup {

    public ParticleSystem emitterGroup;
    public ParticleSystem.Emitter leftEmitter;
    public ParticleSystem.Emitter rightEmitter;
    /**
     * Launch angle in degrees for the left emitter. The right emitter uses 180 minus this value,
     * so with 68 it fires at 112, the mirror image about the vertical.
     */
    public float emitterAngle = 68.0f;
    public float emitterSpeed = 0.25f;

    public ConfettiEffect(Rectangle rect) {
        setTouchable(Touchable.disabled);
        setTransform(false);
        // The builder is created as a SpriteConfig.Builder, so it can be applied to the
        // SpriteConfig objects below.
        ParticleSystem.EmitterConfig.Builder configBuilder = new ParticleSystem.SpriteConfig.Builder();

        configBuilder.colors = new Color[]{Color.SKY, Color.CYAN, Color.RED, Color.MAGENTA};
        configBuilder.minScale = 0.2f;
        configBuilder.maxScale = 0.8f;
        configBuilder.minRotation = -360.0f;
        configBuilder.maxRotation = 360.0f;
        configBuilder.minGravity = -10.0f;
        configBuilder.maxGravity = -4.0f;
        configBuilder.minSpeed = 10.0f;
        configBuilder.maxSpeed = 20.0f;
        configBuilder.minDrift = -5.0f;
        configBuilder.maxDrift = 5.0f;

        Texture texture = GameMain.getTexture("confetti");
        Texture.TextureFilter filter = Texture.TextureFilter.Linear;
        // Linear filtering is set for both minification and magnification, since particles are
        // drawn at scales from 0.2 to 0.8.
        texture.setFilter(filter, filter);
        configBuilder.regions = new TextureRegion[]{new TextureRegion(texture)};

        // Each emitter gets a separate config object filled from the same builder, so both start
        // with identical settings.
        ParticleSystem.SpriteConfig emitterConfig = new ParticleSystem.SpriteConfig();
        configBuilder.apply(emitterConfig);
        // The left emitter sits on the rectangle's bottom edge, moved right from its left edge by
        // the horizontal screen offset.
        this.leftEmitter = new ParticleSystem.Emitter(emitterConfig, rect, rect.x + Assets.getOffsetX(), rect.y, this.emitterAngle);

        ParticleSystem.SpriteConfig rightEmitterConfig = new ParticleSystem.SpriteConfig();
        configBuilder.apply(rightEmitterConfig);
        // The right emitter mirrors the left one: it sits the same offset in from the right edge
        // and fires at 180 − 68 = 112 degrees.
        this.rightEmitter = new ParticleSystem.Emitter(rightEmitterConfig, rect, (rect.x + rect.width) - Assets.getOffsetX(), rect.y, 180.0f - this.emitterAngle);

        this.emitterGroup = new ParticleSystem(new ParticleSystem.Owner[]{this.leftEmitter, this.rightEmitter});
    }

    @Override
    public final void clear() {
        // Resets each owner in turn. With no owners it returns at once.
        ParticleSystem group = this.emitterGroup;
        int i = 0;
        while (true) {
            Array<ParticleSystem.Owner> owners = group.owners;
            if (i >= owners.size) {
                return;
            }
            owners.get(i).reset();
            i++;
        }
    }

    @Override
    public final void draw(Batch batch, float delta) {
        // The batch colour is saved here and restored after drawing, so this tint does not carry
        // over to later draws.
        float originalColor = batch.getPackedColor();
        batch.setColor(getColor());
        // The particle time step is the raw frame delta from Gdx.graphics, not a smoothed value.
        this.emitterGroup.draw(Gdx.graphics.getRawDeltaTime(), batch, delta);
        batch.setPackedColor(originalColor);
    }
}
