/*
 * Static region holders filled by a single call to load; until then all of them are null.
 */
package basket;

import app.assets.Assets;
import app.gamecore.AssetLoader;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * Regions of the basket (BoardEffect): the basket drawn over its 2x2 cells, the item icons by
 * colour as they sit in it and as they fly out, and the pieces a cleared basket throws. load()
 * fills them from the game atlases.
 */
public final class BasketAssets {
    public static TextureAtlas.AtlasRegion background;
    public static final TextureRegion[] icons = new TextureRegion[8];
    public static final TextureRegion[] flyingIcons = new TextureRegion[8];
    public static Array<? extends TextureRegion> clearFrames;

    private BasketAssets() {
    }

    /**
     * Looks the regions up in the board atlas (Assets.mainAtlas), which Assets.finishLoading must
     * have assigned; the names take the density suffix of the board art. An item flies out with
     * the icon it has in the basket.
     */
    public static void load() {
        background = Assets.mainAtlas.findRegion(AssetLoader.withDensitySuffix("colorful_book"));
        // Asks for indexed regions 0 to 7 of the item art; an index the atlas lacks leaves a null
        // entry in both arrays.
        for (int type = 0; type < icons.length; type++) {
            icons[type] = Assets.mainAtlas.findRegion(AssetLoader.withDensitySuffix("colorful_book_item"), type);
            // The two arrays share the same region objects rather than copies.
            flyingIcons[type] = icons[type];
        }
        // findRegions collects every region with that name, ordered by index, as the frames of the
        // clear effect.
        clearFrames = Assets.mainAtlas.findRegions(AssetLoader.withDensitySuffix("colorful_book_piece"));
    }
}
