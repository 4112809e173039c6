/*
 * A pooled sprite used for flying board debris. The static spawners take one from its own pool,
 * size it to the region, centre it, give it speeds and spin, and add it to the game screen's
 * effects. Its motion comes from the inherited velocityX, velocityY, spin and gravity fields. It
 * is finished once its extent has left the bottom, left or right of the screen, or the top while
 * it rises with no gravity. release returns it to this pool, and reset clears the motion and the
 * look.
 */
package game.sweep;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;

import app.gamecore.Constants;
import app.screens.GameScreen;

/**
 * A flying piece of the board: a shard of a broken gem or blocker, a launched rocket or its
 * trail. It flies by its velocity, turns by its spin and falls by its gravity, and is finished
 * once it has left the screen. Positions given to the spawners are board-local centres; the
 * pieces run in the game screen's effect pool.
 */
public class Effects extends EffectPool.Effect {

    /**
     * Gravity of shards thrown off the board, per frame at 60 fps (360 units per second squared).
     */
    public static final float PIECE_GRAVITY = -0.1f;

    /**
     * A pool of its own rather than libGDX's shared Pools, so pieces must come back through
     * release to this same pool.
     */
    public static final Pool<Effects> pool = new Pool<Effects>() {
        @Override
        protected Effects newObject() {
            return new Effects();
        }
    };

    /**
     * Launches a piece centred at (x, y) with the given speeds and spin; it flies straight until
     * a caller sets its gravity.
     */
    public static Effects create(TextureRegion region, float x, float y, float velocityX, float velocityY, float spin) {
        Effects piece = pool.obtain();
        piece.setRegion(region);
        // Sized to the full region, so a piece shows at texture size until a caller scales it.
        piece.setSize(region.getRegionWidth(), region.getRegionHeight());
        piece.setOriginCenter();
        // Called after setOriginCenter, so the piece turns about its centre and (x, y) is that
        // centre.
        piece.setCenter(x, y);
        piece.velocityX = velocityX;
        piece.velocityY = velocityY;
        piece.spin = spin;
        GameScreen.instance.addEffect(piece);
        return piece;
    }

    /**
     * Throws a shard from (x, y): up and to a random side, spinning, and falling back down.
     */
    public static Effects spawn(TextureRegion region, float x, float y) {
        // Each value is uniform in its range: sideways up to 120 either way, rising 150 to 350,
        // and spin up to 360 either way.
        Effects piece = create(region, x, y, MathUtils.random(-120f, 120f), MathUtils.random(150f, 350f),
                MathUtils.random(-360f, 360f));
        piece.gravity = PIECE_GRAVITY;
        return piece;
    }

    /**
     * Throws a piece from (x, y) with the given spin, rise and sideways speed; it falls back down.
     */
    public static Effects spawnFlyingPiece(TextureRegion region, float x, float y, float spin, float velocityY, float velocityX) {
        // The arguments come in a different order from create: spin, then rise, then sideways
        // speed.
        Effects piece = create(region, x, y, velocityX, velocityY, spin);
        piece.gravity = PIECE_GRAVITY;
        return piece;
    }

    @Override
    public boolean isFinished() {
        // Judged on the bounding box, so a piece counts as gone only once it is wholly off the
        // screen, whichever way it flew.
        float size = Math.max(getWidth() * Math.abs(getScaleX()), getHeight() * Math.abs(getScaleY()));
        float cx = getX() + getOriginX();
        float cy = getY() + getOriginY();
        // For example, a 40 by 40 piece at scale 1 has size 40, so centred at y -41 it is finished
        // and at -39 it is not. A piece with gravity is never removed off the top, since it comes
        // back down.
        return cy + size < 0f || cx + size < 0f || cx - size > Constants.SCREEN_WIDTH
                || (velocityY > 0f && gravity == 0f && cy - size > Constants.WORLD_HEIGHT);
    }

    @Override
    public void release() {
        pool.free(this);
    }

    /**
     * Called by pool.free; region and size are left alone because create sets them again, and the
     * colour returns to opaque white.
     */
    @Override
    public void reset() {
        velocityX = 0f;
        velocityY = 0f;
        spin = 0f;
        gravity = 0f;
        setScale(1f);
        setRotation(0f);
        setColor(1f, 1f, 1f, 1f);
    }
}
