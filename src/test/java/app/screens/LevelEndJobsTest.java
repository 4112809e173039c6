/*
 * Drives whole level-end flows through the game's own screens. The helpers bring a level to a
 * known point: play loads it from a JSON fragment and board rows, skipIntro and swap make the
 * move, and until and frames advance frames until a condition holds or a frame budget runs out.
 * Each test then checks the wallet, GameState, the popup stack or the profile. The tests share
 * static state (PopupManager, Wallet, GameMain's profile and preferences, AppState.instance,
 * AdFrequency), so each test sets the parts it relies on before it acts.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.assets.Assets;
import app.gamecore.AdFrequency;
import app.gamecore.Constants;
import app.gamecore.Wallet;
import app.hud.FriendsList;
import app.panel.GamePanel;
import app.popup.PopupManager;
import app.popup.QuestsPopup;
import app.state.AppState;
import app.state.GameState;
import board.RunHost;
import com.android.billingclient.api.BillingClient;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.PlayerProfile;
import org.junit.Test;
import popup.AdsFreePopup;
import popup.LoseScreen;
import shop.PackageCatalog;
import ui.panels.VictoryUpperPanel;

/**
 * The jobs at a level's end and after the last level, played on the game's own screens: the
 * out-of-moves offer of five moves for coins (from level Constants.MIN_LEVEL), the victory panel
 * and its coins, the win quest, the ads-free purchase from the victory panel, and the Champions
 * League that the home play button opens once every level is done.
 */
public class LevelEndJobsTest extends RunHost {
  // A swap of (2,1) and (3,1) lines up three gems of colour 5 in row 1.
  private static final String[] BOARD = {"012340", "123401", "234012", "340123", "552534", "012340"};
  /**
   * Thresholds of 1, 100000 and 200000 mean a score from the single match passes the first
   * threshold and neither of the others, so a win earns exactly one star.
   */
  private static final String ONE_STAR = "\"firstThreshold\":1,\"secondThreshold\":100000,\"thirdThreshold\":200000";

  /** Level 5: one move, a goal the one swap can't meet; the offer shows when the move is spent. */
  private LevelScreen outOfMoves() {
    // The goal asks for four gems of colour 5, but the swap clears only three, so the one move is
    // spent with the goal unmet.
    LevelScreen level = play("\"gemCounts\":{\"5\":4},\"moves\":1", BOARD);
    // The offer is made only from Constants.MIN_LEVEL, so the profile's current level is raised to
    // it before the move is made.
    GameMain.getProfile().setCurrentLevel(Constants.MIN_LEVEL);
    skipIntro(level);
    swap(2, 1, 3, 1);
    // Waits up to 600 frames for the ShopPopup that carries the offer. The 90 frames after it keep
    // the buy tap from landing before the popup is in place.
    until(() -> PopupManager.getInstance().getCurrent() instanceof popup.ShopPopup, 600);
    frames(90); // the offer slides in
    return level;
  }

  /** Level 1 with a one-swap win of one star. */
  private LevelScreen winnable() {
    return play("\"gemCounts\":{\"5\":3}," + ONE_STAR, BOARD);
  }

  /** Plays the winning swap; returns once the victory panel shows. */
  private void win(LevelScreen level) {
    skipIntro(level);
    swap(2, 1, 3, 1);
    // The waits run in order: first the banner, then level.finished, then 200 frames. Callers
    // therefore get a victory panel that is already on the stage.
    until(() -> ui.overlay.OverlayController.instance.levelBanner.hasParent(), 600); // "level complete"
    until(() -> level.finished, 1500);
    frames(200);
  }

  /**
   * Counts the interstitials that one AdFrequency.showIfAllowed call shows for the placement, by
   * comparing MaxInterstitialAd.shown before and after. Earlier shows in the run are not counted.
   * Both firstPlayDate and lastShownTime are moved an hour back, so timing on those fields does
   * not hold the show back. The result is 1 while ads are on and 0 once they are removed.
   */
  private static int interstitialsShown(String placement) {
    int before = MaxInterstitialAd.shown.size();
    GameMain.getProfile().firstPlayDate = System.currentTimeMillis() - 3_600_000L;
    AdFrequency.lastShownTime = System.currentTimeMillis() - 3_600_000L; // pacing allows one
    AdFrequency.showIfAllowed(placement);
    return MaxInterstitialAd.shown.size() - before;
  }

  @Test
  public void outOfMovesTheOfferSellsFiveMovesForCoinsAndPlayGoesOn() {
    LevelScreen level = outOfMoves();
    int coins = Wallet.getOrInitCoins();
    // The assertion fails right here if no button of that name is found, instead of at the wallet
    // check further down.
    assertTrue(tap("package.moves.1")); // the buy button of the offer
    // Waits up to 120 frames for level.state to return to 0 before the wallet and the moves are
    // read.
    until(() -> level.state == 0, 120);
    // The coins drop by exactly the package's amount and by nothing else.
    assertEquals(coins - PackageCatalog.getPackage("package.moves.1").amount, Wallet.getOrInitCoins());
    assertEquals("five moves added", 5, GameState.startMoves);
    assertFalse(level.finished);
    assertTrue(PopupManager.getInstance().popups.isEmpty());
  }

