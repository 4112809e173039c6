/*
 * List node that carries a Gem reference, which reset() clears before reuse.
 */
package app.bubble;

import app.collections.ListNode;

public final class CoralPoolItem extends ListNode {
	
	public Gem parent;

	@Override
	public final void reset() {
		super.reset();
		this.parent = null;
	}
}
