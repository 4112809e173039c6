/*
 * Dispatches OfferPopup actions by kind. Kind 1 ends the opening state at the end of onRelease's
 * animation. Kind 2 grants a purchased offer. Every kind above 2 (buildUi uses 3) checks the coin
 * balance before running the pending grant, or opens the shop instead. The grant closes the popup
 * first, then deducts the price, then logs an in and an out transaction per reward and applies the
 * reward to game state.
 */
package popup;

import androidx.activity.a_2;
import app.gamecore.Wallet;
import app.popup.PopupManager;
import app.screens.GameScreen;
import app.shop.PendingCallback;
import app.shop.ShopPopup;
import app.state.GameState;
import app.assets.Assets;
import com.badlogic.gdx.math.MathUtils;
import com.zentafen.three.game.GameMain;
import com.teskin.vanEvents.ItemTransactionEvent;
import com.teskin.vanEvents.VANSystem;
import shop.PackageCatalog;
import util.Triple;

public final class PopupActionRunnable implements Runnable {

    /**
     * 0 and 1 come from OfferPopup.onRelease, 2 is the pending grant, and 3 is the buy click;
     * kinds beyond 2 all reach the default branch.
     */
    public final int kind;

    public final OfferPopup popup;

    public PopupActionRunnable(OfferPopup offerPopup, int i) {
        this.kind = i;
        this.popup = offerPopup;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.popup.getClass();
                return;
            case 1:
                this.popup.opening = false;
                return;
            case 2:
                OfferPopup offerPopup = this.popup;
                // Set before closing, so Back can no longer treat the offer as unclaimed.
                offerPopup.rewardClaimed = true;
                String str = offerPopup.offer.key;
                boolean z = GameState.initialized;
                // Advancing moveKeyIndex makes RestartRunnable offer the next entry of
                // GameState.moveKeys; once the index passes the array's end, no restart offer is
                // made.
                if (str.contains("moves")) {
                    GameState.moveKeyIndex++;
                }
                if (str.contains("exit")) {
                    // The index is clamped to the last exit key, and each purchase past the end
                    // raises the price of "package.exit.3" by 50. For example, with 3 keys and
                    // index 2, i becomes 3, is reset to 2, and the price grows by 50.
                    int i = GameState.exitKeyIndex + 1;
                    GameState.exitKeyIndex = i;
                    if (i >= GameState.exitKeys.length) {
                        GameState.exitKeyIndex = GameState.exitKeys.length - 1;
                        PackageCatalog.getPackage("package.exit.3").amount += 50;
                    }
                }
                PopupManager.getInstance().close(offerPopup);
                PackageCatalog.PackageInfo packageInfo = offerPopup.offer;
                // The price is deducted as a negative coin change at the level_end_offer
                // placement.
                Wallet.addCoins(-packageInfo.amount, ItemTransactionEvent.Placement.level_end_offer, null);
                // Each reward triple holds an item id string, an Integer count and a Float unit
                // cost in coins.
                for (Triple triple : packageInfo.rewards) {
                    // Items with a nonzero asset id log an "in" event whose balance is count plus
                    // the current holding, and an "out" event whose balance is the current
                    // holding. Their total_price is round(unit cost × count), e.g. 2 at 45.5 gives
                    // 91.
                    if (Assets.itemId((String) triple.first) != 0) {
                        int itemCount = Wallet.getItemCount((String) triple.first);
                        ItemTransactionEvent.TransactionItem fromInventory = ItemTransactionEvent.fromInventory((String) triple.first);
                        ItemTransactionEvent.TransactionType transactionType = ItemTransactionEvent.TransactionType.in;
                        ItemTransactionEvent.Placement placement = ItemTransactionEvent.Placement.level_end_offer;
                        ItemTransactionEvent createTransactionWithLevel = ItemTransactionEvent.createTransactionWithLevel(fromInventory, transactionType, placement, (Integer) triple.second, ((Integer) triple.second).intValue() + itemCount);
                        StringBuilder levelText = a_2.d("");
                        levelText.append(GameMain.getProfile().currentLevel);
                        createTransactionWithLevel.level = levelText.toString();
                        createTransactionWithLevel.unit_cost = (Float) triple.third;
                        createTransactionWithLevel.total_price = MathUtils.round((Float) triple.third * ((Integer) triple.second).intValue());
                        createTransactionWithLevel.currency_used = "COINS_ID";
                        VANSystem.getInstance().trackEvent("item_transaction", createTransactionWithLevel.convertToParamsAndFree());
                        ItemTransactionEvent createTransactionWithLevel2 = ItemTransactionEvent.createTransactionWithLevel(ItemTransactionEvent.fromInventory((String) triple.first), ItemTransactionEvent.TransactionType.out, placement, (Integer) triple.second, itemCount);
                        StringBuilder levelText2 = a_2.d("");
                        levelText2.append(GameMain.getProfile().currentLevel);
                        createTransactionWithLevel2.level = levelText2.toString();
                        VANSystem.getInstance().trackEvent("item_transaction", createTransactionWithLevel2.convertToParamsAndFree());
                        // The item's numeric id is recorded in GameState.collectedItemIds.
                        GameState.collectedItemIds.add(Integer.valueOf(Assets.itemId((String) triple.first)));
                    } else if (((String) triple.first).equals("MOVES_5_ID")) {
                        ItemTransactionEvent createTransactionWithLevel3 = ItemTransactionEvent.createTransactionWithLevel(ItemTransactionEvent.TransactionItem.moves, ItemTransactionEvent.TransactionType.in, ItemTransactionEvent.Placement.level_end_offer, ((Integer) triple.second).intValue() * 5, ((Integer) triple.second).intValue() * 5);
                        StringBuilder levelText3 = a_2.d("");
                        levelText3.append(GameMain.getProfile().currentLevel);
                        createTransactionWithLevel3.level = levelText3.toString();
                        createTransactionWithLevel3.unit_cost = ((Float) triple.third).floatValue() / 5.0f;
                        createTransactionWithLevel3.total_price = ((Float) triple.third).floatValue();
                        createTransactionWithLevel3.currency_used = "COINS_ID";
                        VANSystem.getInstance().trackEvent("item_transaction", createTransactionWithLevel3.convertToParamsAndFree());
                        ItemTransactionEvent createTransactionWithLevel4 = ItemTransactionEvent.createTransactionWithLevel(ItemTransactionEvent.TransactionItem.moves, ItemTransactionEvent.TransactionType.out, ItemTransactionEvent.Placement.level_end_offer, ((Integer) triple.second).intValue() * 5, 0);
                        StringBuilder levelText4 = a_2.d("");
                        levelText4.append(GameMain.getProfile().currentLevel);
                        createTransactionWithLevel4.level = levelText4.toString();
                        VANSystem.getInstance().trackEvent("item_transaction", createTransactionWithLevel4.convertToParamsAndFree());
                        GameScreen.instance.addScore(5);
                        GameState.tickCounter += 5;
                    }
                }
                return;
            default:
                OfferPopup offerPopup2 = this.popup;
                offerPopup2.getClass();
                // With enough coins (e.g. 300 against a price of 250), runAndClear runs the kind-2
                // grant stored in buildUi; otherwise the shop opens and runAndClear is not called.
                if (Wallet.getOrInitCoins() >= offerPopup2.offer.amount) {
                    PendingCallback.runAndClear();
                    return;
                } else {
                    PopupManager.getInstance().show(new ShopPopup());
                    return;
                }
        }
    }
}
