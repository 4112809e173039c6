/*
 * Builds the tournament result popup from TournamentState. The constructor reads the player's
 * place and reward once, and buildUi only uses those fields. buildUi stacks a place label, a prize
 * label when the reward holds coins, and a collect button, then rewires the frame's close button.
 * Every way out (collect, close, back) goes through PvpPlacementRunnable.
 */
package app.popup;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.GameMain;

import app.contest.RewardTable;
import app.gamecore.Constants;
import app.input.ButtonListeners;
import app.platform2.LabelFactory;
import app.text.Label2;
import app.tournament.TournamentState;

/**
 * The end of the player's weekly PvP tournament room, queued by TaskScheduler once the room is
 * left (TournamentState.canShow): the player's place, the prize of the first three places and a
 * collect button. Collecting (PvpPlacementRunnable 2, or 1 without a prize) grants the prize,
 * resets the tournament and shows the prize in a coins popup; back collects without the popup.
 */
public final class TournamentRequest extends QueuedPopup {

    /**
     * The player's place in the room and its prize (null from the fourth place on), read when
     * the popup is made.
     */
    public final int place;
    public final RewardTable reward;

    public TournamentRequest() {
        style = 3;
        title = GameMain.getText("pvp_tournament_result_popup_title");
        place = TournamentState.current.getPosition(TournamentState.localPlayerId);
        reward = TournamentState.current.getReward();
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Label2.drawLayer(batch, "PopupAbs");
    }

    @Override
    public final void buildUi(Group root) {
        clearContent();
        Label2 placeLabel = LabelFactory.createLabel(GameMain.formatText("pvp_tournament_result_popup_place", place), GameMain.getText("pvp_tournament_result_popup_place"), Constants.TEXT_COLOR, "PopupAbs");
        placeLabel.setPosition(root.getWidth() / 2f, root.getHeight() - 200f, Align.center);
        root.addActor(placeLabel);
        // Only the "COINS_ID" score is shown. A reward without it gives no prize label, yet
        // collect still uses kind 2, because that kind is chosen by reward != null alone.
        Integer coins = reward == null ? null : reward.scores.get("COINS_ID");
        if (coins != null) {
            Label2 prizeLabel = LabelFactory.createLabel(GameMain.formatText("pvp_tournament_result_popup_prize", coins), GameMain.getText("pvp_tournament_result_popup_prize"), Constants.TEXT_COLOR, "PopupAbs");
            // getY is the place label's bottom edge after centring, so the prize label is centred
            // 40 units below it.
            prizeLabel.setPosition(root.getWidth() / 2f, placeLabel.getY() - 40f, Align.center);
            root.addActor(prizeLabel);
        }
        Actor collectButton = createButton(GameMain.translate("pvp_tournament_result_popup_btn"), 220f, new PvpPlacementRunnable(this, reward != null ? 2 : 1));
        // The button is aligned by its bottom at y -5, slightly below the content's bottom edge.
        collectButton.setPosition(root.getWidth() / 2f, -5f, Align.bottom);
        root.addActor(collectButton);
        // The frame's close button collects as well, without the coins popup.
        closeButton.clearListeners();
        // Because clearListeners runs first, a tap on the close button runs only this collect
        // action and not the frame's own close handling.
        ButtonListeners.onClick(closeButton, new PvpPlacementRunnable(this, 1));
    }

    @Override
    public final boolean onBack() {
        // Runs the collect step at once and returns true to report the back press as handled.
        new PvpPlacementRunnable(this, 1).run();
        return true;
    }
}
