/*
 * Runs one deferred action that needs a string, chosen by kind. Only kind 6 is handled; any other
 * kind throws when run.
 */
package app.gamecore;

import com.zentafen.three.game.GameMain;

import app.platform2.Localization;
import app.popup.ButtonAction;
import app.popup.PopupManager;

/**
 * A click that carries a string, by kind. Kind 6 is a language button of the languages popup: the
 * string is the language code ("" for English), stored as the player's choice ("user.locale",
 * read again at start), loaded, and the open popups close before ButtonAction 17 reloads the
 * texts and assets and shows the screen again.
 */
public final class StringTask implements Runnable {

    public final String value;
    public final int kind;

    public StringTask(String value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 6:
                // flush writes the choice to storage before anything else happens, so it is kept
                // even if the reload that follows does not finish.
                GameMain.getProfile().prefs.putString("user.locale", value).flush();
                // The language is set before ButtonAction 17 runs, so the reload picks up texts
                // for the new language.
                Localization.instance.setLanguage(value);
                PopupManager.getInstance().dismiss();
                new ButtonAction(17).run();
                return;
            default:
                // An unknown kind fails loudly instead of silently doing nothing.
                throw new IllegalStateException("StringTask kind " + kind + " is not run");
        }
    }
}
