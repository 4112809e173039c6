/*
 * Base of the match resolvers: it holds one group's gems, its candidates for the special gem's
 * holder, and static timings that every resolver reads. Instances are pooled. add links each gem
 * back to the group, reset unlinks them and clears the candidates, and recycle hands the instance
 * back, so a group must not be used after recycle. The timings are plain static fields that
 * applySpeed rewrites from the private base constants, and they keep their last values until it is
 * called again.
 */
package app.match.resolve;

import app.bubble.Gem;
import app.screens.GameScreen;
import board.BoardGroup;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import config.BoardConfig;
import logic.Hook;
import particles.ParticlePools;

/**
 * One group of same-coloured gems that matched together, handed to a resolver: resolve plays
 * the clear and makes the special gem the shape earns, resolveInstant clears a plain run of
 * three. The timings below are shared by every resolver and follow the game speed.
 */
public abstract class GemGroup implements Pool.Poolable {
    /**
     * Length of a plain match clear at normal speed (remote setting match_3_duration); the delay
     * before matched gems are removed.
     */
    public static float matchDuration = 0.25f;
    /**
     * Delay before a matched gem is removed.
     */
    public static float shortDelay = 0.25f;
    /**
     * Delay before the gem that keeps the group turns into its special gem.
     */
    public static float mediumDelay = 0.42f;
    /**
     * Slide of the other gems onto the gem that keeps the group.
     */
    public static float moveDuration = 0.15f;
    /**
     * How long a merging gem is held: until its slide has ended.
     */
    public static float totalDelay = 0.45f;
    /**
     * The pop of a cleared gem: it swells to popScale over popDuration, shrinks over
     * shrinkDuration and fades after fadeDelay over fadeDuration; the spawn step runs after
     * spawnDelay.
     */
    public static float popScale = 1.25f;
    public static float popDuration = 0.1f;
    public static float shrinkDuration = 0.15f;
    public static float spawnDelay = 0.15f;
    public static float fadeDelay = 0.1f;
    public static float fadeDuration = 0.15f;

    /**
     * Base values at normal speed, equal to the fields' starting values. applySpeed divides these,
     * not the live fields, so repeated calls do not compound.
     */
    private static final float MEDIUM = 0.42f;
    private static final float MOVE = 0.15f;
    /**
     * Added to matchDuration to get totalDelay: 0.25 + 0.2 = 0.45 at speed 1, the field's starting
     * value.
     */
    private static final float TOTAL_EXTRA = 0.2f;
    private static final float POP = 0.1f;
    private static final float SHRINK = 0.15f;
    private static final float SPAWN = 0.15f;
    private static final float FADE_DELAY = 0.1f;
    private static final float FADE = 0.15f;

    /**
     * The gems of the group, each once.
     */
    public final Array<Gem> gems = new Array<>();
    /**
     * Preferred holders of the special gem, in order: the swapped gem, its partner, and the gem
     * that landed last. Any of them may be null or outside the group.
     */
    public Gem primary;
    public Gem secondary;
    public Gem tertiary;
    /**
     * A gem on a horizontal run (along the second index) and one on a vertical run of the group.
     */
    public Gem horizontalAnchor;
    public Gem verticalAnchor;
    /**
     * Set when the group comes from the player's move, so line gems follow the move's direction.
     */
    public boolean preferHorizontal;
    /**
     * Plays the bonus pop on cleared gems (bonus-mode boards).
     */
    public boolean bonusFx;

    public abstract void resolve();

    public abstract void resolveInstant();

    /**
     * Returns the resolver to its pool.
     */
    public abstract void recycle();

    /**
     * Adds a gem to the group; the gem remembers the group until the group is freed.
     */
    public void add(Gem gem) {
        // contains with identity true compares by reference, so a gem lying on two crossing runs
        // is added once, and a second add does nothing.
        if (!gems.contains(gem, true)) {
            gems.add(gem);
            gem.group = this;
        }
    }

    @Override
    public void reset() {
        for (int i = 0; i < gems.size; i++) {
            Gem gem = gems.get(i);
            // Only gems still pointing at this group are unlinked, so a gem since added to another
            // group keeps that link.
            if (gem.group == this) {
                gem.group = null;
            }
        }
        gems.clear();
        primary = null;
        secondary = null;
        tertiary = null;
        horizontalAnchor = null;
        verticalAnchor = null;
        preferHorizontal = false;
        bonusFx = false;
    }

    /**
     * Flashes the cells of a cleared run: width cells from column x and height cells from row y.
     */
    public static void markLine(int x, int y, int width, int height) {
        // Returns without doing anything unless effects are on and both the particle pool and the
        // game screen's overlay exist.
        if (!Hook.effectsEnabled || ParticlePools.matchExplosion == null || GameScreen.instance == null
                || GameScreen.instance.hintOverlay == null) {
            return;
        }
        // Positions are cell centres. For column 2 with cell size 50, x = 2*50 + 25 = 125.
        float size = BoardConfig.cellSize();
        for (int column = x; column < x + width; column++) {
            for (int row = y; row < y + height; row++) {
                // Cells outside the board are skipped instead of flashed.
                if (!BoardGroup.getInstance().isInBounds(column, row)) {
                    continue;
                }
                TeskinParticleEffectPool.PooledEffect effect = ParticlePools.matchExplosion.obtain();
                // Restarts the pooled effect so it plays from its beginning, not from where it
                // last stopped.
                effect.reset();
                effect.setPosition(column * size + size / 2f, row * size + size / 2f);
                GameScreen.instance.hintOverlay.addEffect(effect, null, 0f, 0f);
            }
        }
    }

    /**
     * Scales every timing for the game speed: at multiplier 2 each delay is halved.
     */
    public static void applySpeed(float multiplier) {
        // shortDelay follows matchDuration, not a private constant, so a changed matchDuration
        // takes effect on the next applySpeed call.
        shortDelay = matchDuration / multiplier;
        mediumDelay = MEDIUM / multiplier;
        moveDuration = MOVE / multiplier;
        // At multiplier 2: (0.25 + 0.2) / 2 = 0.225. A multiplier of 0 makes every timing
        // Infinity.
        totalDelay = (matchDuration + TOTAL_EXTRA) / multiplier;
        popDuration = POP / multiplier;
        shrinkDuration = SHRINK / multiplier;
        spawnDelay = SPAWN / multiplier;
        fadeDelay = FADE_DELAY / multiplier;
        fadeDuration = FADE / multiplier;
    }
}
