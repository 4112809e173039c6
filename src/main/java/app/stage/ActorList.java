package app.stage;

import com.badlogic.gdx.utils.Pools;

import java.util.LinkedList;

import app.bubble.Gem;
import game.sweep.EffectRenderer;

public final class ActorList extends EffectRenderer {

    public static final int NO_INDEX = 0;

    public LinkedList<Gem> actors = new LinkedList<>();

    public ActorList() {
        super();
        setTransform(false);
    }

    /**
     * Returns every listed gem to its pool. The list itself is then emptied.
     */
    @Override
    final public void reset() {
        super.reset();
        for (Gem actor : actors) {
            Pools.free(actor);
        }
        actors.clear();
    }

}
