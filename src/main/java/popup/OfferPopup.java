/*
 * Builds a level-end offer dialog with three parts: a content panel from the subclass, a buy
 * button showing the coin price, and sometimes a rewarded-ad button beside it. buildUi stores a
 * PopupActionRunnable of kind 2 (the grant) with PendingCallback. It then wires the buy button to
 * kind 3, which runs that stored callback only when the wallet covers the price. onRelease slides
 * the content in from the right. onBack refuses to close while canClose is false and rewardClaimed
 * is still false. rewardClaimed is set by the kind-2 grant and by
 * RewardedPopupListener.onRewarded.
 */
package popup;

import androidx.activity.a_2;
import app.hud.ActionRunnable;
import app.image.AtlasImage;
import app.platform2.AdHelper;
import app.platform2.LabelFactory;
import app.platform2.Localization;
import app.popup.PopupManager;
import app.popup3.NinePatchGroup;
import app.screens.GameScreen;
import app.shop.PendingCallback;
import app.state.GameState;
import app.assets.Assets;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.zentafen.three.game.GameMain;
import app.ui.Resettable;
import app.input.ButtonListeners;
import widgets.OfferItem;
import shop.PackageCatalog;

public abstract class OfferPopup extends BasePopup {
    public static final int defaultValue = 0;
    /**
     * Frame-sized group holding the subclass content; onBack animates this group, so buildUi must
     * have set it before Back is handled.
     */
    public Group contentGroup;
    /**
     * Set in buildUi; RewardedPopupListener.onClosed moves it back to buyButtonX when the ad
     * button is removed.
     */
    public Group buyButton;
    public Group adButton;
    /**
     * Centred x for the buy button on its own, saved before the ad button shifts it 118 to the
     * left.
     */
    public float buyButtonX;
    /**
     * Together with rewardClaimed, decides whether Back closes the popup or only shakes the
     * content.
     */
    public boolean canClose = true;
    public boolean rewardClaimed = false;
    /**
     * The key is used for the moves/exit rules in PopupActionRunnable and for click tracking;
     * amount is the coin price shown on the button and deducted on purchase.
     */
    public PackageCatalog.PackageInfo offer;

    /**
     * Called once per buildUi; the result is centred horizontally in the 380x300 frame and placed
     * 255 below the frame's top.
     */
    public abstract OfferItem createContent();

    /**
     * Called from onBack only after super.onBack, that is, only when Back really closes the popup.
     */
    public abstract void onDismissed();

    public OfferPopup(PackageCatalog.PackageInfo offer) {
        super(2);
        this.offer = offer;
    }

