/*
 * Tests that drive the home screen's popups as a player does: each test calls entrance() and
 * home() from HomeHost, opens a popup through its button and checks what it saves to preferences,
 * the Wallet or the profile. The compensation tests also start a server on the port of
 * RoomServer.BASE_URL and stop it in finally, so a failing test does not keep the port from the
 * next one.
 */
package popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.gamecore.Wallet;
import app.hud.SettingsButton;
import app.menu.PlayButton;
import app.popup.ButtonAction;
import app.popup.PopupManager;
import app.room.RoomServer;
import app.screens.LevelScreen;
import app.state.GameState;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpStatus;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.metagame.endOfContent.FakeContestant;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import servers.RoomsServerStandIn;

/** The popups the home screen opens: settings, profile, rate, updates and the start of a level. */
public class PopupJobsTest extends app.screens.HomeHost {

  /**
   * The popup on top of PopupManager's stack; the assertions use instanceof, so a null here just
   * fails the type check.
   */
  private BasePopup current() {
    return PopupManager.getInstance().getCurrent();
  }

  /**
   * Needs home() first, since the settings button is looked up among the visible actors; the 30
   * frames let the popup open before the type check.
   */
  private void openSettings() {
    tap(find(SettingsButton.class));
    frames(30);
    assertTrue(current() instanceof SettingsPopup);
  }

  @Test
  public void settingsTogglesSaveSoundAndMusicAndTheNextPopupShowsThem() {
    entrance();
    home();
    openSettings();
    assertTrue(tap("sound_btn_on"));
    assertTrue(tap("music_btn_on"));
    // The default true means a missing key also fails, so only a stored false passes.
    assertFalse(GameMain.getPreferences().getBoolean("sound.enabled", true));
    assertFalse(GameMain.getPreferences().getBoolean("music.enabled", true));
    back();
    frames(30);
    openSettings();
    // Only the off button exists if the reopened popup read the saved false; tapping it turns
    // sound back on.
    assertTrue("built from the saved setting", tap("sound_btn_off"));
    // Default false here, so only a stored true passes.
    assertTrue(GameMain.getPreferences().getBoolean("sound.enabled", false));
  }

  @Test
  public void editProfileSavesATypedNameOfThreeLettersAndThePickedAvatar() throws InterruptedException {
    entrance();
    home();
    openSettings();
    tap("settings_popup_edit_profile");
    frames(30);
    EditProfilePopup profile = (EditProfilePopup) current();
    // The flag is set on another thread, so this waits in real time (at most 200 × 10 ms = 2 s),
    // not in frames.
    for (int i = 0; !profile.data.loaded && i < 200; i++) Thread.sleep(10); // the name filter's own thread
    type("A b");
    frames(2);
    // tap returns false while the save button is disabled, so this also shows the popup kept open.
    assertFalse("two letters: save stays disabled", tap("edit_profile_popup_btn"));
    type("ob");
    frames(2);
    // The avatar at index 2 is expected to match FakeContestant.REGIONS[2] after saving.
    assertTrue(tap("ProfilePicItem2"));
    assertTrue(tap("edit_profile_popup_btn"));
    frames(30);
    assertEquals("A bob", GameMain.getProfile().getName());
    assertEquals(FakeContestant.REGIONS[2], UserContestant.getUserAvatarPicRegion());
    assertFalse(current() instanceof EditProfilePopup);
  }

