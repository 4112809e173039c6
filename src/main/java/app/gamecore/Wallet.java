/*
 * Keeps the player's coin and item balances as integers in GameMain preferences. Coins are stored
 * under "COINS_ID", other items under their own names, and unlocks as "<name>_UNLOCK" booleans.
 * addCoins, purchaseItem, grantItem and processIapPurchase track an item_transaction event
 * carrying the new balance, then store and flush it; addItem stores without an event. The name
 * "ADS_FREE_TIMED" is sent to AdsFreeTimer instead of being stored as a count. On first access,
 * getOrInitCoins seeds the balance with 100 coins.
 */
package app.gamecore;

import static com.teskin.vanEvents.ItemTransactionEvent.fromInventory;

import com.zentafen.three.game.EventDispatcher;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.PlayerProfile;
import com.teskin.vanEvents.ItemTransactionEvent;
import com.teskin.vanEvents.VANSystem;

import com.applovin.impl.sdk.a0_2;
import adsfree.AdsFreeTimer;
import audio.SoundPlayer;
import app.screens.BaseScreen;
import shop.ShopCatalog;
import shop.ShopItem;
import app.input.ButtonListeners;

import java.util.Map;
import java.util.Set;

public final class Wallet {
    public static void addCoins(int amount, ItemTransactionEvent.Placement placement, String subPlacement) {
        // Reading through getOrInitCoins seeds 100 coins, with their own event, when this is the
        // first coin access.
        int currentCoins = getOrInitCoins();
    
        // A negative amount is reported as an out transaction of its absolute value: 250 coins and
        // an amount of -100 give quantity 100 and balance 150. Zero takes the in branch.
        if (amount < 0) {
            ItemTransactionEvent event = ItemTransactionEvent.createTransaction(fromInventory("COINS_ID"), ItemTransactionEvent.TransactionType.out, placement, -amount, currentCoins + amount);
            event.level = "" + GameMain.getProfile().currentLevel;
            if (subPlacement != null) {
                event.sub_placement = subPlacement;
            }
            VANSystem.getInstance().trackEvent("item_transaction", event.convertToParamsAndFree());
        } else {
            ItemTransactionEvent event = ItemTransactionEvent.createTransaction(fromInventory("COINS_ID"), ItemTransactionEvent.TransactionType.in, placement, amount, currentCoins + amount);
            event.level = "" + GameMain.getProfile().currentLevel;
            if (subPlacement != null) {
                event.sub_placement = subPlacement;
            }
            VANSystem.getInstance().trackEvent("item_transaction", event.convertToParamsAndFree());
        }
    
        // The sum is stored after tracking and matches the balance the event reported.
        GameMain.getPreferences().putInteger("COINS_ID", currentCoins + amount).flush();
    }
    
    public static void addItem(int amount, String itemName) {
        if (itemName.equals("ADS_FREE_TIMED")) {
            // The amount extends the timer, and nothing is stored under the item name.
            AdsFreeTimer.extend(amount);
            return;
        }
        
        int currentAmount = getItemCount(itemName);
        // No event is tracked here; processIapPurchase tracks its own event before calling this.
        GameMain.getPreferences().putInteger(itemName, currentAmount + amount).flush();
    }
    
    public static void purchaseItem(String itemName, int quantity, ItemTransactionEvent.Placement placement, int cost) {
        // The timer is extended, and the method returns before any event or coin charge below.
        if (itemName.equals("ADS_FREE_TIMED")) {
            AdsFreeTimer.extend(quantity);
            return;
        }
        
        int currentAmount = getItemCount(itemName);
        
        ItemTransactionEvent event = ItemTransactionEvent.createTransaction(fromInventory(itemName), ItemTransactionEvent.TransactionType.in, placement, quantity, currentAmount + quantity);
        event.level = "" + GameMain.getProfile().currentLevel;
        event.total_price = cost;
        // Float division gives the price per unit: a cost of 90 for quantity 3 gives 30.0.
        event.unit_cost = cost / (float)quantity;
        VANSystem.getInstance().trackEvent("item_transaction", event.convertToParamsAndFree());
        
        GameMain.getPreferences().putInteger(itemName, currentAmount + quantity).flush();
        
        // The coins are charged last, through addCoins with a negative amount, which tracks its
        // own out event.
        addCoins(-cost, placement, null);
    }
    
    public static void grantItem(int quantity, ItemTransactionEvent.Placement placement, String itemName) {
        if (itemName.equals("ADS_FREE_TIMED")) {
            AdsFreeTimer.extend(quantity);
            return;
        }
        
        int currentCount = getItemCount(itemName);
        
        // Uses the same sign rule as addCoins, but the event comes from
        // createTransactionWithLevel.
        if (quantity < 0) {
            ItemTransactionEvent event = ItemTransactionEvent.createTransactionWithLevel(fromInventory(itemName), ItemTransactionEvent.TransactionType.out, placement, -quantity, currentCount + quantity);
            event.level = "" + GameMain.getProfile().currentLevel;
            VANSystem.getInstance().trackEvent("item_transaction", event.convertToParamsAndFree());
        } else {
            ItemTransactionEvent event = ItemTransactionEvent.createTransactionWithLevel(fromInventory(itemName), ItemTransactionEvent.TransactionType.in, placement, quantity, currentCount + quantity);
            event.level = "" + GameMain.getProfile().currentLevel;
            VANSystem.getInstance().trackEvent("item_transaction", event.convertToParamsAndFree());
        }
        
        GameMain.getPreferences().putInteger(itemName, currentCount + quantity).flush();
    }
    
