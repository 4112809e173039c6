/*
 * Builds the popup shown before a level starts. It shows the level title, filled stars for the
 * current level, and a booster row, and it hands out starter boosters while any of the three is
 * still locked. The constructor picks the title and then calls buildUi. The close and play buttons
 * run Slot actions 3 and 4. dismiss replaces the base closing with its own fade and runs Slot
 * actions 0, 1 and 2 in that order before removing the popup. refresh resets the booster row,
 * which exists only once buildUi has run.
 */
package popup;

import app.contest.EndOfContentContest;
import app.gamecore.Constants;
import app.gamecore.Wallet;
import app.image.AtlasImage;
import app.image.ScaledImage;
import app.platform2.ScreenLock;
import app.platform2.LabelFactory;
import app.popup3.NinePatchGroup;
import app.screens.ChampionsLeagueScreen;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.GameMain;
import com.teskin.vanEvents.ItemTransactionEvent;
import app.text.Label2;
import app.assets.Assets;
import app.input.ButtonListeners;
import app.popup.PopupManager;
import widgets.BoostItemRow;
import widgets.SpreadEffect;

public final class StartLevelPopup extends BasePopup {

    public BoostItemRow boostPanel;

    public StartLevelPopup() {

        super(3);

        int startLevel = GameMain.getProfile().currentLevel;

        // The league title is used only while the contest is active and the champions league
        // screen exists and has started; otherwise the level number is shown.
        if (EndOfContentContest.isActive()) {
            final ChampionsLeagueScreen champsScreen = ChampionsLeagueScreen.instance;
            if (champsScreen != null && champsScreen.started) {
                // The user's score counts the league levels won, so score + 1 is the level that
                // starts, as LevelCompleteListener tracks it.
                title = GameMain.formatText("champions_league_restart_title",  EndOfContentContest.getInstance().getUserContestant().getScore() + 1);
            } else {
                title = GameMain.formatText("start_popup_start_level", startLevel);
            }
        } else {
            title = GameMain.formatText("start_popup_start_level", startLevel);
        }

        buildUi(content);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {

        super.draw(batch, parentAlpha);

        // Labels created on the "PopupAbs" layer are drawn after the popup body.
        Label2.drawLayer(batch, "PopupAbs");
    }

    @Override
    public final void buildUi(Group uiHolder) {

        clearContent();

        final SpreadEffect spreadEffect = new SpreadEffect(Assets.atlas);
        spreadEffect.setPosition(uiHolder.getWidth() / 2, uiHolder.getHeight() - 190);
        uiHolder.addActor(spreadEffect);

        // A star is filled when its position is within the stars earned: for example, 2 stars fill
        // positions 1 and 2 and leave 3 empty.
        for (int ord = 1; ord <= 3; ord++) {
            spreadEffect.addFilledStar(ord, ord <= GameMain.getProfile().getStarsAtCurrent());
        }

        ScaledImage str = new ScaledImage(getPopupAtlas(atlasKey).findRegion("partition"));
        str.setX(content.getWidth() / 2 - str.getWidth()/2);
        str.setY(content.getHeight() - 280 * 1);
        uiHolder.addActor(str);

        final Actor lvlTitle = LabelFactory.createLabel("boost_select_title", Constants.TEXT_COLOR, "PopupAbs");
        lvlTitle.setX(uiHolder.getWidth() / 2 - lvlTitle.getWidth() / 2);
        lvlTitle.setY(uiHolder.getHeight() - 305);
        uiHolder.addActor(lvlTitle);

        boolean hasAllBoosters = Wallet.isUnlocked("DYNAMITE_ID") && Wallet.isUnlocked("LIGHTENING_ID") &&
                Wallet.isUnlocked("HYPER_ID");

        // unlock the three boosters and grant three of each while any of them is still locked
        if ((GameMain.getProfile().getBoostStage() >= 0) && !hasAllBoosters) {

            // All three are unlocked and granted 3 each, even when only one of them was locked.
            Wallet.unlock("DYNAMITE_ID");
            Wallet.unlock("LIGHTENING_ID");
            Wallet.unlock("HYPER_ID");

            ItemTransactionEvent.Placement placement;
            placement = ItemTransactionEvent.Placement.game_start;

            Wallet.grantItem(3, placement, "DYNAMITE_ID");
            Wallet.grantItem(3, placement, "LIGHTENING_ID");
            Wallet.grantItem(3, placement, "HYPER_ID");
        }

        boostPanel = new BoostItemRow();
        boostPanel.setPosition(59, uiHolder.getHeight() / 1 - 420);
        uiHolder.addActor(boostPanel);

        // btn

        final NinePatch buttonBg = Assets.atlas.createPatch("action_button");

        final Actor icon = new AtlasImage(Assets.atlas, "play_sign");
        final float padding = 100;

        // The play button is 200 units wider than the play icon, with 100 units on each side.
        NinePatchGroup buttonGroup = new NinePatchGroup(buttonBg, icon.getWidth()+padding * 2, icon.getHeight());

        icon.setPosition(buttonGroup.getWidth() / 2 + 2, buttonGroup.getHeight() / 2 - 3, Align.center);

        final ScalableNonTransformableGroup playButton = new ScalableNonTransformableGroup();
        playButton.addActor(buttonGroup);
        playButton.addActor(icon);
        playButton.setSize(buttonGroup.getWidth(), buttonGroup.getHeight());

        playButton.setY(1 * -5f);
        playButton.setX(uiHolder.getWidth() / 2, Align.center);
        uiHolder.addActor(playButton);

        // Both buttons get Slot handlers bound to this popup; the play button's tracking id is
        // "popup(" + title + ")".
        ButtonListeners.onClick(closeButton, new Slot(this,3));

        ButtonListeners.onClick(playButton,
                androidx.activity.a_2.c(new StringBuilder().append("popup("), title, ")"), new Slot(this,4));
    }

    @Override
    public final boolean dismiss() {

        // Touch is disabled first, so no button fires while the popup closes.
        setTouchable(Touchable.disabled);
        closing = true;
        active = false;

        // A token of 0 means no screen lock is held, so only a nonzero token is released.
        if (token != 0) {
            ScreenLock.release(token);
        }

        // With at most one popup in the manager, the content and backdrop turn transparent at
        // once, with no fade.
        if (PopupManager.getInstance().size() <= 1) {
            content.setColor(1f, 1f, 1f, 0f);
            backdrop.setColor(1f, 1f, 1f, 0f);
        } else {
            final BasePopup prev = PopupManager.getInstance().top();
            final BasePopup current = PopupManager.getInstance().previous();

            // With other popups open, the backdrop of the popup returned by top() fades over 0.10
            // seconds to the baseAlpha of the one returned by previous().
            prev.backdrop.addAction(Actions.alpha(current.baseAlpha, 0.10f));

            revealPrevious();
        }

        // The Slot actions run in order 0, 1, 2, and only then is the popup removed from its
        // parent; returning true reports that the dismissal was handled here.
        this.addAction(Actions.sequence(
                Actions.run(new Slot(this,0)),
                Actions.run(new Slot(this,1)),
                Actions.run(new Slot(this,2)),
                Actions.removeActor()));

        return true;
    }

    @Override
    public final void refresh() {
        super.refresh();
        // boostPanel is assigned in buildUi, so this must not run before buildUi.
        boostPanel.reset();
    }

    @Override
    public final void onShown() {

    }
}
