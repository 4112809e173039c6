/*
 * A one-shot action on a gem: on its single act it spawns the three-match burst at the centre of
 * the gem's cell, then ends. The burst plays only when the gem is still locked, effects are on,
 * and the pool and the game screen's hint overlay both exist.
 */
package app.action;

import app.bubble.Gem;
import app.screens.GameScreen;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Action;
import config.BoardConfig;
import logic.Hook;
import particles.ParticlePools;

/**
 * The moment a matched gem breaks: its burst of particles plays on its cell. A gem that is no
 * longer removed by then (it became a special gem meanwhile) shows nothing.
 */
public final class RemoveAction extends Action {
    @Override
    public boolean act(float delta) {
        if (!(getActor() instanceof Gem)) {
            // Not attached to a gem: ends with no effect.
            return true;
        }
        Gem gem = (Gem) getActor();
        // Any missing piece skips only the particles; the action still ends.
        if (gem.isLocked() && Hook.effectsEnabled && ParticlePools.destroyBy3MatchesExplosion != null
                && GameScreen.instance != null && GameScreen.instance.hintOverlay != null) {
            TeskinParticleEffectPool.PooledEffect effect = ParticlePools.destroyBy3MatchesExplosion.obtain();
            // Restarts a pooled effect that may have played before.
            effect.reset();
            // The gem's x and y are its corner, so half a cell centres the burst: with a 64-unit
            // cell, a gem at (128, 64) bursts at (160, 96).
            float half = BoardConfig.cellSize() / 2f;
            effect.setPosition(gem.getX() + half, gem.getY() + half);
            GameScreen.instance.hintOverlay.addEffect(effect, null, 0f, 0f);
        }
        return true;
    }
}
