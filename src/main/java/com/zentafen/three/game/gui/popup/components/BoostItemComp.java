/*
 * Builds one boost slot in a popup and lets the player select that boost for use. A locked item
 * shows only a closed container and takes no input. An unlocked one shows the boost image and a
 * count group holding the owned count, a '+' when none are owned, or a check mark once selected.
 * Tapping with none owned opens a purchase offer; grantReward later pays, logs events, grants the
 * items and marks the slot checked. Tapping with stock checks the slot, and tapping again unchecks
 * it. activate spends one item when the slot is checked.
 */
package com.zentafen.three.game.gui.popup.components;

import com.zentafen.three.game.GameMain;

import app.input.ButtonListeners;

import com.applovin.exoplayer2.b.g0_2;
import com.applovin.impl.sdk.a0_2;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.teskin.vanEvents.ItemTransactionEvent;
import com.teskin.vanEvents.ItemTransactionEvent.Placement;
import com.teskin.vanEvents.ItemTransactionEvent.TransactionItem;
import com.teskin.vanEvents.ItemTransactionEvent.TransactionType;
import com.teskin.vanEvents.VANSystem;

import actions.ClickAction;
import app.assets.Assets;
import app.gamecore.Wallet;
import app.image.AtlasImage;
import app.shop.ItemOfferPopup;
import app.shop.PendingCallback;
import app.popup.PopupManager;
import app.scene.effects.BaseGroup;
import app.screens.BaseScreen;
import app.screens.GameScreen;
import shop.PackageCatalog;
import app.state.GameState;
import app.platform2.LocalizedText;
import app.platform2.LabelFactory;
import util.Triple;
import app.text.Label2;

public class BoostItemComp extends BaseGroup {

    public static int BOOST_CENTER_X = 57;
    public static int BOOST_CENTER_Y = 52;

    public static float BOOST_COUNT_CENTER_X = 91;
    public static float BOOST_COUNT_CENTER_Y = 18;

    public static float CHECK_X_OFF = 0;
    public static float CHECK_Y_OFF = 0;

    public static String BOOST_ADD_COLOR = "5c8b00";

    public static String BOOST_COUNT_COLOR = "632600";

    /**
     * True while the boost is selected; setCount reads it to choose between the count label and
     * the check mark.
     */
    private boolean mIsChecked;

    public String mItemId;

    public AtlasImage boostImg;
    public Group currCount;
    public Label2 mBoostLbl;
    /**
     * Count last shown; it starts at 0, so the first setCount must force styling even when the
     * count is zero.
     */
    public int mBoostCount;

    public String atlas;

    /**
     * Takes the unlocked state from Wallet and draws from the popups_atlas atlas.
     */
    public BoostItemComp(String addition) {
        this(addition, Wallet.isUnlocked(addition), "popups_atlas");
    }

    public BoostItemComp(String i, boolean isAdditionUnlocked, String atlas) {
        super();

        setTransform(false);

        mItemId = i;
        this.atlas = atlas;

        // Locked slots never create boostImg or currCount, so setCount returns early for them
        // before touching either.
        if (!isAdditionUnlocked) {
            Actor closed_container = new AtlasImage(atlas, "popup_boost_closed_container");

            closed_container.setPosition(5, 2);

            addActor(closed_container);

            setSize(closed_container.getWidth(), closed_container.getHeight());

            ButtonListeners.disable(this);
        }
        else {
            Actor boostContainer = new AtlasImage(atlas, "popup_boost_container");

            addActor(boostContainer);
        
            setSize(boostContainer.getWidth(), boostContainer.getHeight());
        

            boostImg = new AtlasImage(atlas, Assets.getBoostImageName(mItemId));
            
            // Centres the image on BOOST_CENTER plus a per-item nudge: a 40-wide DYNAMITE_ID image
            // gets x = 57 - 20 + 5 = 42.
            boostImg.setX((BOOST_CENTER_X - boostImg.getWidth()/2/1 + boostFixX()) * 1);
            boostImg.setY((BOOST_CENTER_Y - boostImg.getHeight()/2/1 + boostFixY()) * 1);
        
            addActor(boostImg);

            // Labels and the check mark are positioned around this group's origin, so the group
            // marks the centre of the count badge.
            currCount = new Group();
            currCount.setTransform(false);
            currCount.setPosition(BOOST_COUNT_CENTER_X, BOOST_COUNT_CENTER_Y);
            addActor(currCount);
        
            setCount(Wallet.getItemCount(mItemId));
        
            ButtonListeners.onClick(this, new ClickAction(this, 11));
        }

    }

    /**
     * Horizontal nudge per item: LIGHTENING_ID and DYNAMITE_ID shift 5 right and HYPER_ID shifts
     * 1; any other id gets 0.
     */
    private float boostFixX() {
        switch (mItemId) {
            case "HAMMER_ID":
                return 0;
            case "ROCKET_ID":
                return 0;
            case "LIGHTENING_ID":
                return 5;
            case "ARROW_ID":
                return 0;
            case "DYNAMITE_ID":
                return 5;
            case "HYPER_ID":
                return 1;
            case "SHUFFLE_ID":
                return 0;
        }
        return 0;
    }

