/*
 * buildUi reads the place and reward from the current race. It lays out a full-screen background,
 * a column of title, place, coins and button, and a close button. onRelease and dismiss run the
 * open and close animations through ResultAction codes and hold a screen lock in between. draw
 * flushes the labels queued under BATCH_KEY.
 */
package app.telnevo;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.GameMain;

import app.assets.Assets;
import app.contest.RewardTable;
import app.gamecore.Constants;
import app.image.AtlasImage;
import app.image.ScreenActionTask;
import app.input.ButtonListeners;
import app.platform2.LabelFactory;
import app.platform2.ScreenLayout;
import app.platform2.ScreenLock;
import app.popup.PopupManager;
import app.popup3.NinePatchGroup;
import app.screens.GameScreen;
import app.text.Label2;
import game.contest.ContestHelper;
import game.contest.TelneVoContest;
import popup.BasePopup;

/**
 * Full-screen result of a finished piggy race: the player's place, the coins it wins and a collect
 * button. Collecting closes the popup and runs ScreenActionTask 23, which grants the coins, clears
 * the race and shows them in a coins popup. The life steps run through ResultAction codes.
 */
public final class RaceResultPopup extends BasePopup {

    /**
     * The label layer key shared by every label built here and by draw, which flushes that layer
     * after the popup itself.
     */
    public static final String BATCH_KEY = "PopupAbs";

    /**
     * The place and the coins shown, read from the race when the content is built.
     */
    public int place;
    public int coins;

    @Override
    public final void buildUi(Group layoutGroup) {
        // The group is cleared first, so a rebuild never stacks a second layout on top of the old
        // one.
        layoutGroup.clear();
        TelneVoContest race = ContestHelper.currentContest;
        place = race.getPosition();
        RewardTable reward = race.getCurrentReward();
        // A missing reward table and a missing COINS_ID entry both end up as 0 coins.
        Integer rewardCoins = reward == null ? null : reward.scores.get("COINS_ID");
        coins = rewardCoins == null ? 0 : rewardCoins;

        UnifiedTextureAtlas atlas = GameMain.loadAtlas("piggy_race_atlas");
        NinePatch bgPatch = atlas.createPatch("piggy_race_bg");
        // 20 larger than the screen and placed at -10, so it overhangs every edge by 10.
        Actor bg = new NinePatchGroup(bgPatch, Assets.getScreenWidth() + 20.0f, Assets.getScreenHeight() + 20.0f);
        bg.setPosition(-10.0f, -10.0f);
        Image flag = new Image(atlas.findRegion("Piggy_race_bg_flag"));
        // The flag is only ever scaled up, to span the background's width. For example, a 740-wide
        // background and a 370-wide flag give scale 2, while a flag wider than the background
        // keeps its size.
        float flagScale = bg.getWidth() / flag.getWidth();
        if (flagScale > 1.0f) {
            flag.setSize(flag.getWidth() * flagScale, flag.getHeight() * flagScale);
        }
        // The flag's top edge sits on the background's top edge, centred horizontally.
        flag.setPosition(bg.getX(Align.center), bg.getTop(), Align.top);
        layoutGroup.addActor(bg);
        layoutGroup.addActor(flag);
        closeButton = new AtlasImage(atlas, "Piggy_race_close_btn");
        // The close button runs ResultAction 0.
        ButtonListeners.onClick(closeButton, new app.telnevo.ResultAction(this, 0));

        Actor title = new AtlasImage(atlas, "Piggy_race");
        Label2 placeLabel = LabelFactory.createLabel("piggy_race_result_popup_place", Constants.LABEL_COLOR, BATCH_KEY);
        placeLabel.setText(GameMain.formatText("piggy_race_result_popup_place", place));
        placeLabel.pack();
        Label2 coinsLabel = LabelFactory.createLabel("piggy_race_result_popup_coins", Constants.LABEL_COLOR, BATCH_KEY);
        coinsLabel.setText(GameMain.formatText("piggy_race_result_popup_coins", ContestHelper.formatCount(coins)));
        coinsLabel.pack();

        Group button = new Group();
        Label2 buttonLabel = LabelFactory.createLabel("piggy_race_result_popup_btn", Constants.LABEL_COLOR, BATCH_KEY);
        // The button is the label's width plus 70, which leaves 35 on each side of the centred
        // label.
        NinePatchGroup buttonBg = new NinePatchGroup(atlas.createPatch("action_btn_big"), buttonLabel.getWidth() + 70.0f, 0.0f);
        buttonLabel.setPosition(buttonBg.getWidth() / 2.0f, buttonBg.getHeight() / 2.0f, Align.center);
        button.addActor(buttonBg);
        button.addActor(buttonLabel);
        button.setSize(buttonBg.getWidth(), buttonBg.getHeight());
        ButtonListeners.onClick(button, new CollectAction(this));

        // From the bottom up: button, coins, place and title, each 40 above the one below, all
        // centred on the widest of them.
        Group popupContent = new Group();
        popupContent.setTransform(false);
        // For example, a title 300 wide, labels 250 and 280 wide and a button 320 wide give width
        // 320, and every piece is centred at x 160.
        float width = Math.max(title.getWidth(), Math.max(placeLabel.getWidth(), Math.max(coinsLabel.getWidth(), button.getWidth())));
        button.setPosition(width / 2.0f, 0.0f, Align.bottom);
        // Each piece's bottom is set 40 above the top of the piece below it; for example, a
        // 90-high button puts the coins label's bottom at 130.
        coinsLabel.setPosition(width / 2.0f, button.getTop() + 40.0f, Align.bottom);
        placeLabel.setPosition(width / 2.0f, coinsLabel.getTop() + 40.0f, Align.bottom);
        title.setPosition(width / 2.0f, placeLabel.getTop() + 40.0f, Align.bottom);
        popupContent.addActor(button);
        popupContent.addActor(coinsLabel);
        popupContent.addActor(placeLabel);
        popupContent.addActor(title);
        // The height ends at the title's top, so the column is measured from 0 at the button's
        // bottom.
        popupContent.setSize(width, title.getTop());
        popupContent.setPosition(Assets.getScreenWidth() / 2.0f, Assets.getScreenHeight() / 2.0f, Align.center);
        // If centring would put the column below the bottom inset, as with tall content on a short
        // screen, it is lifted to 4 above the inset.
        if (popupContent.getY() < ScreenLayout.getBottomInset()) {
            popupContent.setY(ScreenLayout.getBottomInset() + 4.0f);
        }
        // The close button is placed 10 in from the right edge and 10 below the top inset.
        closeButton.setPosition(Assets.getScreenWidth() - 10.0f, Assets.getScreenHeight() - ScreenLayout.getTopInset() - 10.0f,
                Align.topRight);
        layoutGroup.addActor(popupContent);
        layoutGroup.addActor(closeButton);
        layoutGroup.setSize(Assets.getScreenWidth(), Assets.getScreenHeight());
        // Shifted back by the viewport offset so it covers the visible screen.
        layoutGroup.setPosition(-Assets.getOffsetX(), -Assets.getOffsetY());
    }

