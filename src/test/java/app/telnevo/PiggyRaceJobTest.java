package app.telnevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.context.TextAttachment;
import app.image.ScreenActionTask;
import app.popup.PopupManager;
import app.screens.HomeHost;
import app.text.Label2;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zentafen.three.game.GameMain;
import game.contest.ContestHelper;
import host.DeviceClock;
import java.lang.reflect.Method;
import java.util.Calendar;
import org.junit.Test;

/**
 * The piggy race on a weekend, for a player past level 21 fourteen days after the first play:
 * the start popup's start opens the race's popup, whose tube shows the race's timer, and home's
 * race button, with its timer on it, opens the popup again; once the race has ended, it opens the
 * race's result.
 */
public class PiggyRaceJobTest extends HomeHost {

  @Test
  public void theStartOpensTheRacePopupAndTheButtonOpensItAgain() throws Exception {
    entrance();
    long now = DeviceClock.currentTimeMillis();
    Calendar saturday = Calendar.getInstance(); // the next Saturday at noon: 36 hours of race left
    saturday.setTimeInMillis(now);
    saturday.add(Calendar.DAY_OF_MONTH, (Calendar.SATURDAY - saturday.get(Calendar.DAY_OF_WEEK) + 7) % 7);
    saturday.set(Calendar.HOUR_OF_DAY, 12);
    saturday.set(Calendar.MINUTE, 0);
    if (saturday.getTimeInMillis() < now) saturday.add(Calendar.DAY_OF_MONTH, 7);
    waitHours((saturday.getTimeInMillis() - now) / 3_600_000.0);
    ContestHelper.currentContest = null; // none started yet in this process
    GameMain.getProfile().getMaxLevel(); // the progress read, then a player who reached level 22
    GameMain.getProfile().maxLevel = 22;
    GameMain.getProfile().prefs.putInteger("play.retention", 14).flush();
    home();
    frames(60);
    for (int i = 0; i < 5 && !(PopupManager.getInstance().getCurrent() instanceof RaceStartPopup); i++) {
      back(); // the offers queued above it (the throne race's start at this level)
      frames(60);
    }
    tap(button(PopupManager.getInstance().getCurrent(), a -> a instanceof ScreenActionTask && ((ScreenActionTask) a).actionId == 20));
    back(); // the start popup closed, the race's popup follows
    until(() -> PopupManager.getInstance().getCurrent() instanceof TelneVoPopup, 120);
    TelneVoPopup popup = (TelneVoPopup) PopupManager.getInstance().getCurrent();
    frames(2);
    TextAttachment timer = (TextAttachment) popup.raceAnimation.skeleton.findSlot("text_timer").getAttachment();
    assertTrue("the tube shows the time left in units: " + timer.text, timer.text.matches("1d  1[01]h"));

    back();
    until(() -> PopupManager.getInstance().getCurrent() == null, 120);
    RaceEventButton raceButton = find(RaceEventButton.class);
    assertTrue("the button's timer lies on it", bounds(raceButton).contains(bounds(raceButton.endTimer.label)));
    tap(raceButton);
    until(() -> PopupManager.getInstance().getCurrent() instanceof TelneVoPopup, 120);

    back();
    until(() -> PopupManager.getInstance().getCurrent() == null, 120);
    waitHours(37); // past Monday's start: the race has ended
    frames(60);
    tap(raceButton);
    until(() -> PopupManager.getInstance().getCurrent() instanceof RaceResultPopup, 300);
    RaceResultPopup result = (RaceResultPopup) PopupManager.getInstance().getCurrent();
    frames(2);
    String placeText = GameMain.formatText("piggy_race_result_popup_place", result.place);
    Label2 place = (Label2) first(result, a -> a instanceof Label2 && ((Label2) a).getText().toString().equals(placeText));
    // drawn with the popup's other layered texts, where it stands in its untransformed group
    float x = place.getX();
    for (Group group = place.getParent(); !group.isTransform(); group = group.getParent()) x += group.getX();
    Method cache = Label.class.getDeclaredMethod("getBitmapFontCache");
    cache.setAccessible(true);
    assertEquals(x, ((BitmapFontCache) cache.invoke(place)).getX(), 0.01f);
  }

  private static Rectangle bounds(Actor actor) {
    Vector2 low = actor.localToStageCoordinates(new Vector2(0, 0));
    Vector2 high = actor.localToStageCoordinates(new Vector2(actor.getWidth(), actor.getHeight()));
    return new Rectangle(low.x, low.y, high.x - low.x, high.y - low.y);
  }
}
