/*
 * Wraps one spine skeleton loaded from the lucky spin atlas at scale 1. The static instance is a
 * cache that SelvaFenPopup fills and dispose empties.
 */
package app.selvafen;

import app.assets.Assets;
import app.context.SkeletonAsset;

/**
 * The lucky spin wheel skeleton (animations "lucky_spin" and "lucky_transform"), read from the
 * lucky spin atlas. SelvaFenPopup creates it on first use and keeps the one instance.
 */
public final class Interactive extends SkeletonAsset {
    public static Interactive instance;

    public Interactive() {
        super(Assets.selvaFenAtlas, "lucky_spin.json", 1.0f);
    }

    /**
     * The static instance is cleared after super.dispose returns, so the next popup loads it
     * again.
     */
    @Override
    public final void dispose() {
        super.dispose();
        instance = null;
    }
}
