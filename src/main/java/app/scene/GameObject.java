package app.scene;

import com.badlogic.gdx.utils.Pools;

/**
 * Base of the objects that occupy board cells.
 */
public abstract class GameObject {
	/** The cell this object occupies. */
	public Cell tile;

	/** Returns this object to the shared {@code GameObject} pool. */
	public void returnToPool() {
		// The pool keeps at most 64 free objects. Objects freed beyond that are not kept.
		Pools.get(GameObject.class, 64).free(this);
	}

	/** Per-frame tick; subclasses override. */
	public void update(final float n) {
	}

	/** Collision test; subclasses override. */
	public boolean collidesWith(final GameObject gameObject) {
		// By default nothing collides, so a solid cell holding a plain GameObject never blocks a
		// PathCursor.
		return false;
	}
}
