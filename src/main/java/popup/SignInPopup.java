/*
 * InfoPopup holding the action to run after sign-in. buildUi adds the text and a single button
 * wired to SignInAction, and draw adds the PopupAbs label layer after the base drawing.
 * SignInAction closes the popup through PopupManager, then hands onSignedIn to
 * AccountManager.signIn, so the close is requested before sign-in begins.
 */
package popup;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

import account.AccountManager;
import app.popup.PopupManager;
import app.text.Label2;

/**
 * Asks a player who is not signed in to sign in (ScreenActionTask 8, the avatar frame): a text
 * and a sign-in button. The button closes the popup and starts the sign-in, which runs the given
 * action once the player is signed in.
 */
public final class SignInPopup extends InfoPopup {

    /**
     * Runs once the sign-in succeeded.
     */
    public final Runnable onSignedIn;

    public SignInPopup(Runnable onSignedIn) {
        super("sign_in_popup_title", 3);
        this.onSignedIn = onSignedIn;
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Called after the base draw, so the PopupAbs layer is drawn over the popup frame.
        Label2.drawLayer(batch, "PopupAbs");
    }

    @Override
    public final void buildUi(Group root) {
        super.buildUi(root);
        addTextAndButton(root, "sign_in_popup", 220f, new SignInAction(this));
    }

    /**
     * The sign-in button.
     */
    public static final class SignInAction implements Runnable {
        public final SignInPopup popup;

        public SignInAction(SignInPopup popup) {
            this.popup = popup;
        }

        @Override
        public void run() {
            PopupManager.getInstance().close(popup);
            // Only the stored action is passed on; the popup plays no further part in the sign-in.
            AccountManager.signIn(popup.onSignedIn);
        }
    }
}