    /**
     * Vertical nudge: only DYNAMITE_ID moves, 5 down; every other id gives 0.
     */
    private float boostFixY() {
        switch (mItemId) {
            case "HAMMER_ID":
                return 0;
            case "ROCKET_ID":
            case "LIGHTENING_ID":
                return 0;
            case "ARROW_ID":
                return 0;
            case "DYNAMITE_ID":
                return -5;
            case "SHUFFLE_ID":
                return 0;
            case "HYPER_ID":
                return 0;
        }
        return 0;
    }

    /**
     * Decides from the live Wallet count, not mBoostCount. When unchecked with none owned, it
     * opens the offer; when unchecked with stock, it selects the slot. When checked, it deselects
     * and redraws the count, which replaces the check mark with the label.
     */
    private void onTapBoost() {
        int count = Wallet.getItemCount(mItemId);
        if (!isChecked()) {
            if (count <= 0) {
                // Maps the item id to its shop package sku; an id not listed here leaves the sku
                // null.
                String item_sku = null;
                switch (mItemId) {
                    case "HAMMER_ID":
                        item_sku = "package.hammer";
                        break;
                    case "LIGHTENING_ID":
                        item_sku = "package.lightening";
                        break;
                    case "SHUFFLE_ID":
                        item_sku = "package.shuffle";
                        break;
                    case "ROCKET_ID":
                        item_sku = "package.rocket";
                        break;
                    case "DYNAMITE_ID":
                        item_sku = "package.dynamite";
                        break;
                    case "ARROW_ID":
                        item_sku = "package.arrow";
                        break;
                    case "HYPER_ID":
                        item_sku = "package.hyper";
                        break;
                }
                PackageCatalog.PackageInfo package_ = PackageCatalog.getPackage(item_sku);

                ItemOfferPopup itemOfferPopup = new ItemOfferPopup(package_);
                PopupManager.getInstance().show(itemOfferPopup);

                // Registers a pending callback built from this slot, the popup and the package;
                // the slot itself stays unchanged at this point.
                PendingCallback.setCallback(new g0_2(22, this, itemOfferPopup, package_));
            }
            else {
                setCheck();
            }
        } else {
            mIsChecked = false;
            setCount(Wallet.getItemCount(mItemId));
        }
    }

    /**
     * Completes a purchase by closing the offer and charging package_.amount coins. It then
     * handles each reward triple of item id, quantity and unit cost.
     */
    private void grantReward(ItemOfferPopup itemOfferPopup, PackageCatalog.PackageInfo package_){
            PopupManager.getInstance().close(itemOfferPopup);
            // The negated amount spends coins: a package costing 100 lowers the balance by 100.
            Wallet.addCoins(-package_.amount, Placement.shop_popup, null);

            ButtonListeners.runIf(BaseScreen.current != null, new a0_2(2));

            for (Triple<String, Integer, Float> reward : package_.rewards){

                String itemId = reward.first;
                // Moves are not stored in the Wallet. They are logged as received with balance 1
                // and then at once as spent with balance 0. The game screen then gets 5 added to
                // its score and GameState.tickCounter rises by 5.
                if (itemId.equals("MOVES_5_ID")) {
                    TransactionItem moves = TransactionItem.moves;
                    Integer moves_qty = reward.second;

                    ItemTransactionEvent itemEvent = ItemTransactionEvent.createTransactionWithLevel(moves, TransactionType.in,
                            Placement.shop_popup, moves_qty, 1);
                    itemEvent.level = new StringBuilder().append(GameMain.getProfile().currentLevel).toString();
                    itemEvent.unit_cost = reward.third;
                    itemEvent.currency_used = "COINS_ID";
                    VANSystem.getInstance().trackEvent("item_transaction", itemEvent.convertToParamsAndFree());

                    ItemTransactionEvent itemEvent2 = ItemTransactionEvent.createTransactionWithLevel(moves,
                            TransactionType.out, Placement.shop_popup, moves_qty, 0);

                    itemEvent2.level = new StringBuilder().append(GameMain.getProfile().currentLevel).toString();
                    VANSystem.getInstance().trackEvent("item_transaction", itemEvent2.convertToParamsAndFree());

                    GameScreen.instance.addScore(5);
                    GameState.tickCounter += 5;
                }
                else {
                    // The logged balance is the count after the grant, so 2 owned plus 3 granted
                    // logs 5. The event is built before Wallet.addItem changes the count.
                    int curr_itemId_count = Wallet.getItemCount(reward.first);
                    ItemTransactionEvent itemEvent = ItemTransactionEvent.createTransactionWithLevel(
                            ItemTransactionEvent.fromInventory(reward.first), TransactionType.in, Placement.shop_popup,
                            reward.second, curr_itemId_count + reward.second);

                    itemEvent.level = new StringBuilder().append(GameMain.getProfile().currentLevel).toString();
                    itemEvent.unit_cost = reward.third;
                    itemEvent.currency_used = "COINS_ID";
                    VANSystem.getInstance().trackEvent("item_transaction", itemEvent.convertToParamsAndFree());

                    Wallet.addItem(reward.second, reward.first);
                }
            }

            // Bought items are selected at once; reset reruns setCount, which sees mIsChecked and
            // shows the check mark.
            mIsChecked = true;
            reset();
    }
    /**
     * Replaces whatever the count group holds with the check image, centred on the group's origin
     * and shifted by CHECK_X_OFF and CHECK_Y_OFF.
     */
    private void setCheck() {
        currCount.clear();

        Actor img = new AtlasImage(atlas, "boost_check");
        img.setX(-img.getWidth() / 2 + CHECK_X_OFF);
        img.setY(-img.getHeight() / 2 + CHECK_Y_OFF);

        currCount.addActor(img);

        mIsChecked = true;
    }

