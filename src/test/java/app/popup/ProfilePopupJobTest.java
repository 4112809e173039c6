/*
 * Drives home's avatar frame through the sign-in popup into EditProfilePopup. It checks that
 * picking the avatar at index 3 changes the user's region, marks exactly one item chosen and
 * updates the profile's frame region. It then switches to the chests tab and types a name key by
 * key through the input processor. OK must store the name and close the popup, and a reopened
 * profile is closed by its close button.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import account.AccountManager;
import app.assets.Assets;
import app.hud.AvatarFrame;
import com.badlogic.gdx.Gdx;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.metagame.endOfContent.FakeContestant;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;
import org.junit.After;
import org.junit.Test;
import popup.BasePopup;
import popup.SignInPopup;

/**
 * The profile that home's avatar opens: signed out it asks to sign in first; signed in it lists
 * every avatar, and the one picked is the player's, shown in the profile's frame; OK saves a typed
 * name.
 */
public class ProfilePopupJobTest extends app.screens.HomeHost {

  @After
  public void signOut() {
    // AccountManager.signedIn is static, so it is reset here; otherwise the next test would start
    // signed in and skip the sign-in popup.
    AccountManager.signedIn = false;
  }

  @Test
  public void theAvatarOpensTheProfileAfterSignInWhereAPickedAvatarAndATypedNameAreThePlayers() throws InterruptedException {
    entrance();
    home();
    tap(find(AvatarFrame.class));
    frames(30);
    assertTrue("signed out: sign in first", PopupManager.getInstance().getCurrent() instanceof SignInPopup);
    tap(button(PopupManager.getInstance().getCurrent(), a -> a instanceof SignInPopup.SignInAction));
    frames(30);
    tap(find(AvatarFrame.class));
    frames(60);
    EditProfilePopup profile = (EditProfilePopup) PopupManager.getInstance().getCurrent();
    // The panel holds one avatar item per entry of FakeContestant.REGIONS.
    assertEquals(FakeContestant.REGIONS.length, profile.avatarsPanel.avatarItems.length);
    assertTrue(tap("ProfilePicItem3"));
    assertEquals(FakeContestant.REGIONS[3], UserContestant.getUserAvatarPicRegion());
    int chosen = 0;
    // Counting every chosen item means a stale earlier selection would show up as a count above
    // one.
    for (EditProfilePopup.AvatarItem item : profile.avatarsPanel.avatarItems) chosen += item.chosen ? 1 : 0;
    assertTrue(profile.avatarsPanel.avatarItems[3].chosen);
    assertEquals("one avatar chosen", 1, chosen);
    assertSame(Assets.avatarAtlas.findRegion(FakeContestant.REGIONS[3]), profile.avatarRegion);

    tap(profile.chestsLabel);
    frames(10);
    assertTrue(profile.chestsPanel.isVisible());
    assertFalse(profile.avatarsPanel.isVisible());

    // Polls up to 200 times at 10 ms, about two seconds, because loaded is set on another thread
    // that running frames does not advance.
    for (int i = 0; !profile.nameValidator.loaded && i < 200; i++) Thread.sleep(10); // the name filter's own thread
    tap(profile.nameField);
    // Emptied first so the saved name is exactly the three typed characters.
    profile.nameField.setText("");
    for (char c : "Kim".toCharArray()) Gdx.input.getInputProcessor().keyTyped(c);
    frames(2);
    tap(profile.okButton);
    frames(30);
    assertEquals("Kim", GameMain.getPreferences().getString("USER_NAME_PREF_KEY", ""));
    assertFalse(PopupManager.getInstance().popups.contains(profile));

    tap(find(AvatarFrame.class));
    frames(60);
    BasePopup again = PopupManager.getInstance().getCurrent();
    tap(button(again, a -> a instanceof PopupActionRunnable && ((PopupActionRunnable) a).actionCode == 11)); // its close button
    frames(60);
    assertFalse(PopupManager.getInstance().popups.contains(again));
  }
}
