/*
 * Runs whole player journeys from the home screen on RunHost. Each test launches fresh, taps the
 * entrance's play button, closes the first-play tutorial with back, and then opens the coin shop,
 * the lucky spin or the PvP screen. The billing client's test store, the recorded rewarded-ad
 * shows and a local rooms server let purchases, video shows and room joins be allowed, counted and
 * driven from the test. Network steps use await, which mixes game frames with wall-clock sleeps,
 * and a rooms server started for a test is stopped after it.
 */
package app.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.battle.BattleSetup;
import app.battle.Opponent;
import app.battle.RemoteOpponent;
import app.gamecore.Wallet;
import app.image.ScreenActionTask;
import app.popup.PopupManager;
import app.room.RoomClient;
import app.room.RoomServer;
import app.screens.ClassicLevel;
import app.screens.GameScreen2;
import app.screens.TournamentScreen;
import app.selvafen.SelvaFenManager;
import app.selvafen.SelvaFenPopup;
import app.shop.SimpleShopPopup;
import com.android.billingclient.api.BillingClient;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.teskin.vanEvents.ItemTransactionEvent;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import servers.RoomsServerStandIn;
import shop.ShopCatalog;
import shop.ShopItem;

/**
 * Jobs reached from home: the coin shop and its purchases through the billing stand-in, the
 * daily lucky spin, and a PvP match from a room card (a room on the rooms stand-in, or bots
 * after 15 s without one).
 */
public class MetaJobsTest extends board.RunHost {
  /**
   * Started only by enterARoom; it stays null in the other tests, and stopRooms then skips it.
   */
  private RoomsServerStandIn rooms;

  /** A fresh process on the device, played to home (the first-play tutorial closed with back). */
  private void home() {
    launch();
    tap(360, 474); // the entrance's play button
    // Waits up to 300 frames for the tutorial; if it never appears, back is not pressed.
    for (int i = 0; i < 300 && !tutorialShown(); i++) frames(1);
    if (tutorialShown()) back();
    until(() -> !tutorialShown(), 120);
    frames(30);
  }

  private boolean tutorialShown() {
    // The tutorial counts as shown while its overlay holds any finger actors.
    return screen() instanceof GameScreen2 && ((GameScreen2) screen()).tutorialOverlay.fingers.size > 0;
  }

