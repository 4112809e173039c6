/*
 * Builds one purchasable PvP booster tab whose look depends on how many of that booster the player
 * owns. The constructor picks an icon from the id and lays out the atlas images and labels on top
 * of a white tab background. It then calls reset, which reads the count from Wallet and toggles
 * between two states: an owned state with a white tab and a circle holding the count, and an
 * unowned state with a red tab and a coin tab showing the price from costFor. Clicks are wired
 * once to a ButtonAction built from the id.
 */
package app.image;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;

import app.gamecore.ButtonAction;
import app.gamecore.Constants;
import app.gamecore.Wallet;
import app.platform2.LabelFactory;
import com.zentafen.three.game.GameMain;
import game.boost.BoostBase;
import app.text.Label2;
import app.input.ButtonListeners;

public final class PvpTabButton extends BoostBase {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Booster key, such as "ARROW_ID", read by reset for the wallet lookup and by costFor for the
     * price.
     */
    public String id;
    public UnifiedTextureAtlas atlas;
    public AtlasImage tabBackground;
    public AtlasImage redTab;
    public AtlasImage icon;
    public AtlasImage whiteCircle;
    public AtlasImage redCircle;
    public AtlasImage coinTab;
    public Label2 countLabel;
    public Label2 costLabel;

    public PvpTabButton(String id) {
        this.id = id;
        this.atlas = GameMain.loadAtlas("density_in_game_ui_atlas");
        this.tabBackground = new AtlasImage(this.atlas, "JR_pvp_white_tab");
        this.redTab = new AtlasImage(this.atlas, "JR_pvp_red_tab");
        String iconKey;
        // Each id other than the three listed, including "HAMMER_ID", falls to the hammer icon.
        switch (id) {
            case "ARROW_ID":
                iconKey = "JR_pvp_arrow";
                break;
            case "ROCKET_ID":
                iconKey = "JR_pvp_rocket";
                break;
            case "SHUFFLE_ID":
                iconKey = "JR_pvp_cube";
                break;
            default:
                iconKey = "JR_pvp_hammer";
                break;
        }

        this.icon = new AtlasImage(this.atlas, iconKey);
        this.whiteCircle = new AtlasImage(this.atlas, "JR_pvp_white_circle");
        this.redCircle = new AtlasImage(this.atlas, "JR_pvp_red_circle");
        this.coinTab = new AtlasImage(this.atlas, "JR_pvp_blue_tab_with_coin");
        this.countLabel = LabelFactory.createLabel("0", "bitmap_20", Constants.labelColor, "BATCH_PVP_DRAW_LABEL");
        // The price is fixed here. For example, "ROCKET_ID" matches no case in costFor and shows
        // 130.
        this.costLabel = LabelFactory.createLabel(String.valueOf(costFor(id)), "bitmap_20", Color.WHITE, "BATCH_PVP_DRAW_LABEL");
        // Align value 1 centres the coin tab horizontally on the tab, with its centre 6 units
        // above the bottom.
        this.coinTab.setPosition(this.tabBackground.getWidth() / 2.0F, 6.0F, 1);
        // Align value 2 anchors the label by its top edge, halfway across the coin tab plus 20
        // extra units.
        this.costLabel.setPosition(this.coinTab.getX() + (this.coinTab.getWidth() + 20.0F) / 2.0F, 18.0F, 2);
        this.icon.setPosition(this.tabBackground.getWidth() / 2.0F, this.tabBackground.getHeight() / 2.0F, 1);
        this.whiteCircle.setPosition(this.tabBackground.getWidth() - 8.0F, 6.0F, 1);
        this.redCircle.setPosition(0.0F, this.tabBackground.getTop(), 1);
        // The order of addActor sets the drawing order, so the labels added last appear over the
        // tab images.
        this.addActor(this.tabBackground);
        this.addActor(this.redTab);
        this.addActor(this.icon);
        this.addActor(this.whiteCircle);
        this.addActor(this.coinTab);
        this.addActor(this.countLabel);
        this.addActor(this.costLabel);
        // The button's size is taken from the white tab, so the hit area matches the background
        // art.
        this.setSize(this.tabBackground.getWidth(), this.tabBackground.getHeight());
        // Applies the visibility state for the current wallet count before the first draw.
        this.reset();
        ButtonListeners.onClick(this, new ButtonAction(id, 3));
    }

    /**
     * Returns the coin price: 70 for the hammer, 30 for the shuffle, and 130 for every other id.
     */
    public static int costFor(String id) {
        switch (id) {
            case "HAMMER_ID":
                return 70;

            case "SHUFFLE_ID":
                return 30;

            default:
                return 130;
        }
    }

    @Override
    public final void setPartsVisible(boolean flag) {
        // Visibility is recomputed from the wallet first. A false flag then also hides the count
        // circle and label, and a true flag keeps whatever reset chose.
        this.reset();

        if (!flag) {
            this.whiteCircle.setVisible(flag);
            this.countLabel.setVisible(flag);
        }

    }

    @Override
    public final void reset() {
        super.reset();
        // Any count of 1 or more counts as owned. Zero and negative counts show the buy state.
        int count = Wallet.getItemCount(this.id);
        boolean owned;
        if (count > 0) {
            owned = true;
        } else {
            owned = false;
        }

        boolean notOwned = !owned;
        this.tabBackground.setVisible(owned);
        this.whiteCircle.setVisible(owned);
        this.redTab.setVisible(notOwned);
        this.coinTab.setVisible(notOwned);
        this.costLabel.setVisible(notOwned);
        // The count text is refreshed in both states, but it is only shown when owned.
        this.countLabel.setText(String.valueOf(count));
        this.countLabel.pack();
        this.countLabel.setVisible(owned);
        Label2 label = this.countLabel;
        label.setOrigin(1);
        // The scale goes back to 1 before fitting, so each fit starts from the label's natural
        // size after pack.
        label.setScale(1.0F);
        // The count label is passed to GameMain.fitLabel with 28 after every update.
        GameMain.fitLabel(this.countLabel, 28.0F);
        if (owned) {
            // Centres the count 1 unit right of and above the white circle's centre. This only
            // happens when the circle is visible.
            this.countLabel.setPosition(this.whiteCircle.getX(1) + 1.0F, this.whiteCircle.getY(1) + 1.0F, 1);
        }

    }
}