    /**
     * Label text and style are rebuilt only when the count changes or the label was just created.
     * The group is still cleared and refilled on every call, so the check state is reapplied each
     * time.
     */
    private void setCount(int count) {
        if (!Wallet.isUnlocked(mItemId)) {
            return;
        }

        boolean shouldCenter = false;

        if (mBoostLbl == null) {
            mBoostLbl = LabelFactory.createLabel("+", GameMain.getText("boost_popup_plus"), Color.WHITE, "PopupAbs");

            shouldCenter = true;
        }

        if (count != mBoostCount || shouldCenter) {
            mBoostCount = count;
            Label2 count_lbl = mBoostLbl;
            // Zero owned shows '+' in the add colour; each restyle adds the style's scaleOffset to
            // the label's current font scale.
            if (count == 0) {
                count_lbl.setText("+");

                Color addColor = Color.valueOf(BOOST_ADD_COLOR);

                count_lbl.getStyle().fontColor = addColor;

                LocalizedText.Style font_pair = LabelFactory.getStyle("boost_popup_plus");

                count_lbl.getStyle().font = font_pair.font;

                count_lbl.setStyle(count_lbl.getStyle());
                count_lbl.setFontScale(count_lbl.getFontScaleX() + font_pair.scaleOffset, count_lbl.getFontScaleY() + font_pair.scaleOffset);

                count_lbl.pack();

                count_lbl.setAlignment(Align.center);
                count_lbl.setPosition(0 + 0.5f, 0 + 2, Align.center);
            }
            else {
                // A nonzero count shows the number in the count colour, and the label is then
                // passed to GameMain.fitLabel with 30.
                count_lbl.setText(new StringBuilder().append(mBoostCount).toString());

                Color countColor = Color.valueOf(BOOST_COUNT_COLOR);

                count_lbl.getStyle().fontColor = countColor;

                LocalizedText.Style font_pair = LabelFactory.getStyle("boost_popup_count");

                count_lbl.getStyle().font = font_pair.font;

                count_lbl.setStyle(count_lbl.getStyle());
                count_lbl.setFontScale(count_lbl.getFontScaleX() + font_pair.scaleOffset, count_lbl.getFontScaleY() + font_pair.scaleOffset);

                count_lbl.pack();

                count_lbl.setAlignment(Align.center);
                count_lbl.setPosition(0, 0 + 1, Align.center);

                count_lbl.setScale(1);
                GameMain.fitLabel(count_lbl, 30);
            }
        }

        currCount.clear();

        if (!isChecked()) {
            currCount.addActor(mBoostLbl);
        }
        else {
            setCheck();
        }
    }

    @Override
    public void act(float delta) {
        // A scene2d Group only applies its scale when transform is on, so transform is enabled
        // only while the slot is scaled and skipped at scale 1.
        if (getScaleX() != 1) {
            setTransform(true);
        } else {
            setTransform(false);
        }
        super.act(delta);
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    /**
     * Refreshes the display from the live Wallet count.
     */
    @Override
    public void reset() {
        int itemCount = Wallet.getItemCount(mItemId);
        setCount(itemCount);
    }

    /**
     * A selected boost is recorded in GameState.collectedItemIds and one unit is spent by granting
     * -1; an unselected slot does nothing.
     */
    public void activate() {
        if (isChecked()) {
            GameState.collectedItemIds.add(Assets.itemId(mItemId));
            Wallet.grantItem(-1, Placement.in_game_play, mItemId);
        }
    }

    // Entry point for the click listener added in the constructor.
    public static void onTap(BoostItemComp comp) {
        comp.onTapBoost();
    }

    // Entry point for the callback run after the offer popup completes a purchase.
    public static void onPurchased(BoostItemComp comp, ItemOfferPopup itemOfferPopup, PackageCatalog.PackageInfo package_) {
        comp.grantReward(itemOfferPopup, package_);
    }

}
