/*
 * A pooled scene2d action that fires a special gem once. setup fills it in, act calls apply and
 * finishes at once, and apply dispatches on the gem's own type to the sweep, blast, chain or plane
 * effect. The shared skipped set stops a gem from firing twice within the same chain of effects.
 */
package w1;

import app.bubble.Gem;
import board.BoardGroup;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import game.chain.ChainAction;
import game.chain.PoolRegistry;
import game.effects.Effects;
import game.effects2.PulseEffect;
import game.sweep.SweepAction;
import game.tiles.NeighborTileAction;

import java.util.HashSet;

/**
 * Sets off a special gem that was hit or matched (Gem.slideTo and moveToGem mark it with flag 32
 * meanwhile). The hit's colour and type come along: a line gem sweeps its line (2 along the row,
 * 3 along the column), 1 sweeps both, 9 blows up its neighbours (or starts its fuse where bombs
 * tick), 4 sends its chain to the hit's colour and 5 launches a plane. skipped holds gems that
 * the effect must leave alone; target, when set, is the gem whose hit this is and is held until
 * then.
 */
public final class SlideAction extends Action {
    public Gem gem;
    public Gem target;
    public int color;
    public int type;
    public HashSet<Gem> skipped;
    private boolean applied;

    /**
     * setup clears applied, so a reused action can fire again; target is left as it was.
     */
    public void setup(int color, int type, Gem gem, HashSet<Gem> skipped) {
        this.color = color;
        this.type = type;
        this.gem = gem;
        this.skipped = skipped;
        this.applied = false;
    }

    @Override
    public boolean act(float delta) {
        apply();
        return true;
    }

    public void apply() {
        // The applied flag makes the effect run only once, even if apply is called directly and
        // then again through act.
        if (applied || gem == null) {
            return;
        }
        applied = true;
        Gem fired = gem;
        // Flag 32 is cleared first, so it is off even when the gem then turns out to be skipped.
        fired.clearFlags(32);
        // The held target is released whether or not an effect runs below.
        if (target != null) {
            target.releaseRef();
            target = null;
        }
        if (skipped != null) {
            // A gem already in skipped returns with no effect. Otherwise it is added before its
            // effect starts, so later effects that share the set leave it alone.
            if (skipped.contains(fired)) {
                return;
            }
            skipped.add(fired);
        }
        BoardGroup board = BoardGroup.getInstance();
        // The switch is on the fired gem's own type, while the hit's color and type are what get
        // passed to the effects.
        switch (fired.type) {
            case 1:
            case 2:
            case 3:
                SweepAction.spawnFromTile(fired, skipped);
                break;
            case 9:
                // A gem carrying a PulseEffect only has triggered set; no blast is created here.
                if (fired.behaviorState instanceof PulseEffect) {
                    ((PulseEffect) fired.behaviorState).triggered = true;
                } else {
                    NeighborTileAction blast = Actions.action(NeighborTileAction.class);
                    blast.attach(fired);
                    board.addAction(blast);
                    // An unlocked gem is destroyed and handed to moveAction(20); a locked one is
                    // not destroyed here.
                    if (!fired.isLocked()) {
                        fired.destroy();
                        fired.moveAction(20);
                    }
                }
                break;
            case 4: {
                // The lock state is read before loadBolts and start run, and decides whether the
                // chain skips its opening.
                boolean removed = fired.isLocked();
                PoolRegistry.loadBolts();
                ChainAction chain = Actions.action(ChainAction.class);
                chain.start(fired, color, type, false);
                if (removed) {
                    // A gem that was already removed plays no opening, so the chain spreads at
                    // once.
                    chain.spreading = true;
                }
                board.addAction(chain);
                break;
            }
            case 5:
                // A gem with no cell spawns no plane, but is still destroyed below if it is
                // unlocked.
                if (fired.cell != null) {
                    Effects.spawnEffect(5, type, fired.cell);
                }
                if (!fired.isLocked()) {
                    fired.destroy();
                    fired.moveAction(20);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void reset() {
        super.reset();
        gem = null;
        target = null;
        skipped = null;
        // reset clears every field, so a pooled action carries nothing over from its last hit;
        // color and type go back to 7 and 31.
        color = 7;
        type = 31;
        applied = false;
    }
}
