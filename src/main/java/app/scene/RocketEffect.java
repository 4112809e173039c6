/*
 * A rocket tile, possibly spread over linked cells, that feeds a shared RocketBar and fires it
 * when the bar is full. The visited part is the head: it draws and updates the bar and owns the
 * anchor actor, while the other part forwards getTile and getActor to next. pending counts fires
 * that are queued but not yet played: deselect adds one and refresh plays one and removes it,
 * while both refresh and count add a bar step. When the bar holds 15 steps and nothing is pending,
 * launch sets the bar's onDone to a LaunchTask, which later nulls model.
 */
package app.scene;

import app.panel.PanelBase;
import app.screens.GameScreen;
import app.assets.Assets;
import audio.SoundPlayer;
import board.BoardGroup;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import config.BoardConfig;
import motion.MotionConfig;
import particles.ParticlePools;
import registry.Registry;

import java.util.HashSet;

/**
 * Linked tile that fills a rocket bar and launches the rocket once the bar
 * holds 15 steps and nothing is pending.
 */
public final class RocketEffect extends LinkedTile implements LayeredDrawable, ActionUtils.Selectable {

    // Progress bar model
    public RocketBar model = null;
    // Pending effect fires
    public int pending = 0;
    // Lazily created anchor actor for effects
    public Actor actorCache;

    public RocketEffect() { /* empty constructor for pool */ }

    public RocketEffect(Cell tile) {
        this.tile = tile;
        int upperState = tile.upperState;
        // Upper state 31 marks the head part and 32 the follower; any other state leaves visited
        // at its default.
        if (upperState != 31) {
            if (upperState == 32) {
                this.visited = false;

            }
        } else {
            this.visited = true;
        }

        // One shared rule is created and added to the registry listeners on first use, and every
        // new tile switches it on again.
        if (BoardBonusRule.rocketBarRule == null) {
            BoardBonusRule.rocketBarRule = new BoardBonusRule(2);
            Registry registry = Registry.getInstance();
            BoardBonusRule rule = BoardBonusRule.rocketBarRule;
            ((HashSet) registry.listeners).add(rule);
        }

        BoardBonusRule.rocketBarRule.setActive(true);
    }

    @Override
    public boolean isReady() {
        return this.model != null && this.pending > 0;
    }

    @Override
    public int getOwnerId() {
        return this.model.rocketType;
    }

    @Override
    public Cell getTile() {
        return (this.visited ? this : this.next).tile;
    }

    @Override
    public void deselect() {
        this.pending++;
    }

    @Override
    public boolean isDone() {
        // Done once the queued fires will fill the bar, e.g. count 12 with 3 pending makes 15, or
        // once the bar has launched and model is null.
        return this.model == null || this.model.count + this.pending == 15;
    }

    @Override
    public void render(Batch batch, float parentAlpha) {
    }

    @Override
    public void renderOverlay(Batch batch, float parentAlpha) {
        if (!this.visited || this.model == null) return;

        float boardMarginX = Assets.getOffsetX();
        float boardX = BoardGroup.getInstance().getX() + boardMarginX + this.tile.getX() + 4F;
        float boardMarginY = Assets.getOffsetY();
        float boardY = BoardGroup.getInstance().getY() + boardMarginY + this.tile.getY();
        this.model.group.setPosition(boardX, boardY);
        this.model.group.draw(batch, parentAlpha);
    }

    @Override
    public int getLayer() {
        return 0;
    }

    @Override
    public void update(float delta) {
        if (this.visited && this.model != null) {
            this.model.act(delta);
        }
    }

    @Override
    public boolean collidesWith(GameObject other) {
        // Parts sharing one bar count as the same object; two effects whose models are both null
        // also match.
        if (this == other) return true;
        if (!(other instanceof RocketEffect)) return false;
        RocketEffect rhs = (RocketEffect) other;
        return rhs.model == this.model;
    }

    @Override
    public void count() {
        this.model.addStep();
        // Launch waits while fires are pending, and the refresh that empties the queue performs it
        // instead.
        if (this.pending == 0 && this.model.count == 15) {
            this.launch();
        }
    }

    @Override
    public Actor getActor() {
        boolean visited = this.visited;
        if (!visited) {
            RocketEffect next = (RocketEffect) (this.visited ? this : this.next);
            return next.getActor();
        } else {
            if (this.actorCache == null) {
                this.actorCache = new Actor();
                // Centres the anchor across the cell past a 4-unit inset, so cell size 60 puts it
                // at tile x + 31.5, and sets it 5 units below the upper neighbour's y.
                float x = this.tile.getX() + 4.0F + (BoardConfig.cellSize() - 5.0F) / 2.0F;
                float y = this.tile.getTopNeighbor().getY() - 5.0F;
                this.actorCache.setPosition(x, y);
            }

            return this.actorCache;
        }
    }

    @Override
    public void refresh() {
        this.model.addStep();
        TeskinParticleEffectPool.PooledEffect effect = ParticlePools.rocket.obtain();
        Actor actor = this.getActor();
        GameScreen.instance.hintOverlay.addEffect(effect, actor, 0.0F, 0.0F);
        SoundPlayer.play(127);
        // Only the fire that empties the queue unlocks the tile; the step was added first, so the
        // 15 check already includes it.
        int pendingCount = --this.pending;
        if (pendingCount == 0) {
            this.getTile().setLocked(false);
            if (this.model.count == 15) {
                this.launch();
            }
        }
    }

    public void launch() {
        this.getTile().setLocked(true);

        PanelBase panel = Assets.panel;
        float upperPanelY = panel.getUpperPanel().getY();
        panel.getBottomPanel().getTop();
        // The duration handed to LaunchTask, factor / root · 2, equals 2·sqrt(f/1300). That is the
        // time to cover f units from rest at acceleration 650, the value LaunchTask gives the
        // particle; for example, f = 325 gives root 650 and 1 second.
        double root = Math.sqrt(MotionConfig.launchFactor * 1300.0F);
        double factor = MotionConfig.launchFactor;
        BoardGroup.getInstance().startShake(1.5F, 0.5F, false);
        SoundPlayer.play(126);
        SoundPlayer.play(125);
        // onDone is stored before the exit animation is requested, so the "exit" event handled by
        // ExitListener finds the task already in place.
        this.model.onDone = new LaunchTask(this, factor / root * 2.0, upperPanelY);
        this.model.atlas.getEffect(2, "exit_anim", false);
    }
}
