/*
 * Boost slot for the arrow item, with its own icon and shop package.
 */
package game.boost;

import shop.PackageCatalog;

public final class ArrowBoost extends BoostSlot {
	public ArrowBoost() {
		super("boost_arrow_cont", "ARROW_ID", PackageCatalog.getPackage("package.arrow"));
	}
}
