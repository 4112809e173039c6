/*
 * Builds, once per process, the nine BonusCardModel entries that DailyBonusScreen deals one per
 * card. Seven take an atlas icon placed by one of the seven bonusBounds rectangles through
 * layoutIcon. The last two take a card face rendered at runtime by BonusCardRenderer with the text
 * +20 or +35. Each model gets an f_2 built from a distinct number from 21 to 29, and playAnimation
 * adds its icon to its own skeleton skin. The static block registers six ids with Assets when the
 * class is first initialised.
 */
package app.dailybonus;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

import com.applovin.exoplayer2.a.f_2;

import com.zentafen.three.game.GameMain;

import app.assets.Assets;

import com.esotericsoftware.spine.attachments.RegionAttachment;

public final class BonusTypes {

    public static boolean initialized;
    /**
     * Icon rectangles in unscaled skeleton units, indexed 0 to 6 in the order buildBonuses uses
     * them; layoutIcon scales them to the loaded skeleton.
     */
    public static Rectangle[] bonusBounds = {
            new Rectangle(0.0f, -9.1f, 330.0f, 354.0f),
            new Rectangle(30.0f, -9.1f, 262.0f, 330.0f),
            new Rectangle(15.0f, -9.1f, 300.0f, 264.0f),
            new Rectangle(0.0f, -9.1f, 312.0f, 306.0f),
            new Rectangle(0.0f, 0.0f, 312.0f, 308.0f),
            new Rectangle(0.0f, -9.1f, 284.0f, 330.0f),
            new Rectangle(0.0f, -9.1f, 314.0f, 326.0f)
    };

    /**
     * Filled only by buildBonuses and shuffled in place by each DailyBonusScreen, so its order
     * carries over from one showing to the next.
     */
    public static Array<BonusCardModel> bonusItems = new Array<>();
    public static Array<BonusCardModel> bonusCards = new Array<>();

    static {
        Assets.registerId("LIGHTENING_ID");
        Assets.registerId("HYPER_ID");
        Assets.registerId("ROCKET_ID");
        Assets.registerId("ARROW_ID");
        Assets.registerId("HAMMER_ID");
        Assets.registerId("SHUFFLE_ID");
    }

    public static void buildBonuses() {
        // The flag stays set, so later screens reuse the same models, skeletons and rendered
        // textures rather than loading them again.
        if (!initialized) {
            initialized = true;

            final BonusCardModel first = new BonusCardModel();
            final RegionAttachment icon = new RegionAttachment("icon");
            icon.setRegion(GameMain.getRegion("bonuses_atlas", "icon"));
            layoutIcon(icon, bonusBounds[0]);
            first.icon = icon;
            first.iconAnimation = new f_2(21);
            // icon is assigned first because playAnimation reads it when adding it to the skin.
            first.playAnimation();
            bonusItems.add(first);

            final BonusCardModel second = new BonusCardModel();
            final RegionAttachment icon2 = new RegionAttachment("icon");
            icon2.setRegion(GameMain.getRegion("bonuses_atlas", "lightening"));
            layoutIcon(icon2, bonusBounds[1]);
            second.icon = icon2;
            second.iconAnimation = new f_2(22);
            second.playAnimation();
            bonusItems.add(second);

            final BonusCardModel third = new BonusCardModel();
            final RegionAttachment icon3 = new RegionAttachment("icon");
            icon3.setRegion(GameMain.getRegion("bonuses_atlas", "diamond"));
            layoutIcon(icon3, bonusBounds[2]);
            third.icon = icon3;
            third.iconAnimation = new f_2(23);
            third.playAnimation();
            bonusItems.add(third);

            final BonusCardModel fourth = new BonusCardModel();
            final RegionAttachment icon4 = new RegionAttachment("icon");
            icon4.setRegion(GameMain.getRegion("bonuses_atlas", "rocket"));
            layoutIcon(icon4, bonusBounds[3]);
            fourth.icon = icon4;
            fourth.iconAnimation = new f_2(24);
            fourth.playAnimation();
            bonusItems.add(fourth);

            final BonusCardModel fifth = new BonusCardModel();
            final RegionAttachment icon5 = new RegionAttachment("icon");
            icon5.setRegion(GameMain.getRegion("bonuses_atlas", "arrow"));
            layoutIcon(icon5, bonusBounds[4]);
            fifth.icon = icon5;
            fifth.iconAnimation = new f_2(25);
            fifth.playAnimation();
            bonusItems.add(fifth);

            final BonusCardModel sixth = new BonusCardModel();
            final RegionAttachment icon6 = new RegionAttachment("icon");
            icon6.setRegion(GameMain.getRegion("bonuses_atlas", "hammer"));
            layoutIcon(icon6, bonusBounds[5]);
            sixth.icon = icon6;
            sixth.iconAnimation = new f_2(26);
            sixth.playAnimation();
            bonusItems.add(sixth);

            final BonusCardModel seventh = new BonusCardModel();
            final RegionAttachment icon7 = new RegionAttachment("icon");
            icon7.setRegion(GameMain.getRegion("bonuses_atlas", "shuffle"));
            layoutIcon(icon7, bonusBounds[6]);
            seventh.icon = icon7;
            seventh.iconAnimation = new f_2(27);
            seventh.playAnimation();
            bonusItems.add(seventh);

            final BonusCardModel eigth = new BonusCardModel();
            final RegionAttachment icon8 = new RegionAttachment("icon");
            // The renderer draws a 342 by 501 layout. 86 by 125.98245 is that size times
            // 0.25146198, the same result layoutIcon would give for a 342 by 501 rectangle at the
            // origin.
            icon8.setRegion(BonusCardRenderer.renderCardTexture("+20"));
            icon8.setWidth(86.0f);
            icon8.setHeight(125.98245f);
            icon8.setY(0.0f);
            icon8.setX(0.0f);
            // updateOffset recomputes the attachment's corner offsets from the size and position
            // just set; without it the old geometry would be drawn.
            icon8.updateOffset();
            eigth.icon = icon8;
            eigth.iconAnimation = new f_2(28);
            eigth.playAnimation();
            bonusItems.add(eigth);

            final BonusCardModel ninth = new BonusCardModel();
            final RegionAttachment icon9 = new RegionAttachment("icon");
            icon9.setRegion(BonusCardRenderer.renderCardTexture("+35"));
            icon9.setWidth(86.0f);
            icon9.setHeight(125.98245f);
            icon9.setY(0.0f);
            icon9.setX(0.0f);
            icon9.updateOffset();
            ninth.icon = icon9;
            ninth.iconAnimation = new f_2(29);
            ninth.playAnimation();
            bonusItems.add(ninth);

        }
    }

    // Scales the given bounds to the card skeleton's scale.
    public static void layoutIcon(RegionAttachment icon, Rectangle bounds) {
        // For bonusBounds[0] this gives about 82.98 by 89.02 at y ≈ -2.29. updateOffset then
        // rebuilds the attachment's vertex offsets from these values.
        icon.setWidth(bounds.width * 0.25146198f);
        icon.setHeight(bounds.height * 0.25146198f);
        icon.setY(bounds.y * 0.25146198f);
        icon.setX(bounds.x * 0.25146198f);
        icon.updateOffset();
    }

}