    @Override
    public final void buildUi(Group root) {
        clearContent();
        Rectangle rectangle = new Rectangle();
        // Scale factor fixed at 1; every offset below is multiplied by it. For example, in a root
        // 480 wide the 380-wide frame gets x = 240 - 190 = 50.
        float f = 1;
        rectangle.width = 380.0f * f;
        rectangle.x = (root.getWidth() / 2.0f) - (rectangle.width / 2.0f);
        rectangle.height = 300.0f * f;
        rectangle.y = f * 65.0f;
        Resettable resettable = new Resettable();
        resettable.setBounds(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
        // setBounds placed the frame in root coordinates, so its own bounds rectangle is reset to
        // local coordinates: origin 0,0 and the frame's own size.
        Rectangle bounds = resettable.bounds;
        bounds.x = 0.0f;
        bounds.y = 0.0f;
        bounds.width = resettable.getWidth();
        resettable.bounds.height = resettable.getHeight();
        root.addActor(resettable);
        Group group = new Group();
        this.contentGroup = group;
        group.setWidth(380.0f * f);
        this.contentGroup.setHeight(300.0f * f);
        resettable.addActor(this.contentGroup);
        OfferItem createContent = createContent();
        // Centres the content, e.g. content 300 wide in the 380 frame gives x = 190 - 150 = 40,
        // and y = 300 - 255 = 45.
        createContent.setX((resettable.getWidth() / 2.0f) - (createContent.getWidth() / 2.0f));
        createContent.setY(resettable.getHeight() - (f * 255.0f));
        this.contentGroup.addActor(createContent);
        Group group2 = new Group();
        Actor prefixLabel = LabelFactory.createLabel(GameMain.translate("wooden_popup_package_offer_action_prefix"), GameMain.getText("wooden_popup_package_offer_action"));
        AtlasImage coinImage = new AtlasImage(getPopupAtlas(this.atlasKey), "coin");
        Actor amountLabel = LabelFactory.createLabel(a_2.d("").append(this.offer.amount).toString(), GameMain.getText("wooden_popup_package_offer_action"));
        NinePatch patch = Assets.atlas.createPatch("action_button");
        NinePatchGroup background = new NinePatchGroup(patch, 0.0f, 55.0f);
        // Both labels sit at background height minus 52, which is 3 for the 55-high patch; the
        // coin is placed 10 right of the prefix, and the amount label overlaps the coin's right
        // edge by 5.
        prefixLabel.setY(background.getHeight() - (f * 52.0f));
        coinImage.setY((background.getHeight() / 2.0f) - (coinImage.getHeight() / 2.0f) - (3.0f * f));
        coinImage.setX((f * 10.0f) + prefixLabel.getRight());
        amountLabel.setY(background.getHeight() - (f * 52.0f));
        amountLabel.setX((f * (-5.0f)) + coinImage.getRight());
        group2.addActor(prefixLabel);
        group2.addActor(coinImage);
        group2.addActor(amountLabel);
        // The background is 50 wider than the label row, so centring the row leaves 25 on each
        // side: a row ending at 200 gives a background of 250 and row x = 125 - 100 = 25.
        background.setWidth(amountLabel.getRight() + 50.0f);
        group2.setWidth(amountLabel.getRight());
        group2.setX((background.getWidth() / 2.0f) - (group2.getWidth() / 2.0f));
        Group group3 = new Group();
        group3.addActor(background);
        group3.addActor(group2);
        group3.setSize(background.getWidth(), background.getHeight());
        // The price goes into PendingCallback.flags and the kind-2 grant becomes the pending
        // callback. This must happen before the click is wired, because kind 3 only calls
        // PendingCallback.runAndClear after its coin check.
        int amount = this.offer.amount;
        PendingCallback.getInstance().flags = amount;
        PendingCallback.setCallback(new PopupActionRunnable(this, 2));
        // Click tracking is tagged with the offer key and the text "popup(" + title + ")".
        ButtonListeners.onClick(group3, this.offer.key, a_2.c(a_2.d("popup("), this.title, ")"), new PopupActionRunnable(this, 3));
        group3.setY(-5.0f * f);
        this.buyButton = group3;
        this.buyButtonX = (root.getWidth() / 2.0f) - (this.buyButton.getWidth() / 2.0f);
        this.buyButton.setX(this.buyButtonX);
        root.addActor(this.buyButton);
        // The ad button appears only when a rewarded ad is ready and GameState.exitLimit() is
        // positive; the same number is formatted into its label.
        if (AdHelper.isRewardedReady() && GameState.exitLimit() > 0) {
            TransformableLabel rewardLabel = LabelFactory.createLabel(GameMain.formatText("wooden_popup_package_offer_reward", GameState.exitLimit()), GameMain.getText("wooden_popup_package_offer_action"));
            GameMain.fitLabel(rewardLabel, 200.0f);
            Actor adTag = new AtlasImage(getPopupAtlas(this.atlasKey), "watch_ads_tag");
            NinePatch patch2 = Assets.atlas.createPatch("action_button");
            NinePatchGroup adBackground = new NinePatchGroup(patch2, 0.0f, 55.0f);
            rewardLabel.setY(adBackground.getY(1) + 10.0f, 1);
            Localization.instance.getLanguage().equals("ru");
            Localization.instance.getLanguage().equals("in");
            float labelWidth = rewardLabel.getWidth();
            // Background width uses the label's scaled width plus 60; e.g. a label 250 wide at
            // scale 0.8 gives 200 + 60 = 260.
            adBackground.setWidth((rewardLabel.getScaleX() * labelWidth) + 60.0f);
            float labelWidth1 = rewardLabel.getWidth();
            float labelWidth2 = rewardLabel.getWidth();
            // Shifts the label left by half the width lost to scaling, then adds 35 padding: with
            // width 250 and scale 0.8, x = -(250 - 200) / 2 + 35 = 10.
            rewardLabel.setX((-(labelWidth1 - (rewardLabel.getScaleX() * labelWidth2)) / 2.0f) + 35.0f);
            // The tag sits 51 in from the background's right edge, with its centre 11 below the
            // top edge, so it straddles the top.
            adTag.setX((-51.0f * f) + adBackground.getWidth());
            adTag.setY((adBackground.getHeight() - (adTag.getHeight() / 2.0f)) - (f * 11.0f));
            Group group4 = new Group();
            group4.addActor(adBackground);
            group4.addActor(rewardLabel);
            group4.addActor(adTag);
            group4.setSize(adBackground.getWidth(), adBackground.getHeight());
            ButtonListeners.onClick(group4, this.offer.key, a_2.c(a_2.d("popup("), this.title, ")"), new ActionRunnable(12, this, group4));
            group4.setY(-5.0f * f);
            this.adButton = group4;
            // With two buttons, the buy button moves 118 left of centre, and the ad button starts
            // 8 before the buy button's right edge, so the two overlap slightly.
            this.buyButton.setX((root.getWidth() / 2.0f) - (this.buyButton.getWidth() / 2.0f) - 118.0f);
            this.adButton.setX(this.buyButton.getRight() - 8.0f);
            root.addActor(this.adButton);
        }
        // The buttons were added to root after the close button, so it is raised again to stay on
        // top.
        this.closeButton.toFront();
    }

    @Override
    public final boolean onBack() {
        if (!this.canClose && !this.rewardClaimed) {
            Actor content = this.contentGroup;
            Interpolation sineOut = Interpolation.sineOut;
            // The content moves left by its full width of 380 over 0.3 s; the delayed return below
            // starts as that move ends, so after 0.6 s the net offset is zero.
            content.addAction(Actions.moveBy(-380.0f, 0.0f, 0.3f, sineOut));
            Actions.moveBy(-380.0f, 0.0f, 0.3f, sineOut);
            // Back may not close an unclaimed offer: the offer swings out and back, and the press
            // is used up.
            content.addAction(Actions.delay(0.3f, Actions.moveBy(380.0f, 0.0f, 0.3f, Interpolation.sineIn)));
            return true;
        }
        // Normal close: the base class handles Back first, then the subclass is notified; true is
        // returned on both paths.
        super.onBack();
        onDismissed();
        return true;
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void onRelease() {
        // Resets the popup to an open, touchable state, with the backdrop fully transparent and
        // the content at scale 1 before the entry animation.
        setTouchable(Touchable.enabled);
        this.active = true;
        this.backdrop.getColor().a = 0.0f;
        this.content.setScale(1.0f);
        float offset = 480;
        // Starts the content off-screen, to the right by offsetX + 480; the sequence below moves
        // it back by exactly the same distance.
        this.content.moveBy(Assets.getOffsetX() + offset, 0.0f);
        setVisible(true);
        this.opening = true;
        GameScreen gameScreen = GameScreen.instance;
        if (gameScreen != null) {
            // The game screen's result is captured only when a game screen instance exists;
            // otherwise argument keeps its previous value.
            this.argument = gameScreen.collectResult();
        }
        // The backdrop fades to 0.4 alpha only when this is the sole popup in the manager.
        if (PopupManager.getInstance().size() == 1) {
            this.backdrop.addAction(Actions.alpha(0.4f, 0.4f));
        }
        // After a 0.4 s delay the content swings back over 0.7 s; then kind 0 and kind 1 run, and
        // kind 1 clears opening.
        this.content.addAction(Actions.sequence(Actions.delay(0.4f), Actions.moveBy(-(Assets.getOffsetX() + offset), 0.0f, 0.7f, new Interpolation.SwingOut(0.5f)), Actions.run(new PopupActionRunnable(this, 0)), Actions.run(new PopupActionRunnable(this, 1))));
    }
}