  @Test
  public void decliningTheOfferLosesTheLevel() {
    LevelScreen level = outOfMoves();
    int coins = Wallet.getOrInitCoins();
    // Declines the offer with the back key. The level must then end in a LoseScreen with the
    // wallet unchanged.
    back();
    until(() -> PopupManager.getInstance().getCurrent() instanceof LoseScreen, 300);
    assertFalse(level.isWon());
    assertEquals(coins, Wallet.getOrInitCoins());
  }

  @Test
  public void aWonLevelShowsTheVictoryPanelAndCreditsTheCoinsOfItsStars() {
    LevelScreen level = winnable();
    int coins = Wallet.getOrInitCoins();
    win(level);
    assertTrue(level.isWon());
    assertTrue(((GamePanel) Assets.panel).victoryPanel.hasParent());
    // A one-star win credits Constants.STAR_ONE_COINS on top of the coins read before the swap.
    assertEquals(coins + Constants.STAR_ONE_COINS, Wallet.getOrInitCoins());
  }

  @Test
  public void aWonLevelAdvancesTheWinQuestThatTheQuestsPopupShowsAmongThree() {
    LevelScreen level = winnable();
    AppState.instance = null; // this launch's quest event, with a win quest among its three
    AppState.getInstance();
    // This preference is read when AppState is built again after the next reset, so the win below
    // counts toward tasks[0].
    GameMain.getPreferences().putString(AppState.TASKS_KEY, "11,0,3").flush();
    AppState.instance = null;
    win(level);
    assertEquals(1, AppState.getInstance().tasks[0].getProgress());

    launch(); // the next launch, at home
    tap(360, 474); // the entrance's play button
    frames(60);
    new popup.ActionTask(15).run(); // the game's action that opens the quests popup
    frames(60);
    QuestsPopup quests = (QuestsPopup) PopupManager.getInstance().getCurrent();
    int rows = 0;
    // Only TaskRow children of progressBar are counted; other children add 0. The total is the
    // number of quest rows, and it must be 3.
    for (Actor row : quests.progressBar.getChildren()) rows += row instanceof QuestsPopup.TaskRow ? 1 : 0;
    assertEquals(3, rows);
    // The stage description must show the win quest at 1 of 80 after the one win.
    assertTrue(describe().contains("text=\"1/80\""));
  }

  @Test
  public void theAdsFreePurchaseFromTheVictoryPanelStopsInterstitials() throws Exception {
    // The store is emptied, given remove.ads only, and told to let its purchase through, so the
    // buy from the victory panel completes.
    BillingClient.resetTestStore();
    BillingClient.addTestProduct("{\"productId\":\"remove.ads\",\"type\":\"inapp\",\"price\":\"$1\","
        + "\"price_amount_micros\":1000000,\"price_currency_code\":\"USD\"}");
    BillingClient.allowTestPurchase("remove.ads");
    win(winnable());
    // Before the purchase, one interstitial shows for the game_win placement.
    assertEquals("ads are on before", 1, interstitialsShown("game_win"));
    VictoryUpperPanel upper = (VictoryUpperPanel) ((GamePanel) Assets.panel).victoryPanel.getChild("UPPER_PANEL");
    click(upper.upperPanel.getChild("ads_remove_btn"));
    AdsFreePopup offer = (AdsFreePopup) PopupManager.getInstance().getCurrent();
    frames(60);
    for (Actor child : offer.content.getChildren()) { // the buy button: the group that takes clicks
      // getClass() == Group.class excludes subclasses of Group, so only a plain group that has
      // listeners is tapped.
      if (child.getClass() == Group.class && child.getListeners().size > 0) tapOn(child);
    }
    frames(30);
    assertTrue(GameMain.getProfile().isAdsRemoved());
    assertEquals("no interstitial once ads are removed", 0, interstitialsShown("game_win"));
  }

  @Test
  public void afterTheLastLevelThePlayButtonOpensTheChampionsLeagueTableOfTwenty() throws Exception {
    launch();
    // Records the level at index getTotalLevels() - 1, the last one, so the next launch reads the
    // game as finished.
    GameMain.getLevelData().saveLevel((byte) 3, GameMain.getGameInfo().getTotalLevels() - 1, 3);
    GameMain.getLevelData().saveExecutor.submit(() -> { }).get(); // the save has reached the file
    GameMain.getPreferences().putString("USER_NAME_PREF_KEY", "Tess").flush();
    com.badlogic.gdx.Gdx.files.local("endOfContentContestData.json").delete(); // not entered yet
    launch(); // the next launch, with every level done
    assertTrue(PlayerProfile.isGameFinished());
    tap(360, 474); // the entrance's play button
    frames(60);
    back(); // the lucky spin's daily offer (from level 30) closed
    frames(60);
    tapOn(find(app.menu.PlayButton.class)); // home's play button, now "coming soon"
    frames(60);
    assertTrue(screen() instanceof ChampionsLeagueScreen);
    assertTrue(tap("champions_league_enter_screen_btn"));
    frames(60);
    FriendsList table = find(FriendsList.class); // the ranking
    // The ranking holds exactly 20 entries. Each entry's name must appear, quoted, in the stage
    // description.
    assertEquals(20, table.entries.size());
    String shown = describe();
    for (app.contest.ContestantEntry entry : table.entries) assertTrue(shown.contains("\"" + entry.getContestant().getName() + "\""));
  }
}
