/*
 * Chooses an atlas, a skeleton file and a scale from an integer type and passes them to
 * SkeletonAsset. The two constructors cover different sets of types. On dispose the static
 * instance is cleared only when type is 6.
 */
package app.context;

import com.zentafen.three.game.GameMain;

import app.assets.Assets;

public final class ItemEffectAsset extends SkeletonAsset {
    public final int type;
    public static ItemEffectAsset instance;

    /**
     * Type 1 selects the cauldron skeleton, and every other type selects the canon skeleton; the
     * scale comes from the caller.
     */
    public ItemEffectAsset(float scale, int type) {
        super(
            type != 1 ? Assets.mainAtlas : Assets.cauldronAtlas,
            type != 1 ? "canon.json" : "cauldron_acorn.json",
            scale
        );
        this.type = type;
    }

    /**
     * Types 3 and 4 use the main atlas at 0.6, type 5 uses the bag atlas at 0.8, and type 6 loads
     * its atlas by name and gets its scale from Assets.scale. Any other type gets the loading
     * skeleton at 0.6.
     */
    public ItemEffectAsset(int type) {
        super(
            type == 3 || type == 4 ? Assets.mainAtlas
                : (type == 5 ? Assets.bagAtlas
                    : type == 6 ? GameMain.loadAtlas("champion_league_bg_atlas")
                    : GameMain.loadAtlas("density_in_game_ui_atlas")),
            type == 3 ? "rocket_a.json"
                : (type == 4 ? "plane_a.json"
                    : type == 5 ? "bag_receive_item.json"
                    : type == 6 ? "jr_champion_league_bg.json"
                    : "loading.json"),
            type == 3 || type == 4 ? 0.6f
                : (type == 5 ? 0.8f
                    : type == 6 ? Assets.scale(2394.0f)
                    : 0.6f)
        );
        this.type = type;
    }

    @Override
    public final void dispose() {
        switch (type) {
            case 6:
                super.dispose();
                instance = null;
                break;
            default:
                super.dispose();
        }
    }
}
