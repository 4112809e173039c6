/*
 * A pooled actor that draws a rising rocket flare with a particle trail, clipped to a rectangle.
 * act moves it upward under constant acceleration and keeps the particles at its centre. Once it
 * reaches stopY the sprite stops drawing, and the actor lives 2 more seconds before freeing itself
 * and its particles.
 */
package powerup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public final class RocketEffect extends Actor implements Pool.Poolable {
    public float xOffset;
    public float yOffset;
    public float width;
    public float height;
    public float velocity;
    public float gravity;
    public float startVelocity;

    public Rectangle clipBounds = new Rectangle();
    public Rectangle scissorBounds = new Rectangle();
    public TeskinParticleEffectPool.PooledEffect particles;
    public TextureAtlas.AtlasRegion texture;
    public float lifetime;
    public float startY, stopY;

    @Override
    public void act(float delta) {
        super.act(delta);


        // Position uses the velocity from before this frame's acceleration. With gravity 640 and
        // 1/60 s frames, the flare moves 0 units on the first frame and about 0.18 on the second.
        yOffset += velocity * delta;
        velocity += gravity * delta;

        particles.setPosition(getX() + xOffset + width / 2.0f, getY() + yOffset);

        if(yOffset >= stopY) {
            lifetime += delta;

            if(lifetime >= 2.0f) {
                remove();
                Pools.free(this);
                particles.free();
            }
        }
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Flushing first keeps sprites already batched from being clipped by the new scissor. The
        // flush before popping renders this actor's draws while the scissor is still active.
        batch.flush();
        getStage().calculateScissors(clipBounds, scissorBounds);

        // pushScissors returns false when the clip area is empty, and then nothing is drawn this
        // frame.
        if(ScissorStack.pushScissors(scissorBounds)) {
            float oldColor = batch.getPackedColor();
            batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);

            if(yOffset < stopY)
                batch.draw(texture, getX() + xOffset, getY() + yOffset, width, height);

            particles.draw(batch, Gdx.graphics.getDeltaTime());

            batch.setPackedColor(oldColor);
            // Restores the usual alpha blending in case drawing the particles changed the blend
            // function.
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

            batch.flush();
            ScissorStack.popScissors();
        }
    }

    @Override
    public void reset() {
        // Pools.free calls this, so a reused flare restarts at startY with startVelocity.
        yOffset = startY;
        velocity = startVelocity;
        lifetime = 0.0f;
    }
}