  /** Runs frames until the condition holds, giving the network up to 10 s of wall time. */
  private void await(BooleanSupplier done) throws InterruptedException {
    // Each pass checks the condition, runs one frame, then sleeps 2 ms, so replies from the
    // server's threads can arrive; after 10 s of wall time it fails.
    for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(2)) {
      if (System.currentTimeMillis() > end) throw new AssertionError("not reached");
      frames(1);
    }
  }

  private static String stock() {
    // Coins and three boosters in one string, so a change to any of them makes it differ.
    return Wallet.getOrInitCoins() + " coins, " + Wallet.getItemCount("HAMMER_ID") + " hammers, "
        + Wallet.getItemCount("ROCKET_ID") + " rockets, " + Wallet.getItemCount("ARROW_ID") + " arrows";
  }

  @After
  public void stopRooms() {
    if (rooms != null) rooms.stop();
  }

  @Test
  public void theCoinShopListsThePacksAndOnlyAnAllowedPurchaseCredits() throws Exception {
    // Starts from an empty test store holding only the one product below.
    BillingClient.resetTestStore();
    BillingClient.addTestProduct("{\"productId\":\"bundle.jewels\",\"type\":\"inapp\",\"price\":\"$1\","
        + "\"price_amount_micros\":1000000,\"price_currency_code\":\"USD\"}");
    home();
    tapOn(find(app.hud.MoneyCounter.class)); // the coin counter of home's upper panel
    frames(90);
    SimpleShopPopup shop = (SimpleShopPopup) PopupManager.getInstance().getCurrent();
    int packs = 0;
    // Exclusive items are left off the list, so only non-exclusive catalog items are counted.
    for (ShopItem item : ShopCatalog.items) packs += item.exclusive ? 0 : 1;
    assertEquals(packs, shop.listContent.getChildren().size);

    int coins = Wallet.getOrInitCoins();
    String buy = "buy(" + ShopCatalog.findItem("bundle.jewels").price + ")";
    // The button is found by its label, buy(price). This first purchase is not allowed, so the
    // coins stay the same.
    assertTrue(tap(buy));
    frames(30);
    assertEquals("unpaid", coins, Wallet.getOrInitCoins());
    // Lets the next purchase of this product succeed, so the second tap credits the pack's coins.
    BillingClient.allowTestPurchase("bundle.jewels");
    assertTrue(tap(buy));
    frames(30);
    assertEquals(coins + ShopCatalog.findItem("bundle.jewels").coins, Wallet.getOrInitCoins());
  }

  @Test
  public void theLuckySpinGrantsOneFreePrizeADayThenAsksForAVideo() {
    home();
    new ScreenActionTask(4).run(); // what the lucky-spin button runs
    frames(60);
    SelvaFenPopup spin = (SelvaFenPopup) PopupManager.getInstance().getCurrent();
    String before = stock();
    int videos = MaxRewardedAd.shown.size();
    click(spin.spinButton);
    until(() -> spin.rewardPanel.shown, 600);
    assertNotEquals("a prize is granted", before, stock());
    assertEquals(3, SelvaFenManager.getDailyCount());
    assertEquals("the day's first spin is free", videos, MaxRewardedAd.shown.size());

    // The prize is collected before the next spin, so the spin button acts again.
    click(spin.rewardPanel.collectButtonGroup);
    frames(120);
    click(spin.spinButton);
    // Once the free spin is used, the spin plays one rewarded video.
    assertEquals("the next spin needs a video", videos + 1, MaxRewardedAd.shown.size());
  }

  /** The room card's button on the PvP screen, with the tokens of its fee. */
  private RoomClient enterARoom() throws Exception {
    // The server listens on the port of RoomServer.BASE_URL, so the game's client reaches it.
    rooms = RoomsServerStandIn.start(URI.create(RoomServer.BASE_URL).getPort());
    home();
    // Grants exactly the first room's entry fee in tokens, enough to enter it.
    Wallet.grantItem(BattleSetup.getInstance().entryFee(0), ItemTransactionEvent.Placement.shop, "TOKENS_ID");
    TournamentScreen.open();
    frames(30);
    for (Actor child : TournamentScreen.instance.rooms.rooms[0].getChildren()) { // the first card's button
      // The card's button is the plain Group child that has listeners; every such child is tapped.
      if (child.getClass() == com.badlogic.gdx.scenes.scene2d.Group.class && child.getListeners().size > 0) tapOn(child);
    }
    assertTrue(screen() instanceof PvpLoadingScreen);
    RoomClient client = PvpLoadingScreen.instance.roomClient;
    // WAITING: the client has joined a room and waits for it to fill.
    await(() -> client.state == RoomClient.WAITING);
    return client;
  }

  private static void signIn(String name) throws Exception {
    // Signs one more player into a room over HTTP with the same settings; maxPlayers is 3, so two
    // sign-ins plus the game's client fill it.
    String body = "{\"roomSettings\":{\"roomType\":\"planet_casino_pvp_multiplayer_v=3.0.2.pvp\",\"realtime\":true,"
        + "\"syncIntervalMs\":4000,\"maxPlayers\":3,\"durationMs\":2400000,\"joinPeriodMs\":30000},"
        + "\"playerProfile\":{\"type\":0,\"url\":\"avatar_1\",\"name\":\"" + name + "\"}}";
    HttpResponse<String> answer = HttpClient.newHttpClient().send(
        HttpRequest.newBuilder(URI.create(RoomServer.SIGN_TO_ROOM_URL)).POST(HttpRequest.BodyPublishers.ofString(body)).build(),
        HttpResponse.BodyHandlers.ofString());
    assertEquals(200, answer.statusCode());
  }

  @Test
  public void aFullRoomStartsTheMatchAgainstItsPlayers() throws Exception {
    RoomClient client = enterARoom();
    signIn("Ann");
    signIn("Bob");
    await(() -> client.state == RoomClient.FULL);
    // Moves the answer time back by the server's start delay, so the client treats the start as
    // already reached.
    client.answeredAt -= RoomsServerStandIn.START_DELAY_MS; // the server's start time has come
    await(() -> screen() instanceof ClassicLevel);
    BattleSetup setup = BattleSetup.getInstance();
    assertEquals(1, setup.mode);
    assertSame(client, setup.room);
    // Every combatant slot, 0 to 2, is a RemoteOpponent.
    for (int i = 0; i < 3; i++) assertTrue(setup.getCombatant(i) instanceof RemoteOpponent);
  }

  @Test
  public void withoutARoomFor15SecondsTheMatchIsPlayedAgainstBots() throws Exception {
    RoomClient client = enterARoom();
    PvpLoadingScreen loading = PvpLoadingScreen.instance;
    // Loading has run 14.9 s, with at most 900 frames allowed to reach it; the client must still
    // be waiting just before the 15 s limit.
    until(() -> loading.elapsed > 14.9f, 15 * 60);
    assertEquals("still waiting for a room", RoomClient.WAITING, client.state);
    frames(10);
    assertEquals("the room is left", RoomClient.EXITED_ROOM, client.state);
    await(() -> screen() instanceof ClassicLevel);
    BattleSetup setup = BattleSetup.getInstance();
    // A bot match uses mode 0, while the room match above uses mode 1.
    assertEquals(0, setup.mode);
    assertTrue(setup.getCombatant(1) instanceof Opponent && setup.getCombatant(2) instanceof Opponent);
  }
}
