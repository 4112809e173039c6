// Stand-in for the VAN analytics library's ItemTransactionEvent (com.teskin.vanEvents, served by no registry):
// one change of an item balance (coins, boosters, moves...), taken from a pool, filled by the caller and
// turned into the parameters of an "item_transaction" event.
package com.teskin.vanEvents;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class ItemTransactionEvent {

    private static final ArrayDeque<ItemTransactionEvent> pool = new ArrayDeque<>();

    private TransactionItem item;
    private TransactionType type;
    private Placement placement;
    private int quantity;
    /** The balance after the change. */
    private int balance;
    public String level;
    public String sub_placement;
    public float unit_cost;
    public float total_price;
    public String currency_used;
    public String iap_local_currency;
    /** Set by createTransactionWithLevel: the level goes into the parameters even when the caller left it unset. */
    private boolean withLevel;

    private ItemTransactionEvent() {
    }

    /** The transaction item of an inventory key: "GOLD_TICKETS_ID" is gold_tickets. */
    public static TransactionItem fromInventory(String inventoryKey) {
        String name = inventoryKey.endsWith("_ID")
                ? inventoryKey.substring(0, inventoryKey.length() - 3)
                : inventoryKey;
        return new TransactionItem(name.toLowerCase(Locale.ROOT));
    }

    public static ItemTransactionEvent createTransaction(TransactionItem item, TransactionType type,
            Placement placement, int quantity, int balance) {
        ItemTransactionEvent event;
        synchronized (pool) {
            event = pool.isEmpty() ? new ItemTransactionEvent() : pool.pop();
        }
        event.item = item;
        event.type = type;
        event.placement = placement;
        event.quantity = quantity;
        event.balance = balance;
        return event;
    }

    /** As createTransaction, for an event whose parameters always carry the level. */
    public static ItemTransactionEvent createTransactionWithLevel(TransactionItem item, TransactionType type,
            Placement placement, int quantity, int balance) {
        ItemTransactionEvent event = createTransaction(item, type, placement, quantity, balance);
        event.withLevel = true;
        return event;
    }

    /** The event's parameters, by name; the event itself is cleared and goes back to the pool. */
    public Map<String, Object> convertToParamsAndFree() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("item", item.name);
        params.put("transaction_type", type.name());
        params.put("placement", placement.name());
        params.put("quantity", quantity);
        params.put("balance", balance);
        if (level != null || withLevel) {
            params.put("level", level);
        }
        if (sub_placement != null) {
            params.put("sub_placement", sub_placement);
        }
        params.put("unit_cost", unit_cost);
        params.put("total_price", total_price);
        if (currency_used != null) {
            params.put("currency_used", currency_used);
        }
        if (iap_local_currency != null) {
            params.put("iap_local_currency", iap_local_currency);
        }
        item = null;
        type = null;
        placement = null;
        quantity = 0;
        balance = 0;
        level = null;
        sub_placement = null;
        unit_cost = 0;
        total_price = 0;
        currency_used = null;
        iap_local_currency = null;
        withLevel = false;
        synchronized (pool) {
            pool.push(this);
        }
        return params;
    }

    /** What changed hands, named as the event reports it. */
    public static final class TransactionItem {

        public static final TransactionItem moves = new TransactionItem("moves");

        public final String name;

        TransactionItem(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public enum TransactionType {
        in,
        out
    }

    /** Where in the game the transaction happened. */
    public enum Placement {
        daily_bonus,
        end_of_game_contest,
        extra_spin_wheel,
        extra_spin_wheel_rv_multiplier,
        game_start,
        in_game_play,
        level_end,
        level_end_offer,
        level_end_offer_rv,
        level_end_rv,
        meta_rv,
        meta_screen,
        piggy_race,
        pvp,
        quests,
        race,
        shop,
        shop_popup,
        spin_wheel,
        spin_wheel_rv_multiplier,
        throne_race,
        throne_race_rv,
        update,
        victory_rv_panel,
        weekly_race
    }
}