    public static int getOrInitCoins() {
        if (!GameMain.getPreferences().contains("COINS_ID")) {
            // On the first read, an in event of 100 with placement game_start is tracked at level
            // "1" and 100 is stored, so later reads return the stored value.
            ItemTransactionEvent event = ItemTransactionEvent.createTransaction(fromInventory("COINS_ID"), ItemTransactionEvent.TransactionType.in, ItemTransactionEvent.Placement.game_start, 100, 100);
            event.level = "1";
            VANSystem.getInstance().trackEvent("item_transaction", event.convertToParamsAndFree());
            
            GameMain.getPreferences().putInteger("COINS_ID", 100).flush();
        }
        
        return GameMain.getPreferences().getInteger("COINS_ID", 100);
    
    }
    
    public static int getItemCount(String itemName) {
        return GameMain.getPreferences().getInteger(itemName, 0);
    }
    
    public static boolean isUnlocked(String itemName) {
        return GameMain.getPreferences().getBoolean(itemName + "_UNLOCK", false);
    }
    
    public static void processIapPurchase(ShopItem item) {
        SoundPlayer.play(59);
        
        // currentCoins is the balance before the credit and feeds the event's resulting balance;
        // coins is read again for the stored sum and holds the same value.
        int currentCoins = getOrInitCoins();
        
        int coins = getOrInitCoins();
        GameMain.getPreferences().putInteger("COINS_ID", coins + item.coins).flush();
        ItemTransactionEvent event = ItemTransactionEvent.createTransaction(fromInventory("COINS_ID"), ItemTransactionEvent.TransactionType.in, ItemTransactionEvent.Placement.shop, item.coins, currentCoins + item.coins);
        event.level = "" + GameMain.getProfile().currentLevel;
        event.currency_used = "iap";
        event.iap_local_currency = item.currency;
        
        try {
            // total_price is the multiplier times the parsed price, and unit_cost divides it per
            // coin. For example, price "4.99", multiplier 1 and 500 coins give 4.99 and about
            // 0.00998. A price that fails to parse leaves both at 0.
            event.total_price = item.multiplier * Float.parseFloat(item.price);
            event.unit_cost = event.total_price / item.coins;
            
        } catch (Exception ex) {
            event.total_price = 0;
            event.unit_cost = 0;
        }
    
        VANSystem.getInstance().trackEvent("item_transaction", event.convertToParamsAndFree());
        
        ButtonListeners.runIf(BaseScreen.current != null, new a0_2(3));
        ButtonListeners.runIf(item.id.equals("bundle.beginner"), new a0_2(4));
    
        // mark the player as ads free
        PlayerProfile player = GameMain.getProfile();
        // The ads-free mark is set both on the in-memory profile and in its preferences. Then
        // "reconfigure.ads" is broadcast so listeners can react.
        player.adsRemoved = true;
        player.prefs.putBoolean("ads.free", true).flush();
        EventDispatcher.send("reconfigure.ads", null);
    
        // Exclusive items refresh the shop catalog and record "first.buy" in the catalog
        // preferences.
        if (item.exclusive) {
            ShopCatalog.refresh();
            ShopCatalog.prefs.putBoolean("first.buy", true).flush();
        }
    
        for (Map.Entry entry : (Set<Map.Entry>) item.rewards.entrySet()) {
            // Each reward entry maps an item name to an amount; the prior count gives the event's
            // resulting balance.
            int prevAmount = Wallet.getItemCount((String) entry.getKey());
            
            ItemTransactionEvent transactionEvent = ItemTransactionEvent.createTransactionWithLevel(fromInventory((String) entry.getKey()), ItemTransactionEvent.TransactionType.in, ItemTransactionEvent.Placement.shop, (Integer) entry.getValue(), (Integer) entry.getValue() + prevAmount);
            transactionEvent.level = "" + GameMain.getProfile().currentLevel;
            transactionEvent.currency_used = "iap";
            transactionEvent.iap_local_currency = item.currency;
    
            try {
                // Here the unit cost is the price times the item weight: "4.99" with weight 0.1
                // and 3 units gives 0.499 each and 1.497 in total.
                transactionEvent.unit_cost = Float.parseFloat(item.price) * item.weight;
                transactionEvent.total_price = transactionEvent.unit_cost * (Integer) entry.getValue();
            }
            catch (Exception e)
            {
                transactionEvent.total_price = 0;
                transactionEvent.unit_cost = 0;
            }
    
            VANSystem.getInstance().trackEvent("item_transaction", transactionEvent.convertToParamsAndFree());
            
            // addItem tracks no event of its own, so the event above is the only report of this
            // reward. An "ADS_FREE_TIMED" reward extends the timer instead of being stored.
            Wallet.addItem((Integer) entry.getValue(), (String) entry.getKey());
        }
    }
    
    public static void unlock(String itemName) {
        // isUnlocked reads this same key and returns false until this method has stored true.
        GameMain.getPreferences().putBoolean(itemName + "_UNLOCK", true).flush();
    }
}
