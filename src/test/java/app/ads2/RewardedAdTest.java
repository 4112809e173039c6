/*
 * Starts the game in the test host, then calls AdHelper.showRewarded and records each listener
 * callback in heard. Every show is followed by five frames so the ad's callbacks arrive before the
 * checks. The controller is taken from AdRegistry after 30 start-up frames.
 */
package app.ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ads.AdRegistry;
import app.platform2.AdHelper;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.zentafen.three.game.AndroidLauncher;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

/** A watched rewarded ad (MAX, the route DispatchTask 8 enables) reaches the caller's listener. */
public class RewardedAdTest extends host.GameHost {
  private final List<String> heard = new ArrayList<>();
  private final AdHelper.Listener listener = new AdHelper.Listener() {
    @Override public void onRewarded() { heard.add("rewarded"); }
    @Override public void onClosed() { heard.add("closed"); }
  };
  private DeferredAdController controller;

  @Before
  public void startGame() {
    start(AndroidLauncher.class);
    frames(30);
    controller = (DeferredAdController) AdRegistry.controller;
  }

  private void show(String placement) {
    AdHelper.showRewarded(placement, listener);
    frames(5);
  }

  @Test
  public void aWatchedMaxAdRewardsTheListenerOnceAndTheNextAdLoads() {
    // The count is taken first, so the test checks for exactly one more recorded show.
    int shown = MaxRewardedAd.shown.size();
    show("rv_coins_30");

    assertEquals(shown + 1, MaxRewardedAd.shown.size());
    assertEquals(List.of("rewarded"), heard);
    // After the reward, AdHelper no longer holds the listener.
    assertNull(AdHelper.listener);
    // Closing the ad loads the next one, so a second show plays at once.
    assertTrue(controller.rewardedAd.isReady());
    show("rv_coins_30");
    // Both shows report only rewarded; onClosed is never heard.
    assertEquals(List.of("rewarded", "rewarded"), heard);
  }
}
