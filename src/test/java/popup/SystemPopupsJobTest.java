/*
 * Tests the languages popup, the entrance popup a new player meets and the compensation form, each
 * driven through taps from HomeHost. The form tests send what was typed to the server on
 * RoomServer's port, read back what it stored with a plain HTTP GET, and check the status the
 * updates popup shows: 0 on success, 1 when refused, 2 when there is nothing more to grant.
 * Network work runs off the game thread, so the waits mix frames with short sleeps.
 */
package popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.effects4.RequestTask;
import app.effects4.TaskScheduler;
import app.gamecore.StringTask;
import app.gamecore.Wallet;
import app.hud.MoneyCounter;
import app.hud.SettingsButton;
import app.menu.PlayButton;
import app.platform2.LocalizedText;
import app.popup.ButtonAction;
import app.popup.PopupManager;
import app.room.RoomServer;
import app.screens.GameScreen2;
import app.ui.DeferredAction;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zentafen.three.game.GameMain;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import servers.RoomsServerStandIn;

/** The languages popup, the entrance (terms) popup and the compensation form. */
public class SystemPopupsJobTest extends app.screens.HomeHost {

  private BasePopup current() {
    return PopupManager.getInstance().getCurrent();
  }

  /**
   * The visible button whose action is a StringTask holding that code, or null when there is none.
   */
  private Actor language(String code) {
    return button(current(), a -> a instanceof StringTask && code.equals(((StringTask) a).value));
  }

  @Test
  public void pickingALanguageSavesItReloadsTheTextsAndShowsHome() {
    // remote config turns the languages row on (as -Dremote.i18n_support=true does)
    RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", 0).edit().putString("i18n_support", "true").commit();
    entrance();
    home();
    tap(find(SettingsButton.class));
    frames(30);
    tap(button(current(), a -> a instanceof ButtonAction && ((ButtonAction) a).caseId == 27));
    frames(30);
    assertTrue(current() instanceof LanguagesPopup);
    assertNull("the current language (English) can't be picked", language(""));
    // Kept to compare by identity after the switch: a new object shows the fonts were built again.
    Object font = LocalizedText.instance.fonts.getValueAt(0);

    tap(language("ru"));
    frames(30);
    assertEquals("ru", GameMain.getPreferences().getString("user.locale", null));
    assertNull("the popups closed", current());
    assertTrue(screen() instanceof GameScreen2);
    assertNotSame("the fonts were generated anew", font, LocalizedText.instance.fonts.getValueAt(0));
    assertEquals("home shows the Russian texts", "Уровень 1", find(PlayButton.class).title.getText().toString());
  }

  @Test
  public void theEntranceTermsLinksOpenTheirPagesAndAcceptStoresTheAgeAndCloses() {
    // Only launch(), not entrance(), so the terms popup is still open for the test.
    launch();
    assertTrue("a new player meets the terms first", current() instanceof EntrancePopup);
    tap(button(current(), a -> a instanceof ButtonAction && ((ButtonAction) a).caseId == 14));
    // The shadow records the intent each link started; the second link is only checked for having
    // data.
    assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/terms"));
    tap(button(current(), a -> a instanceof ButtonAction && ((ButtonAction) a).caseId == 15));
    assertNotNull(shadowOf(activity).getNextStartedActivity().getData());

    tap(button(current(), a -> a instanceof DeferredAction));
    frames(30);
    // Accepting stores this age value and closes the popup.
    assertEquals(255, GameMain.getPreferences().getInteger("user.age", -1));
    assertFalse(current() instanceof EntrancePopup);
    assertNotNull("the menu fades in with its play button", find(app.hud.PlayButtonScreen.class));
  }

  /** Settings, then its updates popup. */
  private void openUpdates() {
    tap(find(SettingsButton.class));
    frames(30);
    tap(button(current(), a -> a instanceof ButtonAction && ((ButtonAction) a).caseId == 24));
    frames(30);
  }

  /**
   * The request runs on the network's threads, behind the splash; its result waits for home, where
   * it shows once the player has closed the popups.
   */
  private void awaitResult() throws InterruptedException {
    // First waits until the status popup's request task is queued in TaskScheduler.pending,
    // sleeping 5 ms a frame so the network threads can run.
    for (int i = 0; !TaskScheduler.pending.stream().anyMatch(t -> t instanceof RequestTask
        && ((RequestTask) t).request instanceof UpdatesStatusPopup) && i < 600; i++) {
      frames(1);
      Thread.sleep(5);
    }
    // Then at most three backs close the popups above it, and until gives it 120 more frames to
    // show.
    for (int i = 0; i < 3 && !(current() instanceof UpdatesStatusPopup); i++) {
      back();
      frames(30);
    }
    until(() -> current() instanceof UpdatesStatusPopup, 120);
  }

