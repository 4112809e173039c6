/*
 * Ad callbacks for OfferPopup's rewarded button. onClosed recentres the buy button and removes the
 * ad button. onRewarded marks the offer claimed and closes the popup. It then logs an in and an
 * out moves event for GameState.exitLimit() moves, advances GameState.exitStage and adds that many
 * points to the game screen.
 */
package popup;

import androidx.activity.a_2;
import app.platform2.AdHelper;
import app.popup.PopupManager;
import app.screens.GameScreen;
import app.state.GameState;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.zentafen.three.game.GameMain;
import com.teskin.vanEvents.ItemTransactionEvent;
import com.teskin.vanEvents.VANSystem;

public final class RewardedPopupListener implements AdHelper.Listener {
    public final OfferPopup popup;

    /**
     * Copied into sub_placement on both logged events.
     */
    public final String subPlacement;

    public final Group button;

    public RewardedPopupListener(OfferPopup offerPopup, String str, Group group) {
        this.popup = offerPopup;
        this.subPlacement = str;
        this.button = group;
    }

    @Override
    public final void onClosed() {
        OfferPopup offerPopup = this.popup;
        // Restores the centred position saved in buildUi, undoing the 118 shift made to fit the ad
        // button.
        offerPopup.buyButton.setX(offerPopup.buyButtonX);
        this.button.remove();
    }

    @Override
    public final void onRewarded() {
        this.popup.rewardClaimed = true;
        PopupManager.getInstance().close(this.popup);
        ItemTransactionEvent.TransactionItem transactionItem = ItemTransactionEvent.TransactionItem.moves;
        ItemTransactionEvent.TransactionType transactionType = ItemTransactionEvent.TransactionType.in;
        ItemTransactionEvent.Placement placement = ItemTransactionEvent.Placement.level_end_offer_rv;
        // The in event reports exitLimit moves with the same value as the balance; the out event
        // below reports the same count with a balance of 0.
        ItemTransactionEvent createTransactionWithLevel = ItemTransactionEvent.createTransactionWithLevel(transactionItem, transactionType, placement, GameState.exitLimit(), GameState.exitLimit());
        StringBuilder levelText = a_2.d("");
        levelText.append(GameMain.getProfile().currentLevel);
        createTransactionWithLevel.level = levelText.toString();
        createTransactionWithLevel.sub_placement = this.subPlacement;
        VANSystem.getInstance().trackEvent("item_transaction", createTransactionWithLevel.convertToParamsAndFree());
        ItemTransactionEvent createTransactionWithLevel2 = ItemTransactionEvent.createTransactionWithLevel(transactionItem, ItemTransactionEvent.TransactionType.out, placement, GameState.exitLimit(), 0);
        StringBuilder levelText2 = a_2.d("");
        levelText2.append(GameMain.getProfile().currentLevel);
        createTransactionWithLevel2.level = levelText2.toString();
        createTransactionWithLevel2.sub_placement = this.subPlacement;
        VANSystem.getInstance().trackEvent("item_transaction", createTransactionWithLevel2.convertToParamsAndFree());
        GameScreen gameScreen = GameScreen.instance;
        // Read before exitStage is incremented, so the points match the count reported in the
        // events.
        int exitLimit = GameState.exitLimit();
        gameScreen.getClass();
        GameState.exitStage++;
        gameScreen.addScore(exitLimit);
    }
}
