/*
 * Keeps a static list of in-app shop items, built from hard-coded definitions plus prices and
 * currencies read from the game's preferences. The first refresh or findItem builds the list, and
 * reload(true) rebuilds it into the same list object. Bundles are made through ShopItemBuilder,
 * which fills booster rewards and a weight. Coin packs and special items are filled field by
 * field. Entry to the list is guarded by the class monitor. Whether the beginner bundle is listed
 * depends on a stored purchase flag, so after that flag is set, a forced reload drops it.
 */
package shop;

import com.badlogic.gdx.Preferences;
import com.zentafen.three.game.GameMain;

import shop.ShopItem.ShopItemBuilder;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeMap;

public final class ShopCatalog
{
  /**
   * Taken from GameMain on the first reload and kept for all later ones.
   */
  public static Preferences prefs;

  /**
   * Null until the first reload. After that the same instance is cleared and refilled, so any
   * reference a caller holds sees the new contents after a forced reload.
   */
  public static LinkedList<ShopItem> items;
  /**
   * Fifteen product ids, the same ids the items use. The list holds these ids whether or not the
   * beginner bundle is currently in items.
   */
  public static final String[] productIds = { "bundle.beginner", "bundle.jewels", "bundle.super", "bundle.mega", "bundle.giant", "bundle.champion", "coins.beginner", "coins.jewels", "coins.super", "coins.mega", "coins.giant", "coins.champion", "special.offer.beginner", "remove.ads",
    "pvp.tournament.tokens" };

  /**
   * Builds the list if needed, then scans in list order and returns the first item whose id
   * matches exactly. Returns null for unknown ids, and also for "bundle.beginner" once that bundle
   * has been left out.
   */
  public static ShopItem findItem(String paramString)
  {
    refresh();
    Iterator iterator = items.iterator();
    while (iterator.hasNext())
    {
      ShopItem shopItem = (ShopItem)iterator.next();
      if (shopItem.id.equals(paramString)) {
        return shopItem;
      }
    }
    return null;
  }

  public static void refresh()
  {
    // Locks the same class monitor that the static synchronized reload uses. Java monitors are
    // reentrant, so the nested lock does not block.
    synchronized (ShopCatalog.class)
    {
      reload(false);
      return;
    }
  }