  /**
   * The form, opened by a tap on the updates popup's user id title, filled in and sent for user,
   * with coins typed in its coins field.
   */
  private void sendForm(String user, String coins) throws InterruptedException {
    openUpdates();
    tap(button(current(), a -> a instanceof ActionTask && ((ActionTask) a).actionId == 2));
    frames(30);
    CompensationPopup form = (CompensationPopup) current();
    // The field keeps listeners, so the id is typed key by key through the input processor instead
    // of set.
    form.nameField.setText(""); // starts with the player's name: the support user types the id over it
    for (char c : user.toCharArray()) Gdx.input.getInputProcessor().keyTyped(c);
    tap(form.levelRow.levels[3]);
    tap(form.levelRow.levels[4]);
    // A second tap on the same level; the stored record shows 12 as the result of these taps.
    tap(form.levelRow.levels[4]);
    tap(form.adsFreeOption);
    tap(form.primaryBoosters[1]); // HAMMER_ID
    // Each tap adds one hammer: two taps are stored as HAMMER_ID 2.
    tap(form.primaryBoosters[1]);
    form.coinsField.setText(coins);
    // awaitResult returns once the status popup for this send is on top.
    tap(button(form, a -> a instanceof CompensationRequestAction));
    awaitResult();
  }

  /** The compensations the server holds for user, as the updates fetch lists them. */
  private static String storedFor(String user) throws java.io.IOException {
    // The raw JSON body the server answers for that user, compared as text, so field order
    // matters.
    try (InputStream in = URI.create(RoomServer.COMPENSATION_URL + "?appId=a&userId=" + user).toURL().openStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  @Test
  public void theCompensationFormSendsWhatWasEnteredAndShowsSuccess() throws Exception {
    RoomsServerStandIn server = PopupJobsTest.standIn();
    try {
      entrance();
      home();
      sendForm("user-7", "500");
      assertEquals("success", 0, ((UpdatesStatusPopup) current()).status);
      assertEquals("the server holds what was entered", "[{\"_id\":\"c1\",\"currentCumulativeLevel\":12,\"adsFree\":true,"
          + "\"inventory\":{\"COINS_ID\":500,\"HAMMER_ID\":2}}]", storedFor("user-7"));
    } finally {
      server.stop();
    }
  }

  @Test
  public void aFormWithItsCoinsFieldEmptiedIsSentWithoutCoins() throws Exception {
    RoomsServerStandIn server = PopupJobsTest.standIn();
    try {
      entrance();
      home();
      sendForm("user-8", "");
      assertEquals("success", 0, ((UpdatesStatusPopup) current()).status);
      // An emptied coins field leaves COINS_ID out of the inventory entirely, not sent as 0.
      assertEquals("[{\"_id\":\"c1\",\"currentCumulativeLevel\":12,\"adsFree\":true,\"inventory\":{\"HAMMER_ID\":2}}]",
          storedFor("user-8"));
    } finally {
      server.stop();
    }
  }

  /** Back to home from the status popup, then settings -> updates and its fetch, to its result. */
  private void fetchFromHome() throws InterruptedException {
    // Closes the status popup first, so the updates popup opens from home.
    back();
    frames(30);
    openUpdates();
    tap(button(current(), a -> a instanceof CompensationFetcher));
    awaitResult();
  }

  @Test
  public void aCompensationSentForThePlayersOwnIdIsGrantedByTheNextFetchOnce() throws Exception {
    RoomsServerStandIn server = PopupJobsTest.standIn();
    try {
      entrance();
      home();
      int coins = Wallet.getOrInitCoins();
      int hammers = Wallet.getItemCount("HAMMER_ID");
      sendForm(GameMain.getProfile().getUserId(), "500");
      fetchFromHome();
      assertEquals("granted", 0, ((UpdatesStatusPopup) current()).status);
      assertEquals(coins + 500, Wallet.getOrInitCoins());
      // Home's coin counter shows the new total, not only the Wallet.
      assertEquals("home's counter", String.valueOf(coins + 500), find(MoneyCounter.class).countLabel.getText().toString());
      assertEquals(hammers + 2, Wallet.getItemCount("HAMMER_ID"));
      assertTrue(GameMain.getProfile().adsRemoved);
      assertEquals(12, GameMain.getProfile().getMaxLevel());
      // A second fetch finds the compensation gone: status 2 and no coins added twice.
      fetchFromHome();
      assertEquals("nothing more", 2, ((UpdatesStatusPopup) current()).status);
      assertEquals(coins + 500, Wallet.getOrInitCoins());
    } finally {
      server.stop();
    }
  }

  @Test
  public void aRefusedCompensationShowsTheFailure() throws Exception {
    RoomsServerStandIn server = PopupJobsTest.standIn();
    try {
      entrance();
      home();
      // An empty user id gets status 1.
      sendForm("", "500"); // no user id: the server refuses it
      assertEquals("failed", 1, ((UpdatesStatusPopup) current()).status);
    } finally {
      server.stop();
    }
  }
}
