/*
 * Carries the actions of EditProfilePopup, chosen by mode. Mode 0 saves the typed name and the
 * selected avatar, then closes the popup. Mode 1 puts the active save button into the popup's
 * content, and any other mode puts back the grey one. The button swaps and the nameValid flag are
 * kept in step, because act in the popup relies on that flag.
 */
package popup;

import com.badlogic.gdx.Gdx;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.metagame.endOfContent.FakeContestant;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;
import app.popup.PopupManager;
import widgets.TextAlertPopup;

public final class ProfileTask implements Runnable  {

    public final int mode;
    public final EditProfilePopup popup;
    public ProfileTask(final EditProfilePopup popup, final int mode) {
        this.mode = mode;
        this.popup = popup;
    }
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                final EditProfilePopup p = popup;
                // while the name filter is not ready, the first three taps only count;
                // the fourth one saves the name without checking it
                if (!p.data.loaded && p.failedAttempts != 3) {
                    p.failedAttempts++;
                    return;
                }
                final String name = p.nameField.getText();
                // Once three taps have been counted, the name check is skipped even if the profile
                // data has loaded since then.
                if (p.failedAttempts == 3 || p.data.isNameAllowed(name )) {
                    if (name != null) {
                        GameMain.getPreferences().
                                putString("USER_NAME_PREF_KEY", name).
                                flush();
                        GameMain.getProfile().setFlag("UserName_USER_CHANGE_NAME_FLAG", true);
                    }

                    // Only the first selected avatar is stored; EditProfilePopup keeps exactly one
                    // selected after buildUi.
                    for (EditProfilePopup.AvatarItem item : p.avatars) {

                        if (item.selected) {
                            UserContestant.setUserAvatarPicRegion(FakeContestant.REGIONS[item.index]);
                            break;
                        }
                    }

                    // Set before closing, so that onDismiss, if it runs during close, already sees
                    // the save.
                    p.saved = true;

                    Gdx.input.setOnscreenKeyboardVisible(false);

                    PopupManager.getInstance().close(p);

                    // The completion callback runs after the popup has been handed to PopupManager
                    // for closing.
                    if (p.onComplete != null) {
                        p.onComplete.run();
                    }

                } else {
                    // A rejected name leaves the popup open and only constructs an alert; nothing
                    // is saved.
                    new TextAlertPopup("edit_profile_popup_inappropriate_name_alert");
                }
                break;
            case 1:
                popup.content.removeActor(popup.disabledSaveButton);
                popup.content.addActor(popup.saveButton);

                popup.nameValid = true;
                break;

            default:
                popup.content.removeActor(popup.saveButton);
                popup.content.addActor(popup.disabledSaveButton);

                popup.nameValid = false;
                break;
        }
    }
}
