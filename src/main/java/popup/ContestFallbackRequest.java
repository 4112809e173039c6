/*
 * InfoPopup whose buildUi adds the invitation text and a single join button wired to JoinAction.
 * draw adds the PopupAbs label layer after the base drawing. JoinAction keeps the popup, closes it
 * through PopupManager and only then runs DeferredAction 25 with the popup as its source.
 */
package popup;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

import app.popup.PopupManager;
import app.text.Label2;
import app.ui.DeferredAction;

/**
 * The weekly contest's invitation, queued by TaskScheduler while a contest runs that the player
 * has not joined: joining closes it and runs DeferredAction 25, which opens the contest, or the
 * profile editor first when the player has no name yet.
 */
public final class ContestFallbackRequest extends InfoPopup {

    /**
     * Read by code that only needs the class initialized.
     */
    public static final int state = 0;

    public ContestFallbackRequest() {
        super("weekly_contest_invite_popup_title", 3);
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
        // The base content is built first, so the text and button are added into it.
        addTextAndButton(root, "weekly_contest_invite_popup", 220f, new JoinAction(this));
    }

    /**
     * The join button: the invitation closes, then the contest (or the profile editor) opens.
     */
    public static final class JoinAction implements Runnable {
        public final ContestFallbackRequest popup;

        public JoinAction(ContestFallbackRequest popup) {
            this.popup = popup;
        }

        @Override
        public void run() {
            // The invitation is closed before the deferred action runs, so the close is requested
            // before whatever that action opens.
            PopupManager.getInstance().close(popup);
            new DeferredAction(popup, 25).run();
        }
    }
}
