/*
 * Checks interstitial pacing without waiting in real time. The profile's first play date and
 * AdFrequency's static last-shown time are both set to minutes before now. The shower is then
 * called, and the ads recorded by the MAX interstitial list are counted. canShowAd gives the
 * pacing answer alone, while showsOf follows a whole show through a few frames.
 */
package app.gamecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.zentafen.three.game.AndroidLauncher;
import com.zentafen.three.game.GameMain;
import org.junit.Before;
import org.junit.Test;

/** Interstitial pacing, not in the first 15 minutes of play, then 2 minutes apart. */
public class AdFrequencyTest extends host.GameHost {
  private static final long MINUTE = 60_000L;

  @Before
  public void startGame() {
    start(AndroidLauncher.class);
    frames(30);
  }

  /** Sets the first play date and the last show that many minutes ago. */
  private static void playedAndShown(long playedMinutesAgo, long shownMinutesAgo) {
    long now = System.currentTimeMillis();
    // Both times are counted back from the same now, so the two gaps are exactly the given
    // minutes.
    GameMain.getProfile().firstPlayDate = now - playedMinutesAgo * MINUTE;
    AdFrequency.lastShownTime = now - shownMinutesAgo * MINUTE;
  }

  /** Interstitials the ad SDK showed for this call. */
  private int showsOf(String placement) {
    // Counted as the list's growth across one call and five frames, since the show finishes over
    // frames.
    int before = MaxInterstitialAd.shown.size();
    AdFrequency.showIfAllowed(placement);
    frames(5);
    return MaxInterstitialAd.shown.size() - before;
  }

  @Test
  public void noInterstitialInTheFirstFifteenMinutesOfPlay() {
    // 14 minutes of play is under the 15-minute floor, so even a last show an hour ago allows no
    // ad.
    playedAndShown(14, 60);
    assertFalse(AdFrequency.canShowAd());
    assertEquals(0, showsOf("game_win"));
  }

  @Test
  public void afterFifteenMinutesAdsStayTwoMinutesApart() {
    // One minute since the last show is inside the 2-minute gap; three minutes is past it.
    playedAndShown(16, 1);
    assertFalse(AdFrequency.canShowAd());
    assertEquals(0, showsOf("game_win"));

    playedAndShown(16, 3);
    assertTrue(AdFrequency.canShowAd());
    assertEquals(1, showsOf("game_win"));
    // The shown ad restarts the gap, so the next call right after shows nothing.
    assertFalse(AdFrequency.canShowAd());
    assertEquals(0, showsOf("game_lose"));
  }

  @Test
  public void aPlayerWithoutAdsSeesNoInterstitialEvenWhenPacingAllows() {
    playedAndShown(60, 60);
    // Set after pacing would allow an ad, so the removed-ads flag alone blocks the show.
    GameMain.getProfile().adsRemoved = true;
    assertEquals(0, showsOf("game_win"));
  }
}
