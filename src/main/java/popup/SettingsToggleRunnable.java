/*
 * Settings button actions by kind. Kinds 0 and 3 toggle sound, 1 and 4 toggle music and then call
 * SoundManager.updateMusic, and 2 toggles hints. Any other kind turns off the rate button and
 * opens the store page. Each toggle writes the flipped value to the profile, then swaps the target
 * image to the matching on/off drawable from "popups_atlas", re-reading the profile after the
 * write.
 */
package popup;

import app.gamecore.Constants;
import app.image.AtlasImage;
import app.image.ScaledImage2;
import sound.SoundManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.PlayerProfile;

public final class SettingsToggleRunnable implements Runnable {

    public final int kind;

    public final AtlasImage target;

    public SettingsToggleRunnable(AtlasImage atlasImage, int i) {
        this.kind = i;
        this.target = atlasImage;
    }

    @Override
    public final void run() {
        int i = this.kind;
        String str = "music_on_btn";
        String str2 = "sound_on_btn";
        switch (i) {
            case 0:
                ScaledImage2 bt = this.target;
                PlayerProfile playerProfile = GameMain.getProfile();
                boolean z = !GameMain.getProfile().isSoundEnabled();
                // The new value is the negation of the current setting; flush saves it at once,
                // and the drawable below is chosen from the value just stored.
                playerProfile.prefs.putBoolean("sound.enabled", z).flush();
                bt.setDrawable(GameMain.getDrawable("popups_atlas", (!GameMain.getProfile().isSoundEnabled() ? "sound_off_btn" : str2)));
                return;
            case 1:
                ScaledImage2 bt2 = this.target;
                PlayerProfile playerProfile2 = GameMain.getProfile();
                boolean z2 = !GameMain.getProfile().isMusicEnabled();
                playerProfile2.prefs.putBoolean("music.enabled", z2).flush();
                bt2.setDrawable(GameMain.getDrawable("popups_atlas", (!GameMain.getProfile().isMusicEnabled() ? "music_off_btn" : str)));
                SoundManager.updateMusic();
                return;
            case 2:
                ScaledImage2 bt3 = this.target;
                PlayerProfile playerProfile3 = GameMain.getProfile();
                boolean z3 = !GameMain.getProfile().hintsEnabled;
                // Hints are stored inverted: flag.hints.off gets the opposite of the new
                // hintsEnabled, e.g. turning hints off sets the flag to true. The in-memory field
                // is also set directly.
                playerProfile3.setFlag("flag.hints.off", !z3);
                playerProfile3.hintsEnabled = z3;
                bt3.setDrawable(GameMain.getDrawable("popups_atlas", (GameMain.getProfile().hintsEnabled ? "hints_on_btn" : "hints_off_btn")));
                return;
            case 3:
                ScaledImage2 bt4 = this.target;
                // Kinds 3 and 4 repeat the sound and music toggles of kinds 0 and 1.
                int settingsValue = SettingsPopup.defaultValue;
                PlayerProfile preferences = GameMain.getProfile();
                boolean z4 = !GameMain.getProfile().isSoundEnabled();
                preferences.prefs.putBoolean("sound.enabled", z4).flush();
                bt4.setDrawable(GameMain.getDrawable("popups_atlas", (!GameMain.getProfile().isSoundEnabled() ? "sound_off_btn" : str2)));
                return;
            case 4:
                ScaledImage2 bt5 = this.target;
                int settingsValue2 = SettingsPopup.defaultValue;
                PlayerProfile preferences2 = GameMain.getProfile();
                boolean z5 = !GameMain.getProfile().isMusicEnabled();
                preferences2.prefs.putBoolean("music.enabled", z5).flush();
                bt5.setDrawable(GameMain.getDrawable("popups_atlas", (!GameMain.getProfile().isMusicEnabled() ? "music_off_btn" : str)));
                SoundManager.updateMusic();
                return;
            default:
                Actor target = this.target;
                PlayerProfile profile = GameMain.getProfile();
                // The rate button is turned off and next.rate.request is set to 1,000,001, each
                // write flushed separately. Then the store page opens through Gdx.net and the
                // target button is removed from its parent.
                profile.prefs.putBoolean("rate.button.enabled", false).flush();
                profile.prefs.putInteger("next.rate.request", 1_000_001).flush();
                Net net = Gdx.net;
                Color color = Constants.textColor;
                net.openURI("https://play.google.com/store/apps/details?id=YOUR_APP_ID");
                target.remove();
                return;
        }
    }
}
