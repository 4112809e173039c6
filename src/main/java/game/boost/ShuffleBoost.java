/*
 * Boost slot for the shuffle item, with its own icon and shop package.
 */
package game.boost;

import shop.PackageCatalog;

public final class ShuffleBoost extends BoostSlot {
	public ShuffleBoost() {
		super("boost_shuffle_cont", "SHUFFLE_ID", PackageCatalog.getPackage("package.shuffle"));
	}
}
