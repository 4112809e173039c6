/*
 * Runs the in-app purchase flow against BillingClient's test store. Before each test,
 * bundle.jewels and remove.ads are listed at one dollar. A product is bought only after
 * allowTestPurchase names it; otherwise the flow ends cancelled. buy registers the sku with
 * PurchaseFlowListener and allows ten frames, the callback records the outcome and item, and owned
 * asks the launcher's billing client which purchases it still lists. stock snapshots the booster
 * counts so a test can compare them before and after a buy.
 */
package billing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.gamecore.Wallet;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.badlogic.gdx.Gdx;
import com.zentafen.three.game.AndroidLauncher;
import com.zentafen.three.game.GameMain;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import shop.ShopItem;

/** Buying an IAP pack and the wallet it credits, through the billing stand-in. */
public class BillingPurchaseTest extends host.GameHost {
  private AndroidLauncher launcher;
  /**
   * Stays null until one of the callback's methods fires; each test reads it after buy.
   */
  private String result;
  private ShopItem bought;

  /**
   * JUnit builds a new test instance for each test, so result and bought start unset every time.
   */
  private final PurchaseFlowListener.PurchaseFlowCallback callback = new PurchaseFlowListener.PurchaseFlowCallback() {
    @Override public void onPurchased(ShopItem item) { result = "purchased"; bought = item; }
    @Override public void onCancelled() { result = "cancelled"; }
    @Override public void onPurchaseFailed() { result = "failed"; }
  };

  @Before
  public void startWithProductsOnOffer() throws Exception {
    BillingClient.resetTestStore();
    for (String sku : new String[] {"bundle.jewels", "remove.ads"}) {
      BillingClient.addTestProduct("{\"productId\":\"" + sku + "\",\"type\":\"inapp\",\"price\":\"$1\","
          + "\"price_amount_micros\":1000000,\"price_currency_code\":\"USD\"}");
    }
    launcher = (AndroidLauncher) start(AndroidLauncher.class);
    frames(30);
  }

  private void buy(String sku) {
    // Registering the sku starts the flow; the callback must have fired within the ten frames that
    // follow.
    PurchaseFlowListener.instance.register(sku, callback);
    frames(10);
  }

  private List<Purchase> owned() {
    return launcher.billingLifecycle.billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
  }

  private static final String[] BOOSTERS = {"HAMMER_ID", "SHUFFLE_ID", "ARROW_ID", "ROCKET_ID", "HYPER_ID", "LIGHTENING_ID", "DYNAMITE_ID"};

  private int[] stock() {
    int[] counts = new int[BOOSTERS.length];
    for (int i = 0; i < counts.length; i++) counts[i] = Wallet.getItemCount(BOOSTERS[i]);
    return counts;
  }

  @Test
  public void anUnpaidFlowGrantsNothing() {
    int[] before = stock();
    buy("bundle.jewels");

    assertEquals("cancelled", result);
    // 100 is the coin count before any buy, and it is unchanged because nothing was paid.
    assertEquals(100, Wallet.getOrInitCoins());
    assertArrayEquals(before, stock());
    assertFalse(GameMain.getPreferences().getBoolean("ads.free", false));
    assertTrue(owned().isEmpty());
  }

  @Test
  public void aPaidBundleCreditsCoinsRewardsAndAdsFreeThenIsConsumed() {
    int[] before = stock();
    BillingClient.allowTestPurchase("bundle.jewels");
    buy("bundle.jewels");

    assertEquals("purchased", result);
    assertEquals("bundle.jewels", bought.id);
    // The bundle adds 500 coins to the starting 100, one of each booster, and ads-free.
    assertEquals(100 + 500, Wallet.getOrInitCoins());
    int[] after = stock();
    for (int i = 0; i < BOOSTERS.length; i++) assertEquals(BOOSTERS[i], before[i] + 1, after[i]);
    assertTrue(GameMain.getProfile().adsRemoved);
    assertTrue(GameMain.getPreferences().getBoolean("ads.free", false));
    // A consumable pack is used up: Google Play no longer lists it, and its token is marked done.
    assertTrue(owned().isEmpty());
    // The first test purchase's token, test-purchase-token-1, is recorded in consumed_token_prefs.
    assertTrue(Gdx.app.getPreferences("consumed_token_prefs").getBoolean("test-purchase-token-1", false));
    // The callback hears one purchase only.
    assertNull(((BillingManager) PurchaseFlowListener.billing).callback);
  }

  @Test
  public void removeAdsIsAcknowledgedNotConsumedAndARestoreDoesNotGrantTwice() {
    BillingClient.allowTestPurchase("remove.ads");
    buy("remove.ads");

    assertEquals("purchased", result);
    assertTrue(GameMain.getPreferences().getBoolean("ads.free", false));
    List<Purchase> owned = owned();
    assertEquals(1, owned.size());
    assertEquals("remove.ads", owned.get(0).getSkus().get(0));
    // The non-consumable is acknowledged and stays owned, and its token is still recorded in
    // consumed_token_prefs.
    assertTrue(owned.get(0).isAcknowledged());
    assertTrue(Gdx.app.getPreferences("consumed_token_prefs").getBoolean(owned.get(0).getPurchaseToken(), false));

    // The next query of owned purchases (as at the next launch) finds its token and grants nothing.
    GameMain.getPreferences().putBoolean("ads.free", false).flush();
    // ads.free is reset to false first, so a second grant by this query would show up as true
    // again.
    new PurchaseQueryTask(launcher.billingLifecycle, 0).run();
    frames(10);
    assertFalse(GameMain.getPreferences().getBoolean("ads.free", false));
    // The query leaves the purchase owned; it only decides whether to grant.
    assertEquals(1, owned().size());
  }
}
