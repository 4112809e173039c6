/*
 * Once triggered, shakes the target gem and makes its scale breathe each frame. After threshold
 * seconds it removes the gem: with the bonus animation, the neighbour tile action and a sound when
 * instant is set, or at once otherwise. It then reports the gem to the goal listener and refills
 * its cell. Removal waits while the slot grid is locked or a hint is visible. reset sets threshold
 * back to 2 and clears the flags without freeing to the pool.
 */
package game.effects2;

import app.assets.Assets;
import audio.SoundPlayer;
import app.bubble.Gem;
import config.BoardConfig;
import app.gamecore.Constants;
import app.gamecore.GameSpeed;
import app.goals.GoalRegistry;
import board.BoardGroup;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import game.sweep.EffectSpawner;
import game.tiles.NeighborTileAction;

public final class PulseEffect
extends EffectBase {

    public boolean triggered;
    public boolean instant = false;
    public boolean fired;
    public float threshold;
    public float elapsed;

    @Override 
    public final void reset() {
        this.triggered = false;
        this.fired = false;
        this.instant = false;
        this.elapsed = 0.0f;
        this.threshold = 2.0f;
    }

    @Override 
    public final void attach(Gem gem) {
        this.target = gem;
    }

    @Override 
    public final void update(float dt) {
        if (!this.triggered) {
            return;
        }
        this.elapsed += dt;
        float step = this.threshold;
        this.target.shakeAmplitude = 20.0f;
        this.target.shakeSpeed = Constants.jumpSpeed;
        // The shake times advance by threshold on each frame, not by dt.
        this.target.shakeTimeX += step;
        this.target.shakeTimeY += step;
        // Scale stays within 1 ± 0.025. With threshold 2, the sine completes one full cycle each
        // second.
        float scale = 1.0f + (float)Math.sin((double)this.elapsed * Math.PI * (double)this.threshold) * 0.025f;
        this.target.setScale(scale);
        if (this.elapsed > this.threshold && !this.fired && !BoardGroup.getInstance().slotGrid.locked && !BoardGroup.getInstance().isHintVisible()) {
            this.fired = true;
            if (this.instant) {
                Gem bubble = this.target;
                float bx = bubble.getGridX();
                float by = bubble.getGridY();
                Assets.prepareGemRemoval(bubble);
                float speed = BoardConfig.cellSize();
                float frameDuration = 0.03f;
                float delay = 0.45f;
                // Frame duration and spawn delay are divided by the speed multiplier. At
                // multiplier 2 they become 0.015 and 0.225 seconds.
                Assets.bonusAnimation.setFrameDuration(frameDuration /= GameSpeed.getInstance().speedMultiplier);
                float linger = 8.0f / speed;
                EffectSpawner.spawn(Assets.bonusAnimation, delay /= GameSpeed.getInstance().speedMultiplier, bx, by, 0.0f, linger).setScale(1.0f);
                NeighborTileAction effect = Actions.action(NeighborTileAction.class);
                effect.attach(bubble);
                bubble.getBoard().addAction(effect);
                SoundPlayer.play(56);
            } else {
                Assets.removeGemInstant(this.target);
            }
            GoalRegistry.pickListener().onPlace(this.target, true);
            this.target.destroy();
            // The cell is refilled only when the gem's grid position lies on the board.
            if (BoardGroup.getInstance().isInBounds(this.target.getColumn(), this.target.getRow())) {
                BoardGroup.getInstance().getCell(this.target.getColumn(), this.target.getRow()).enqueueFrom(0.0f, null);
            }
        }
        // While the grid is unlocked, threshold moves one second past elapsed. For example,
        // elapsed 2.1 sets threshold to 3.1.
        if (!BoardGroup.getInstance().slotGrid.locked && this.elapsed > this.threshold) {
            this.threshold = this.elapsed + 1.0f;
        }
    }
}
