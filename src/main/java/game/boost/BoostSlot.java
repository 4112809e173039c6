/*
 * Boost item bound to a wallet item id: its count comes from the wallet, both at construction and
 * on every reset. A click listener built from a g0_2 gets the slot, the id and the shop package.
 */
package game.boost;

import com.applovin.exoplayer2.b.g0_2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import app.gamecore.Wallet;
import app.input.ButtonListeners;
import shop.PackageCatalog;

public class BoostSlot extends BoostItem {
    public static final int NO_COUNT = 0;
    
	public String itemId;

    public BoostSlot(String background, String itemId, PackageCatalog.PackageInfo info) {
        super(background);
        this.itemId = itemId;
        setCount(Wallet.getItemCount(itemId));
        ButtonListeners.onClick(this, new g0_2(20, this, itemId, info));
    }
    
    @Override
    public final Actor hit(float x, float y, boolean touchable) {
        // The hit test only looks at this group's own rectangle and returns the group itself, so
        // its icon and badge never receive touches on their own.
        if (touchable && !this.isTouchable()) {
            return null;
        }
        if (!this.isVisible()) {
            return null;
        }
        // Lower bounds are inclusive and upper bounds exclusive: with width 100, x = 99.9 hits and
        // x = 100 misses.
        return x >= 0.0f && x < getWidth() && y >= 0.0f && y < getHeight() ? this : null;
    }
    
    @Override
    public final void reset() {
        setCount(Wallet.getItemCount(itemId));
    }
}
