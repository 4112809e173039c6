/*
 * Boost slot for the rocket item, with its own icon and shop package.
 */
package game.boost;

import shop.PackageCatalog;

public final class RocketBoost extends BoostSlot {
	public RocketBoost() {
		super("boost_rocket_cont", "ROCKET_ID", PackageCatalog.getPackage("package.rocket"));
	}
}
