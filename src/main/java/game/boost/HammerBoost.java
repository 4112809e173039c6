/*
 * Boost slot for the hammer item, with its own icon and shop package.
 */
package game.boost;

import shop.PackageCatalog;

public final class HammerBoost extends BoostSlot {
	public HammerBoost() {
		super("boost_hammer_cont", "HAMMER_ID", PackageCatalog.getPackage("package.hammer"));
	}
}
