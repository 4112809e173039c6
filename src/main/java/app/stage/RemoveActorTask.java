/*
 * Moves a gem from an ActorList back onto the board. The gem is placed in a cell and in the bubble
 * layer, a separate pooled gem is returned to its pool, and the move for the given slot is
 * applied.
 */
package app.stage;

import com.badlogic.gdx.utils.Pools;

import app.bubble.BubbleLayer;
import app.bubble.Gem;
import app.scene.Cell;
import app.screens.GameScreen;
import board.BoardGroup;

public final class RemoveActorTask implements Runnable {

    public final ActorList actors;
    public final Gem actor;
    public final Cell stage;
    public final Gem pooledActor;
    public final int slot;

    public RemoveActorTask(final ActorList actors, final Gem actor, final Cell stage, final Gem pooledActor, final int slot) {
        this.actors = actors;
        this.actor = actor;
        this.stage = stage;
        this.pooledActor = pooledActor;
        this.slot = slot;
    }

    @Override
    final public void run() {
        // Unlisting the gem first matters because ActorList.reset frees every gem still in its
        // list.
        actors.actors.remove(actor);
        stage.setGem(actor);
        BubbleLayer layer = BoardGroup.getInstance().bubbleLayer;
        actor.clearFlags(32);
        layer.gemGroup.addActor(actor);
        Pools.free(pooledActor);
        GameScreen.instance.applyMove(slot);
    }

}