  /**
   * Passing true forces a rebuild from current preferences. Passing false builds only when items
   * is still null.
   */
  public static synchronized void reload(boolean paramBoolean)
  {
    LinkedList linkedList = items;

    if (linkedList == null || paramBoolean)
    {
        if (linkedList == null) {
            items = new LinkedList();
        } else {
            // Clearing rather than replacing keeps the list identity, so stale entries do not
            // remain next to the new ones.
            linkedList.clear();
        }
        if (prefs == null)
        {
            // The preferences store is fetched once and reused across reloads.
            prefs = GameMain.getPreferences();
        }

        ShopItemBuilder shopItemBuilder = new ShopItemBuilder();
        // Sets coins to 200 and multiplier to 0.75.
        shopItemBuilder.setAmountAndRate(0.75f, 200);
        shopItemBuilder.item.id = "bundle.beginner";
        shopItemBuilder.item.visible = true;
        shopItemBuilder.item.icon = "beginner_bundle";
        shopItemBuilder.setTitle("shop_bundle_beginner_title");
        // Sets each of the seven boosters to count 1. Weight becomes 0.25 / (1 × 7) ≈ 0.0357.
        shopItemBuilder.addRewards(0.25f, 1);
        shopItemBuilder.item.badge = "shop_sale";
        // The sale-badged bundles (beginner, super, champion) carry discount and bonus ratios. The
        // other bundles leave these fields at 0.
        shopItemBuilder.item.discountRatio = 0.92f;
        shopItemBuilder.item.bonusRatio = 0.8f;
        shopItemBuilder.item.badgeLabel = "shop_sale";
        // Price and currency are strings from preferences under the product id and the id plus
        // "_currency". The defaults are "1.99" and "usd".
        shopItemBuilder.item.price = prefs.getString("bundle.beginner", "1.99");
        shopItemBuilder.item.currency = prefs.getString("bundle.beginner_currency", "usd");

        ShopItemBuilder shopItemBuilder2 = new ShopItemBuilder();
        shopItemBuilder2.setAmountAndRate(0.71428573f, 500);
        shopItemBuilder2.item.id = "bundle.jewels";
        shopItemBuilder2.item.visible = true;
        shopItemBuilder2.item.icon = "jewel_bundle";
        shopItemBuilder2.setTitle("shop_bundle_jewels_title");
        shopItemBuilder2.addRewards(0.2857143f, 1);
        shopItemBuilder2.item.price = prefs.getString("bundle.jewels", "6.99");
        shopItemBuilder2.item.currency = prefs.getString("bundle.jewels_currency", "usd");

        ShopItemBuilder shopItemBuilder3 = new ShopItemBuilder();
        shopItemBuilder3.setAmountAndRate(0.7692308f, 1000);
        shopItemBuilder3.item.id = "bundle.super";
        shopItemBuilder3.item.visible = true;
        shopItemBuilder3.item.icon = "super_bundle";
        shopItemBuilder3.setTitle("shop_bundle_super_title");
        // Count 3 of each booster. Weight is 0.3 / 21 ≈ 0.0143.
        shopItemBuilder3.addRewards(0.3f, 3);
        shopItemBuilder3.item.badge = "shop_most_popular";
        shopItemBuilder3.item.discountRatio = 0.92f;
        shopItemBuilder3.item.bonusRatio = 0.8f;
        shopItemBuilder3.item.badgeLabel = "shop_most_popular";
        shopItemBuilder3.item.price = prefs.getString("bundle.super", "12.99");
        shopItemBuilder3.item.currency = prefs.getString("bundle.super_currency", "usd");

        ShopItemBuilder shopItemBuilder4 = new ShopItemBuilder();
        shopItemBuilder4.setAmountAndRate(0.8f, 2000);
        shopItemBuilder4.item.id = "bundle.mega";
        shopItemBuilder4.item.visible = true;
        shopItemBuilder4.item.icon = "mega_bundle";
        shopItemBuilder4.setTitle("shop_bundle_mega_title");
        shopItemBuilder4.addRewards(0.2f, 6);
        shopItemBuilder4.item.price = prefs.getString("bundle.mega", "24.99");
        shopItemBuilder4.item.currency = prefs.getString("bundle.mega_currency", "usd");

        ShopItemBuilder shopItemBuilder5 = new ShopItemBuilder();
        shopItemBuilder5.setAmountAndRate(0.8f, 4000);
        shopItemBuilder5.item.id = "bundle.giant";
        shopItemBuilder5.item.visible = true;
        shopItemBuilder5.item.icon = "giant_bundle";
        shopItemBuilder5.setTitle("shop_bundle_giant_title");
        shopItemBuilder5.addRewards(0.2f, 12);
        shopItemBuilder5.item.price = prefs.getString("bundle.giant", "49.99");
        shopItemBuilder5.item.currency = prefs.getString("bundle.giant_currency", "usd");

        ShopItemBuilder shopItemBuilder6 = new ShopItemBuilder();
        shopItemBuilder6.setAmountAndRate(0.8f, 8000);
        shopItemBuilder6.item.id = "bundle.champion";
        shopItemBuilder6.item.visible = true;
        shopItemBuilder6.item.icon = "champion_bundle";
        shopItemBuilder6.setTitle("shop_bundle_champion_title");
        // Count 25 of each booster. Weight is 0.2 / 175 ≈ 0.00114.
        shopItemBuilder6.addRewards(0.2f, 25);
        shopItemBuilder6.item.badge = "shop_best_value";
        shopItemBuilder6.item.discountRatio = 0.92f;
        shopItemBuilder6.item.bonusRatio = 0.8f;
        shopItemBuilder6.item.badgeLabel = "shop_best_value";
        shopItemBuilder6.item.price = prefs.getString("bundle.champion", "99.99");
        shopItemBuilder6.item.currency = prefs.getString("bundle.champion_currency", "usd");

        // Coin packs are built without the builder. They set the same icon and an empty reward map
        // by hand, a multiplier of 1.0, and no title key.
        ShopItem shopItem1 = new ShopItem();
        shopItem1.icon = "shop_item_cont";
        shopItem1.rewards = new TreeMap();
        shopItem1.coins = 150;
        shopItem1.multiplier = 1.0f;
        shopItem1.id = "coins.beginner";
        shopItem1.visible = true;
        shopItem1.price = prefs.getString("coins.beginner", "1.99");
        shopItem1.currency = prefs.getString("coins.beginner_currency", "usd");

        ShopItem shopItem2 = new ShopItem();
        shopItem2.icon = "shop_item_cont";
        shopItem2.rewards = new TreeMap();
        shopItem2.coins = 500;
        shopItem2.multiplier = 1.0f;
        shopItem2.id = "coins.jewels";
        shopItem2.visible = true;
        shopItem2.price = prefs.getString("coins.jewels", "4.99");
        shopItem2.currency = prefs.getString("coins.jewels_currency", "usd");

        ShopItem shopItem3 = new ShopItem();
        shopItem3.icon = "shop_item_cont";
        shopItem3.rewards = new TreeMap();
        shopItem3.coins = 1000;
        shopItem3.multiplier = 1.0f;
        shopItem3.id = "coins.super";
        shopItem3.visible = true;
        shopItem3.price = prefs.getString("coins.super", "9.99");
        shopItem3.currency = prefs.getString("coins.super_currency", "usd");

        ShopItem shopItem4 = new ShopItem();
        shopItem4.icon = "shop_item_cont";
        shopItem4.rewards = new TreeMap();
        shopItem4.coins = 2000;
        shopItem4.multiplier = 1.0f;
        shopItem4.id = "coins.mega";
        shopItem4.visible = true;
        shopItem4.price = prefs.getString("coins.mega", "19.99");
        shopItem4.currency = prefs.getString("coins.mega_currency", "usd");

        ShopItem shopItem5 = new ShopItem();
        shopItem5.icon = "shop_item_cont";
        shopItem5.rewards = new TreeMap();
        shopItem5.coins = 4000;
        shopItem5.multiplier = 1.0f;
        shopItem5.id = "coins.giant";
        shopItem5.visible = true;
        shopItem5.price = prefs.getString("coins.giant", "39.99");
        shopItem5.currency = prefs.getString("coins.giant_currency", "usd");

        ShopItem shopItem6 = new ShopItem();
        shopItem6.icon = "shop_item_cont";
        shopItem6.rewards = new TreeMap();
        shopItem6.coins = 8000;
        shopItem6.multiplier = 1.0f;
        shopItem6.id = "coins.champion";
        shopItem6.visible = true;
        shopItem6.price = prefs.getString("coins.champion", "79.99");
        shopItem6.currency = prefs.getString("coins.champion_currency", "usd");

        // Exclusive item that combines 750 coins, a 0.8 multiplier, and 3 each of two boosters.
        // Its weight is set directly instead of being computed by addRewards.
        ShopItem shopItem7 = new ShopItem();
        shopItem7.icon = "shop_item_cont";
        shopItem7.rewards = new TreeMap();
        shopItem7.coins = 750;
        shopItem7.multiplier = 0.8f;
        shopItem7.id = "special.offer.beginner";
        shopItem7.visible = true;
        shopItem7.exclusive = true;
        shopItem7.rewards.put("DYNAMITE_ID", 3);
        shopItem7.hasTitle = true;
        shopItem7.rewards.put("LIGHTENING_ID", 3);
        shopItem7.hasTitle = true;
        shopItem7.weight = 0.033333335f;
        shopItem7.price = prefs.getString("special.offer.beginner", "1.99");
        shopItem7.currency = prefs.getString("special.offer.beginner_currency", "usd");

        // Carries no coins or rewards. The coins and multiplier fields stay at their defaults of
        // 0.
        ShopItem shopItem8 = new ShopItem();
        shopItem8.icon = "shop_item_cont";
        shopItem8.rewards = new TreeMap();
        shopItem8.id = "remove.ads";
        shopItem8.visible = true;
        shopItem8.exclusive = true;
        shopItem8.price = prefs.getString("remove.ads", "0.99");
        shopItem8.currency = prefs.getString("remove.ads_currency", "usd");

        ShopItem shopItem9 = new ShopItem();
        shopItem9.icon = "shop_item_cont";
        shopItem9.rewards = new TreeMap();
        shopItem9.id = "pvp.tournament.tokens";
        shopItem9.visible = true;
        shopItem9.exclusive = true;
        // The only item whose reward is tournament tokens, 3000 of them.
        shopItem9.rewards.put("TOKENS_ID", 3000);
        shopItem9.hasTitle = true;
        shopItem9.price = prefs.getString("pvp.tournament.tokens", "2.99");
        shopItem9.currency = prefs.getString("pvp.tournament.tokens_currency", "usd");

        // The list order is fixed here: special offer, remove ads, coin packs from largest to
        // smallest, bundles from champion down to jewels, then tokens. findItem and any caller
        // that shows items in order both depend on this order.
        items.add(shopItem7);
        items.add(shopItem8);
        items.add(shopItem6);
        items.add(shopItem5);
        items.add(shopItem4);
        items.add(shopItem3);
        items.add(shopItem2);
        items.add(shopItem1);
        items.add(shopItemBuilder6.item);
        items.add(shopItemBuilder5.item);
        items.add(shopItemBuilder4.item);
        items.add(shopItemBuilder3.item);
        items.add(shopItemBuilder2.item);
        items.add(shopItem9);
        // The beginner bundle is only offered until it has been bought.
        boolean flag = prefs.getBoolean("beginner.sale.purchased");
        // The key is read without a default, and libGDX preferences return false for a missing
        // boolean key. So the bundle is listed, last, until the flag is stored as true.
        if (!flag)
        {
          items.add(shopItemBuilder.item);
        }
      }
  }
}
