/*
 * Pooled actor for a rising rocket: a RocketBar and a main particle effect climb from startY, and
 * speed grows by acceleration each second. An optional trail effect follows until it passes the
 * top of the board. Bone positions from the bar offset each effect horizontally. Once y reaches
 * endY the bar is no longer drawn and the effects run for 2 more seconds. The actor then leaves
 * the stage, goes back to Pools and frees its main effect. All drawing is clipped to clipArea.
 */
package app.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import app.assets.Assets;
import app.gamecore.Constants;
import com.esotericsoftware.spine.Bone;
import app.scene.RocketBar;
import board.BoardGroup;

public final class FlyingParticle extends Actor implements Pool.Poolable
{
    public float elapsed;
    public float speed;
    public float acceleration;

    public float fallDistance;
    public float scale;
    public float x, y;
    public float startY, endY;
    public float startSpeed;

    public TeskinParticleEffectPool.PooledEffect mainEffect, trailEffect;
    public Bone mainPoint, trailPoint;

    public RocketBar bar;
    // Size of the bar when the flight started; the actor takes it as its own size.
    public float baseWidth, baseHeight;

    public Rectangle clipArea = new Rectangle();
    public Rectangle scissorArea = new Rectangle();
    @Override
    public final void act(float deltaTime)
    {
        super.act(deltaTime);

        bar.act(deltaTime);

        // Position advances with the previous frame's speed before speed grows: from 400 with
        // acceleration 1000 and a 0.02 s frame, y gains 8 and speed becomes 420.
        y += speed * deltaTime;
        speed += acceleration * deltaTime;

        mainEffect.setPosition(x + mainPoint.getX() - Assets.getOffsetX(), y);
        if(trailEffect != null)
        {
            float effectHeight = y + trailPoint.getY();
            float max = BoardGroup.getInstance().getY() + Constants.TOP_MARGIN;
            // the trail stops once it rises above the board
            if(effectHeight > max)
            {
                trailEffect.free();
                trailEffect = null;
            }
            else
            {
                trailEffect.setPosition(x + trailPoint.getX() - Assets.getOffsetX(), effectHeight);
            }

        }
        // elapsed counts only after the top is reached, giving the effects 2 seconds after the bar
        // disappears.
        if(y >= endY)
        {
            elapsed += deltaTime;
            if(elapsed >= 2)
            {
                remove();
                Pools.free(this);
                mainEffect.free();
            }
        }
    }

    @Override
    public final void draw(Batch batch, float parentAlpha)
    {
        // Flush first so sprites batched earlier are not clipped by the scissor about to be
        // pushed.
        batch.flush();
        getStage().calculateScissors(clipArea,scissorArea);
        // calculateScissors maps clipArea into screen coordinates; when the result is empty,
        // pushScissors fails and the method returns before drawing, without a matching pop.
        if(!ScissorStack.pushScissors(scissorArea)) return;

        float base = batch.getPackedColor();
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
        if(y < endY)
        {
            bar.group.setPosition(x, y + Assets.getOffsetY());
            bar.group.draw(batch, parentAlpha);
        }

        // The effects are stepped here by the frame delta while drawing, not in act.
        mainEffect.draw(batch, Gdx.graphics.getDeltaTime());
        if(trailEffect != null)
        {
            trailEffect.draw(batch, Gdx.graphics.getDeltaTime());
        }

        batch.setPackedColor(base);
        // Particle effects can leave another blend mode on the batch, so normal alpha blending is
        // restored for later actors.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        // Flush while the scissor is still active so everything above is clipped before it is
        // popped.
        batch.flush();
        ScissorStack.popScissors();
    }

    @Override
    public final void reset()
    {
        // Called by Pools.free: the next flight restarts from startY at startSpeed, while x, the
        // effects and the bar keep their values.
        y = startY;
        speed = startSpeed;
        elapsed = 0;
    }
}