  @Test
  public void theRatePopupShowsOnceDueAndRatingStopsAskingForGood() {
    entrance();
    home();
    frames(660); // more than the 10 s between prompts: level 1 is below the first request level
    assertFalse(current() instanceof RateRequestPopup);
    // Moves the next request down to level 1, so the prompt becomes due at once.
    GameMain.getPreferences().putInteger("next.rate.request", 1).flush();
    until(() -> current() instanceof RateRequestPopup, 660);
    assertEquals(1, GameMain.getPreferences().getInteger("rate.ask.count", 0));
    int rateButtons = 0;
    // Each direct child of the content is searched on its own; a count above 1 would mean the body
    // was added twice.
    for (com.badlogic.gdx.scenes.scene2d.Actor part : current().content.getChildren()) {
      if (button(part, a -> a instanceof RateButtonAction && ((RateButtonAction) a).actionId == 0) != null) rateButtons++;
    }
    assertEquals("its body is built once", 1, rateButtons);

    tap(button(current(), a -> a instanceof RateButtonAction && ((RateButtonAction) a).actionId == 0));
    frames(30);
    assertFalse(current() instanceof RateRequestPopup);
    // After rating, the next request level is pushed past a million, out of reach of any level the
    // player gets to.
    assertTrue(GameMain.getPreferences().getInteger("next.rate.request", 0) > 1_000_000);
    // Robolectric's shadow records the intent the tap started, so the store page is checked
    // without leaving the test.
    assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("play.google.com"));
  }

  @Test
  public void updatesFetchGrantsAndDeletesThePendingCompensation() throws Exception {
    RoomsServerStandIn server = standIn();
    try {
      entrance();
      home();
      String user = GameMain.getProfile().getUserId();
      // Creates the pending compensation on the server for this player's id before the fetch, with
      // 4 hammers and ads removal.
      post("/compensation/create", "{\"appId\":\"a\",\"userId\":\"" + user + "\",\"adsFree\":true,\"inventory\":{\"HAMMER_ID\":4}}");
      int hammers = Wallet.getItemCount("HAMMER_ID");
      openSettings();
      // The settings button with case 24 opens the updates popup, which holds the fetch button.
      tap(button(current(), a -> a instanceof ButtonAction && ((ButtonAction) a).caseId == 24));
      frames(30);
      tap(button(current(), a -> a instanceof CompensationFetcher));
      // the fetch and the delete run on the network's threads, behind the splash
      for (int i = 0; !(screen() instanceof app.screens.GameScreen2) && i < 600; i++) {
        frames(1);
        Thread.sleep(5);
      }
      // home again: the result shows once the player has closed the popups
      for (int i = 0; i < 3 && current() != null && !(current() instanceof UpdatesStatusPopup); i++) {
        back();
        frames(30);
      }
      until(() -> current() instanceof UpdatesStatusPopup, 60);
      assertEquals("success", 0, ((UpdatesStatusPopup) current()).status);
      assertEquals(hammers + 4, Wallet.getItemCount("HAMMER_ID"));
      assertTrue(GameMain.getProfile().adsRemoved);
      assertFalse("the server was told to delete it", GameMain.getPreferences().contains("CompensationManager_DATA_KEY"));
    } finally {
      server.stop();
    }
  }

  @Test
  public void aCompensationAnsweredBetweenFramesIsGrantedByTheGamesNextFrame() throws Exception {
    RoomsServerStandIn server = standIn();
    try {
      entrance();
      home();
      openSettings();
      tap(button(current(), a -> a instanceof ButtonAction && ((ButtonAction) a).caseId == 24));
      frames(30);
      int hammers = Wallet.getItemCount("HAMMER_ID");
      String answer = "[{\"_id\":\"c9\",\"inventory\":{\"HAMMER_ID\":4}}]";
      // as the network's thread hands the fetch's answer over, while the game draws no frame
      new CompensationResponseListener((UpdatesPopup) current()).handleHttpResponse(new Net.HttpResponse() {
        public byte[] getResult() { return answer.getBytes(StandardCharsets.UTF_8); }
        public String getResultAsString() { return answer; }
        public InputStream getResultAsStream() { return new ByteArrayInputStream(getResult()); }
        public HttpStatus getStatus() { return new HttpStatus(200); }
        public String getHeader(String name) { return null; }
        public Map<String, List<String>> getHeaders() { return Collections.emptyMap(); }
      });
      assertEquals("nothing is granted between frames", hammers, Wallet.getItemCount("HAMMER_ID"));
      frames(1);
      assertEquals(hammers + 4, Wallet.getItemCount("HAMMER_ID"));
    } finally {
      server.stop();
    }
  }

  /** The stand-in on the game's server port; another run on this machine may hold it a while. */
  static RoomsServerStandIn standIn() throws Exception {
    // Retries the bind up to 151 times, 200 ms apart (about 30 s), then rethrows; any other
    // failure ends the loop at once. SystemPopupsJobTest shares this.
    for (int i = 0; ; i++) {
      try {
        return RoomsServerStandIn.start(URI.create(RoomServer.BASE_URL).getPort());
      } catch (java.net.BindException e) {
        if (i >= 150) throw e;
        Thread.sleep(200);
      }
    }
  }

  private static void post(String path, String json) throws Exception {
    HttpURLConnection http = (HttpURLConnection) URI.create(RoomServer.BASE_URL + path).toURL().openConnection();
    http.setRequestMethod("POST");
    http.setDoOutput(true);
    // Closing the stream ends the request body before getResponseCode reads the answer.
    try (OutputStream out = http.getOutputStream()) {
      out.write(json.getBytes(StandardCharsets.UTF_8));
    }
    assertEquals(200, http.getResponseCode());
  }

  @Test
  public void startLevelShowsTheLevelAndBoostersAndPlaySpendsTheCheckedOne() {
    entrance();
    home();
    // Set before the play tap, so the booster row and the Wallet read these counts.
    GameMain.getPreferences().putInteger("DYNAMITE_ID", 5).putInteger("HYPER_ID", 2).flush();
    tap(find(PlayButton.class));
    frames(30);
    StartLevelPopup start = (StartLevelPopup) current();
    assertEquals(GameMain.formatText("start_popup_start_level", 1), start.title);
    assertEquals("the booster row shows what the player holds", "5", start.boostPanel.dynamiteBoost.mBoostLbl.getText().toString());
    assertEquals("2", start.boostPanel.hyperBoost.mBoostLbl.getText().toString());
    tap(start.boostPanel.dynamiteBoost);
    assertTrue(start.boostPanel.dynamiteBoost.isChecked());

    // The slot of kind 4 starts the level, spending only the boosters that are checked.
    tap(button(start, a -> a instanceof Slot && ((Slot) a).kind == 4));
    until(() -> screen() instanceof LevelScreen, 300);
    assertEquals(4, Wallet.getItemCount("DYNAMITE_ID"));
    assertEquals("not checked, not spent", 2, Wallet.getItemCount("HYPER_ID"));
    assertTrue(GameState.collectedItemIds.contains(app.assets.Assets.itemId("DYNAMITE_ID"), false));

    LevelScreen level = (LevelScreen) screen();
    until(() -> level.introDone, 900); // the goal badge flies off by itself
    int bombs = 0;
    for (int c = 0; c < config.BoardConfig.level.columns; c++) {
      for (int r = 0; r < config.BoardConfig.level.rows; r++) {
        app.bubble.Gem gem = board.BoardGroup.getInstance().getCell(c, r).gem;
        // Cells can be empty, hence the null check; every cell of the level's columns × rows is
        // scanned.
        bombs += gem != null && gem.type == 1 ? 1 : 0;
      }
    }
    assertEquals("the dynamite's bomb is on the board", 1, bombs);
  }
}
