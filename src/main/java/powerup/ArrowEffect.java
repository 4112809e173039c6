/*
 * A pooled scene2d actor that slides an arrow sprite rightward along a board row, then plays the
 * arrow animation in place and returns itself to the pool. act moves x until it reaches targetX.
 * It then steps elapsed through the animation and uses the started flag to spawn piece frames and
 * play a sound only once. draw renders the current frame, offset from the actor's position.
 * Callers set every public field after Pools.obtain, because a reused instance keeps its old
 * values.
 */
package powerup;

import com.applovin.mediation.adapters.a_2;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import board.BoardGroup;

import app.assets.Assets;

import grid.GridMath;

import audio.SoundPlayer;

import config.BoardConfig;

public final class ArrowEffect extends Actor implements Pool.Poolable {
    public float x;
    public float y;
    public float width;
    public float height;
    public float speed;
    public float elapsed;
    public float duration;
    public int row;
    public int column;
    public float targetX;
    public TextureRegion frame;
    public boolean started;

    @Override
    public void act(float delta) {
        super.act(delta);

        // Movement happens only before the animation begins; once elapsed grows past zero the
        // arrow stays at its stop point. At speed 1050 and a 1/60 s frame, x grows by 17.5 per
        // frame.
        if(elapsed == 0.0f)
            x += speed * delta;

        if(x >= targetX) {
            if(elapsed <= duration) {
                frame = (TextureRegion) PowerupAssets.arrowAnimation.getKeyFrame(elapsed);
                elapsed += delta;

                if(!started) {
                    // This local value of two thirds of a second is only the lifetime handed to
                    // spawnFrames; the field duration still governs the animation and the removal
                    // below.
                    float duration = 1/1.5f;
                    Assets.spawnFrames(PowerupAssets.arrowFrames,
                                       targetX + width * 3.0f / 4.0f,
                                       y + height / 2.0f, 5, duration, 0.01f, 0.01f);

                    SoundPlayer.play(78);
                    started = true;
                }
            }
        }

        // Checked every frame whatever x is, so a duration of zero removes the effect on its first
        // act. remove comes before Pools.free so the freed instance is no longer on the stage.
        if(elapsed >= duration) {
            remove();
            Pools.free(this);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The batch colour is saved and restored so the tint applied here does not carry into
        // later draws.
        float oldColor = batch.getPackedColor();
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);

        batch.draw(frame, getX() + x, getY() + y, width, height);
        batch.setPackedColor(oldColor);
    }

    @Override
    public void reset() {
        elapsed = 0.0f;
        frame = (TextureRegion) PowerupAssets.arrowAnimation.getKeyFrame(0.0f);
        x = -BoardGroup.getInstance().getX() - Assets.getOffsetX() - width;
        y = a_2.c(2.0f, GridMath.rowToY(column)) - height;
        targetX = GridMath.cellX(row) + BoardConfig.cellSize() - width;
        started = false;

        setPosition(0.0f, 0.0f);
        setColor(Color.WHITE);
    }
}