    /**
     * Shows the popup: it locks the screen beneath, takes the game screen's result and fades in
     * (ResultAction 4, fade, 5, 6).
     */
    @Override
    public final void onRelease() {
        setTouchable(Touchable.enabled);
        this.active = true;
        // The token is kept so dismiss can release exactly this lock; 0 means no lock is held.
        this.token = ScreenLock.acquire();
        setVisible(true);
        this.opening = true;
        if (GameScreen.instance != null) {
            // argument is taken from the game screen only when one exists; otherwise it keeps its
            // earlier value.
            this.argument = GameScreen.instance.collectResult();
        }
        // When this popup is the only one, its own backdrop fades to baseAlpha. With others open,
        // the top popup's backdrop is faded instead.
        if (PopupManager.getInstance().size() == 1) {
            this.backdrop.addAction(Actions.alpha(this.baseAlpha, 0.3f));
        } else {
            PopupManager.getInstance().top().backdrop.addAction(Actions.alpha(this.baseAlpha, 0.3f));
        }
        // The sequence runs its steps one after another, so ResultAction 4 runs before the 0.4 s
        // fade-in, and 5 and then 6 only after it has ended.
        this.content.addAction(Actions.sequence(Actions.run(new app.telnevo.ResultAction(this, 4)), Actions.fadeIn(0.4f, Interpolation.fade),
                Actions.run(new app.telnevo.ResultAction(this, 5)), Actions.run(new app.telnevo.ResultAction(this, 6))));
    }

    /**
     * Closes the popup: the lock is released, the content fades out and after 0.5 s ResultAction
     * 1, 2 and 3 clear closing, hand the result back and mark it closed.
     */
    @Override
    public final boolean dismiss() {
        // Returns false and does nothing when the popup is already closing or not on stage, so the
        // close never runs twice.
        if (closing || !hasParent()) {
            return false;
        }
        setTouchable(Touchable.disabled);
        this.closing = true;
        this.active = false;
        // Only a held lock is released, and the token is then zeroed, so no lock is ever released
        // twice.
        if (this.token != 0) {
            ScreenLock.release(this.token);
            this.token = 0;
        }
        // As the last popup, it fades out its content and its backdrop. Beneath another popup, it
        // restores the previous popup's alpha on the top backdrop and reveals the previous popup.
        if (PopupManager.getInstance().size() <= 1) {
            this.content.addAction(Actions.fadeOut(0.2f));
            this.backdrop.addAction(Actions.alpha(0.0f, 0.2f));
        } else {
            BasePopup top = PopupManager.getInstance().top();
            top.backdrop.addAction(Actions.alpha(PopupManager.getInstance().previous().baseAlpha, 0.1f));
            revealPrevious();
        }
        onHide();
        // removeActor comes last in the sequence, after the 0.5 s delay and ResultAction 1 to 3,
        // so the fades finish before the actor leaves the stage.
        addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new app.telnevo.ResultAction(this, 1)), Actions.run(new app.telnevo.ResultAction(this, 2)),
                Actions.run(new app.telnevo.ResultAction(this, 3)), Actions.removeActor()));
        return true;
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Label2.drawLayer(batch, BATCH_KEY);
    }

    /**
     * The collect button: closes the popup and claims the race reward.
     */
    public static final class CollectAction implements Runnable {
        public final RaceResultPopup popup;

        public CollectAction(RaceResultPopup popup) {
            this.popup = popup;
        }

        @Override
        public void run() {
            // The popup is closed through the manager before task 23 runs.
            PopupManager.getInstance().close(popup);
            new ScreenActionTask(23).run();
        }
    }
}
