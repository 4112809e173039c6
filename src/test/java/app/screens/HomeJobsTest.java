/*
 * Covers home's HUD counters and buttons, the world map with its daily bonus and level buttons,
 * the leaderboard slide page, leaving by back, and two purchases that Google Play's test store
 * cancels. Preferences are written after entrance() and before home() or the map, so the screens
 * read them. stock() sums coins and seven boosters, so any grant shows as a larger total.
 * cancelledFlows() counts the billing log's cancel messages, and the slide experiment's static
 * flag is reset after each test.
 */
package app.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.dailybonus.BonusScreenTask;
import app.hud.ActionRunnable;
import app.hud.AdsRemoveButton;
import app.hud.HomeButton;
import app.dailybonus.DailyBonusScreen;
import app.gamecore.Wallet;
import app.hud.GoldTicketCounter;
import app.hud.MoneyCounter;
import app.hud.SettingsButton;
import app.hud.WorldButtonAtlas;
import app.menu.MainMenuScreen;
import app.menu.PlayButton;
import app.popup.ButtonAction;
import app.popup.PopupManager;
import app.worldmap.LevelButton;
import app.worldmap.LevelButtonList;
import app.worldmap.WorldListGroup;
import app.worldmap.WorldScrollArea;
import com.android.billingclient.api.BillingClient;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.zentafen.three.game.GameMain;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import popup.AdsFreePopup;
import popup.BasePopup;
import popup.ExitSessionPopup;
import shop.ShopCatalog;

/** The home screen's jobs: its HUD, the world map it opens and leaving the game by back. */
public class HomeJobsTest extends HomeHost {

  @Test
  public void homeShowsTheSavedCoinsTicketsAndTheLevelToPlay() {
    entrance();
    // Written after the entrance and before home, so the counters show 250 and 7.
    GameMain.getPreferences().putInteger("COINS_ID", 250).putInteger("GOLD_TICKETS_ID", 7).flush();
    home();
    assertSame(GameScreen2.class, screen().getClass());
    assertEquals("250", find(MoneyCounter.class).countLabel.getText().toString());
    assertEquals("7", find(GoldTicketCounter.class).countLabel.getText().toString());
    String play = find(PlayButton.class).title.getText().toString();
    // The play button's title ends with a space and the max level, for example " 1" for a new
    // player.
    assertTrue(play, play.endsWith(" " + GameMain.getProfile().getMaxLevel()));
    assertTrue(find(SettingsButton.class) != null && find(WorldButtonAtlas.class) != null);
    assertTrue("the area button", ((GameScreen2) screen()).getStatusBar().findActor("Area_btn").isVisible());
  }

  @Test
  public void aNewDayTheMapDealsTheDailyBonusAndAPickedCardIsClaimed() {
    entrance();
    home();
    tap(find(WorldButtonAtlas.class));
    until(() -> screen() instanceof GameScreen3 && find(DailyBonusScreen.class) != null, 120);
    DailyBonusScreen bonus = find(DailyBonusScreen.class);
    // The cards need about 150 frames to be dealt before one can be tapped.
    frames(150); // the cards are dealt
    int before = stock();
    tap(bonus.cards[0]);
    frames(120);
    // The claim button is picked by the class of the Runnable it runs.
    tap(button(bonus, a -> a instanceof androidx.browser.trusted.f_2)); // claim
    until(() -> bonus.getParent() == null, 300);
    assertFalse("taken today", BonusScreenTask.isBonusDue());
    // Compared with stock() before the pick: any coin or booster granted makes the total larger.
    assertTrue(stock() > before);
  }

  private static int stock() {
    int count = Wallet.getOrInitCoins();
    for (String id : new String[] {"DYNAMITE_ID", "LIGHTENING_ID", "HYPER_ID", "ROCKET_ID", "ARROW_ID", "HAMMER_ID", "SHUFFLE_ID"}) {
      count += Wallet.getItemCount(id);
    }
    return count;
  }

  /** From the entrance to home and on to the world map, the day's bonus already taken. */
  private void worldMap() {
    entrance();
    home();
    // A reward time of now marks the day's bonus as taken, so the map opens without the bonus
    // screen.
    GameMain.getPreferences().putLong("LAST_REWARD_TIME", System.currentTimeMillis()).flush(); // the day's bonus taken
    tap(find(WorldButtonAtlas.class));
    until(() -> screen() instanceof GameScreen3, 120);
    frames(60);
  }

  @Test
  public void aClosedWorldOnTheMapLeavesTheBatchAsItFoundIt() {
    worldMap();
    // Row 1 is the second world, still closed for a new player.
    WorldScrollArea closed = find(WorldListGroup.class).worldRows.get(1).levels; // closed for a new player
    Batch batch = closed.getStage().getBatch();
    batch.begin();
    // The matrix is copied before drawing, and its values are cloned after, because
    // getTransformMatrix hands back the batch's own matrix.
    Matrix4 before = batch.getTransformMatrix().cpy();
    closed.draw(batch, 1);
    float[] after = batch.getTransformMatrix().val.clone();
    batch.end();
    // A tolerance of 0 requires exactly the same values.
    assertArrayEquals("the worlds drawn after it stay in place", before.val, after, 0);
  }

