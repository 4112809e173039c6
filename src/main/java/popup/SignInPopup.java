package popup;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.GameMain;

import account.AccountManager;
import app.gamecore.Constants;
import app.platform2.LabelFactory;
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
        Label2.drawLayer(batch, "PopupAbs");
    }

    @Override
    public final void buildUi(Group root) {
        super.buildUi(root);
        Label2 description = LabelFactory.createLabel("sign_in_popup_description", Constants.TEXT_COLOR, "PopupAbs");
        description.setAlignment(Align.center);
        LabelFactory.setWrapWidth(description, root.getWidth() - 80f);
        Actor signInButton = createButton(GameMain.translate("sign_in_popup_btn"), 220f, new SignInAction(this));
        signInButton.setPosition(root.getWidth() / 2f, -5f, Align.bottom);
        description.setPosition(root.getWidth() / 2f, (signInButton.getTop() + root.getHeight() - 120f) / 2f, Align.center);
        root.addActor(description);
        root.addActor(signInButton);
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
            AccountManager.signIn(popup.onSignedIn);
        }
    }
}
