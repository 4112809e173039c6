/*
 * OfferPopup whose content is a single OfferItem for the offered package, with the translated
 * message as its title. However it closes, onDismiss forwards to onDismissed. That resumes the
 * game screen's end-of-level handling only while the screen is still in state 5 and no reward was
 * claimed.
 */
package popup;

import com.zentafen.three.game.GameMain;

import app.screens.GameScreen;
import shop.PackageCatalog;
import widgets.OfferItem;

/**
 * The level-end offer of more moves (GameScreen.showMessage, state 5): the package of
 * GameState.moveKeys offered now, for coins or a rewarded ad. Buying adds the moves and play goes
 * on (PopupActionRunnable 2); turning it down lets the level end as GameScreen.onResume decides.
 * The title is the out-of-moves one, or the message the caller gives (a bomb that went off).
 */
public final class ShopPopup extends OfferPopup {

    public ShopPopup(PackageCatalog.PackageInfo offer) {
        // Without a message, the out_of_moves key is translated for the title.
        this("out_of_moves", offer);
    }

    public ShopPopup(String message, PackageCatalog.PackageInfo offer) {
        super(offer);
        title = GameMain.translate(message);
        // The title is set before the content is built.
        buildUi(content);
    }

    @Override
    public final OfferItem createContent() {
        return new OfferItem(offer);
    }

    /**
     * The offer was turned down: the level goes on to its end, unless moves were bought meanwhile.
     */
    @Override
    public final void onDismissed() {
        GameScreen screen = GameScreen.instance;
        // A missing screen, any other state, or a claimed reward means nothing happens here.
        if (screen != null && screen.state == 5 && !rewardClaimed) {
            screen.onResume();
        }
    }

    /**
     * However the popup closed (close button, back, purchase), the screen learns of it here.
     */
    @Override
    public final void onDismiss() {
        onDismissed();
    }
}