  @Test
  public void theWorldMapStartsAnOpenLevelAndNotALockedOne() {
    worldMap();
    LevelButtonList list = find(LevelButtonList.class);
    LevelButton second = (LevelButton) list.buttons.get(1);
    // A disabled button takes no touch, so the tap below leaves the map on screen.
    assertEquals("level 2 is locked for a new player", Touchable.disabled, second.getTouchable());
    tap(second);
    frames(30);
    assertSame(GameScreen3.class, screen().getClass());

    // The first level is open, and tapping it starts level 1 on the level screen.
    tap(list.buttons.get(0));
    until(() -> screen() instanceof LevelScreen, 300);
    assertEquals(1, GameMain.getProfile().currentLevel);
  }

  @Test
  public void withTheSlideExperimentTheLeaderboardButtonSlidesToTheWeeksTableAndASwipeBackHome() {
    entrance();
    // Set before home so the pager is built with the table as page 1; the after-step sets it back
    // to null.
    app.screens2.GameSwiper.slideActiveCache = true; // the experiment that puts the table beside home
    home();
    GameScreen2 homeScreen = (GameScreen2) screen();
    tap(((MainMenuScreen) homeScreen.getHud()).bottomPanel.leaderboardButton);
    // Waits for page 1 and for the pager to stop animating, so the page read below has settled.
    until(() -> homeScreen.pager.currentPage == 1 && !homeScreen.pager.animating, 120);
    app.screens2.VictoryPage table = (app.screens2.VictoryPage) homeScreen.pager.pages[1];
    assertTrue("the week's table", table.bonusPanel.rowList.hasChildren());

    // A rightward drag goes to page 0, and the leftward one after it returns to page 1.
    swipe(100, 640, 620, 660); // to the right: the page before
    until(() -> homeScreen.pager.currentPage == 0 && !homeScreen.pager.animating, 120);
    swipe(620, 640, 100, 660); // to the left: the table again
    until(() -> homeScreen.pager.currentPage == 1 && !homeScreen.pager.animating, 120);
  }

  @After
  public void experimentOff() {
    app.screens2.GameSwiper.slideActiveCache = null;
  }

  @Test
  public void backOnHomeAsksFirstAndItsBackButtonStays() {
    entrance();
    home();
    back();
    frames(30);
    BasePopup popup = PopupManager.getInstance().getCurrent();
    assertTrue("back on home opens the exit popup", popup instanceof ExitSessionPopup);
    // The button whose action is a DeferredAction closes the popup and keeps home on screen.
    tap(button(popup, a -> a instanceof app.ui.DeferredAction));
    frames(60);
    assertNull("its back button closes it", find(ExitSessionPopup.class));
    assertSame(GameScreen2.class, screen().getClass());
    assertFalse(activity.isFinishing());

    // Checks that back still opens the popup after one was shown and closed.
    back(); // a second time, now that a popup has been shown on this screen
    frames(30);
    assertTrue("back opens the exit popup again", PopupManager.getInstance().getCurrent() instanceof ExitSessionPopup);
    // The ButtonAction with case 22 quits.
    tap(button(PopupManager.getInstance().getCurrent(), a -> a instanceof ButtonAction && ((ButtonAction) a).caseId == 22));
    frames(5);
    assertTrue("quit finishes the activity", activity.isFinishing());
    assertTrue("Android destroys it, and the game is disposed", finish());
  }

  @Test
  public void backOnTheEntranceAsksFirstAsOnHome() {
    entrance();
    back();
    frames(30);
    assertTrue(PopupManager.getInstance().getCurrent() instanceof ExitSessionPopup);
  }

  /** Purchase flows that Google Play ended cancelled (the game's own log of its cancel path). */
  private static long cancelledFlows() {
    // Counts log lines of the BillingLifecycle tag with exactly that message; each cancelled flow
    // logs one.
    return ShadowLog.getLogsForTag("BillingLifecycle").stream()
        .filter(log -> log.msg.equals("onPurchasesUpdated: User canceled the purchase")).count();
  }

  @Test
  public void aBuyInTheShopRunsTheFlowToItsCancelAndGrantsNothing() {
    BillingClient.resetTestStore();
    entrance();
    home();
    tap(find(MoneyCounter.class));
    frames(90);
    String describe = describe();
    // (?s) lets the dot match line breaks, so the whole description is searched for a text="…"
    // value shaped like a key with an underscore.
    assertFalse(describe, describe.matches("(?s).*text=\"[a-z0-9]+_[a-z0-9_]+\".*")); // no text key shown
    int before = stock();
    // The bundle button is found by an ActionRunnable whose argument is the same catalog item
    // object, compared by identity.
    tap(button(PopupManager.getInstance().getCurrent(), a -> a instanceof ActionRunnable
        && ((ActionRunnable) a).argument == ShopCatalog.findItem("bundle.jewels")));
    frames(30);
    assertEquals(1, cancelledFlows());
    // A cancelled flow grants nothing, so the total stays the same.
    assertEquals(before, stock());
  }

  @Test
  public void theMapsRemoveAdsButtonOffersAnUnpaidPurchaseAndItsHomeButtonGoesHome() {
    BillingClient.resetTestStore();
    worldMap();
    tap(find(AdsRemoveButton.class));
    frames(60);
    assertTrue(PopupManager.getInstance().getCurrent() instanceof AdsFreePopup);
    // tap by name returns true when an actor called "Ads remove buy" was found.
    assertTrue(tap("Ads remove buy"));
    frames(30);
    assertEquals(1, cancelledFlows());
    // ads.free stays false because the purchase was cancelled.
    assertFalse(GameMain.getPreferences().getBoolean("ads.free", false));
    back();
    frames(60);
    tap(find(HomeButton.class));
    until(() -> screen() instanceof GameScreen2, 300);
  }
}
