/*
 * Launches through the entrance, sets the player's level or preferences, then goes home and checks
 * what each entrance opens. The level is forced by writing Profile.maxLevel after one read, and
 * the race offer is made due by a stored offer time. The PvP checks walk the room cards' labels
 * and their positions after a swipe. The banner check reads AdController's view, and the contest
 * check writes Robolectric's shared preferences for remote config.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ads.AdRegistry;
import android.view.View;
import app.ads2.AdController;
import app.hud.TournamentButton;
import app.platform2.Actor2;
import app.platform2.RegionSource;
import app.popup.ButtonAction;
import app.popup.MenuConstants;
import app.popup.PopupManager;
import app.popup.QuestsPopup;
import app.race.RaceHandler;
import app.ui.TournamentRoomCard;
import app.ui.TournamentRoomsComp;
import app.session.ContestSession;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zentafen.three.game.EventDispatcher;
import com.zentafen.three.game.GameMain;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import quests.QuestsButton;

/**
 * The entrances of home: the quests button (from level 30), the race to 15's offer, the PvP
 * button, the banner made at launch, and the weekly contest of the remote key weekly_contest.
 */
public class HomeEntrancesJobTest extends HomeHost {

  private void atLevel(int level) {
    GameMain.getProfile().getMaxLevel(); // the progress read, then a player who reached level
    GameMain.getProfile().maxLevel = level;
  }

  @Test
  public void theQuestsButtonFromLevel30OpensTheQuests() {
    entrance();
    atLevel(30);
    home();
    frames(60);
    // Backs out of every popup, 60 frames apart, until none is current, so nothing covers the
    // quests button.
    while (PopupManager.getInstance().getCurrent() != null) { // the day's lucky spin at level 30
      back();
      frames(60);
    }
    tap(find(QuestsButton.class));
    until(() -> PopupManager.getInstance().getCurrent() instanceof QuestsPopup, 300);
  }

  @Test
  public void theRaceOfferDueStartsTheRaceToItsFirstLevel() {
    entrance();
    GameMain.getPreferences().putString("USER_NAME_PREF_KEY", "Ann")
        .putString("RaceHandler_NEXT_OFFERED", new RegionSource(new Actor2(System.currentTimeMillis() - 3_600_000L), 900_000L).toString()).flush();
    atLevel(7);
    GameMain.getProfile().currentLevel = 6; // level 6 just won
    home();
    until(() -> PopupManager.getInstance().getCurrent() instanceof MenuConstants, 300);
    frames(60);
    tap(button(PopupManager.getInstance().getCurrent(), a -> a instanceof ButtonAction && ((ButtonAction) a).caseId == 0));
    frames(60);
    assertNotNull("the race runs", RaceHandler.activeRace);
    assertTrue(PopupManager.getInstance().getCurrent() instanceof popup.StartLevelPopup);
    // Max level 7 and current level 6 were set above, so the race's first level is 7.
    assertEquals("its start popup plays the next level", 7, GameMain.getProfile().currentLevel);
  }

  @Test
  public void thePvpButtonOpensTheRooms() {
    entrance();
    home();
    tap(find(TournamentButton.class));
    frames(30);
    assertTrue(screen() instanceof TournamentScreen);
    for (TournamentRoomCard card : TournamentScreen.instance.rooms.rooms) {
      for (Actor part : card.getChildren()) {
        if (!(part instanceof Label)) continue;
        String text = ((Label) part).getText().toString();
        // The pattern matches lowercase words joined by underscores, as a text key is; a single
        // word without an underscore is not caught.
        assertFalse("a text, not its key: " + text, text.matches("[a-z0-9]+(_[a-z0-9]+)+"));
        // Each label must start at x 0 or later and end within the card's width.
        assertTrue(text + " lies on its card", part.getX() >= 0 && part.getRight() <= card.getWidth());
      }
    }
  }

  @Test
  public void aSwipeOnThePvpRoomsSettlesWithARoomCentred() {
    entrance();
    home();
    tap(find(TournamentButton.class));
    frames(30);
    // A 100-pixel swipe to the left at one height, then 200 frames for the scroll to settle.
    swipe(450, 327, 350, 327);
    frames(200);
    TournamentRoomsComp rooms = TournamentScreen.instance.rooms;
    float middle = rooms.scrollPane.localToStageCoordinates(new Vector2(rooms.scrollPane.getWidth() / 2, 0)).x;
    boolean centred = false;
    for (TournamentRoomCard card : rooms.rooms) {
      // A card counts as centred when its middle lies within 1 pixel of the scroll pane's middle
      // in stage coordinates.
      centred |= Math.abs(card.localToStageCoordinates(new Vector2(card.getWidth() / 2, 0)).x - middle) < 1;
    }
    assertTrue("a room stands in the middle", centred);
  }

  @Test
  public void theBannerMadeAtLaunchShowsPastLevel1AndGoesWithTheAds() {
    entrance();
    AdController ads = (AdController) AdRegistry.controller;
    assertNotNull(ads.bannerView);
    assertEquals("a new player sees none", View.GONE, ads.bannerView.getVisibility());
    atLevel(2);
    home();
    assertEquals(View.VISIBLE, ads.bannerView.getVisibility());
    // Both the profile field and the ads.free preference are set before the reconfigure.ads event,
    // after which the banner view must be gone.
    GameMain.getProfile().adsRemoved = true; // as a purchase of the ads-free pack leaves it
    GameMain.getProfile().prefs.putBoolean("ads.free", true).flush();
    EventDispatcher.send("reconfigure.ads", null);
    frames(2);
    assertNull(ads.bannerView);
  }

  @Test
  public void theWeeklyContestRunsForTheRemoteKey() {
    entrance();
    // isRunning returns a Boolean, so comparing with Boolean.FALSE requires false and not null.
    assertEquals(Boolean.FALSE, ContestSession.isRunning());
    // remote config turns it on (as -Dremote.weekly_contest=true does)
    RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", 0).edit().putString("weekly_contest", "true").commit();
    assertTrue(ContestSession.isRunning());
  }
}
