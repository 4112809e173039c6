/*
 * Base dialog whose buildUi puts a body from createBody, a fitted title and a close button into
 * the content group. The group is centred on a 480 px wide layout, vertically between the bottom
 * offset and 800 px. The close button runs PopupCallback 0, which closes through PopupManager.
 * dismiss plays the hide animation and, half a second later, runs PopupCallback steps 1, 2 and 3
 * before removing the popup. Every instance shares the one Marker held by SharedHolder, and
 * subclasses can fill a body with addTextAndButton.
 */
package popup;

import app.image.ClickableImage;
import app.gamecore.Constants;
import app.platform2.LabelFactory;
import app.text.Label2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import app.platform2.ScreenLayout;
import app.popup.PopupManager;
import app.platform2.ScreenLock;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zentafen.three.game.GameMain;
import app.assets.Assets;

public class InfoPopup extends BasePopup {
    public Marker marker;

    public static final class SharedHolder {
        /**
         * Created when SharedHolder is first used, then handed to every InfoPopup.
         */
        public static Marker instance = new Marker();
    }

    public InfoPopup(String str, int i) {
        super(GameMain.translate(str), i);
        this.marker = SharedHolder.instance;
        buildUi(this.content);
    }

    public void close() {
        PopupManager.getInstance().close(this);
    }

    @Override // popup.BasePopup
    public void buildUi(Group group) {
        group.clear();
        Group createBody = createBody();
        // The body is drawn without its own transform and ignores touches. The close button is
        // added after it, so it is drawn on top.
        createBody.setTransform(false);
        createBody.setTouchable(Touchable.disabled);
        PopupCallback popupCallback = new PopupCallback(this, 0);
        ClickableImage clickableImage = new ClickableImage(getPopupAtlas(this.atlasKey), "exit_btn", popupCallback);
        this.closeButton = clickableImage;
        clickableImage.setX((this.content.getWidth() - this.closeButton.getWidth()) - 20.0f);
        this.closeButton.setY((this.content.getHeight() - this.closeButton.getHeight()) - 37.0f);
        // These calls replace the two positions above: the close button ends 20 px from the body's
        // right edge and 37 px below its top.
        this.closeButton.setX((createBody.getWidth() - this.closeButton.getWidth()) - 20.0f);
        this.closeButton.setY((createBody.getHeight() - this.closeButton.getHeight()) - 37.0f);
        float right = createBody.getRight();
        Label createTitle = createTitle();
        // Long titles take extra vertical space
        float f = (this.title.length() > 11.0f ? 52.0f : 0.0f) + 5.0f;
        // The title is left-aligned inside its label, shrunk to fit the width up to the body's
        // right edge, and centred at half that width.
        createTitle.setAlignment(8);
        GameMain.fitLabel(createTitle, right - 0.0f);
        createTitle.setX((right + 0.0f) / 2.0f, 1);
        // For example, a 12-character title gives f = 57 and sits titleOffset + 57 px below the
        // top of the body; a title of 11 characters or fewer gives 5.
        createTitle.setY(((createBody.getHeight() - createTitle.getHeight()) - (getTitleOffset() * 1.0f)) - (f * 1.0f));
        createBody.addActor(createTitle);
        group.addActor(createBody);
        group.addActor(this.closeButton);
        group.setSize(createBody.getWidth(), createBody.getHeight());
        // Centre x is 240, half of the 480 px layout width.
        group.setX(480 / 2.0f, 1);
        // For example, a bottom offset of 100 and an inset of 20 give offset 80 and a centre y of
        // (820 - 80) / 2 + 80 = 450.
        float offset = ScreenLayout.getBottomOffset() - ScreenLayout.getBottomInset();
        // Centre y is halfway between offset (the banner's height while one shows) and
        // bottomInset() + 800.
        group.setY(((ScreenLayout.getBottomInset() + 800) - offset) / 2.0f + offset, 1);
        // Origin at the centre, so the 0.7 scale in dismiss shrinks the content about its middle.
        group.setOrigin(1);
    }

    @Override // popup.BasePopup
    public boolean dismiss() {
        // A second call while closing, or once the popup is off the stage, returns false without
        // animating again.
        if (this.closing || !hasParent()) {
            return false;
        }
        onHide();
        setTouchable(Touchable.disabled);
        this.closing = true;
        this.active = false;
        // A zero token means no screen lock is held.
        if (this.token != 0) {
            ScreenLock.release(this.token);
        }
        // With the last popup open, the content shrinks with swingIn and fades over 0.4 s while
        // the backdrop fades out in 0.3 s. Otherwise the top backdrop moves to the previous
        // popup's base alpha in 0.1 s and that popup is revealed.
        if (PopupManager.getInstance().size() <= 1) {
            this.content.addAction(Actions.parallel(Actions.scaleTo(0.7f, 0.7f, 0.4f, Interpolation.swingIn), Actions.fadeOut(0.4f)));
            this.backdrop.addAction(Actions.alpha(0.0f, 0.3f));
        } else {
            BasePopup top = PopupManager.getInstance().top();
            BasePopup below = PopupManager.getInstance().previous();
            top.backdrop.addAction(Actions.alpha(below.baseAlpha, 0.1f));
            revealPrevious();
        }
        // The 0.5 s delay outlasts the 0.4 s animations. Then closing is cleared, the optional
        // move runs, onDismissed marks the popup closed, and the actor is removed.
        addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new PopupCallback(this, 1)), Actions.run(new PopupCallback(this, 2)), Actions.run(new PopupCallback(this, 3)), Actions.removeActor()));
        return true;
    }

    /**
     * The end of the close animation (PopupCallback 3): the popup counts as closed, then its
     * onDismiss runs.
     */
    public final void onDismissed() {
        this.closed = true;
        onDismiss();
    }

    @Override // popup.BasePopup
    public void onRelease() {
        // The profile is saved before the base release work runs.
        GameMain.getProfile().save();
        super.onRelease();
    }

    @Override // popup.BasePopup
    public void refresh() {
        super.refresh();
    }

    /**
     * The text of the key, centred and wrapped in the popup's "PopupAbs" layer, over one button of
     * that width at the bottom with the key's "_btn" text; the text sits midway between the button
     * and the title.
     */
    protected final void addTextAndButton(Group root, String key, float width, Runnable action) {
        Label2 description = LabelFactory.createLabel(key + "_description", Constants.TEXT_COLOR, "PopupAbs");
        description.setAlignment(Align.center);
        // Text wraps 40 px in from each side of the root.
        LabelFactory.setWrapWidth(description, root.getWidth() - 80f);
        Actor button = createButton(GameMain.translate(key + "_btn"), width, action);
        // The button is bottom-centred, 5 px below the root's bottom edge.
        button.setPosition(root.getWidth() / 2f, -5f, Align.bottom);
        // For example, a 400 px root with a button top at 60 puts the text centre at (60 + 400 -
        // 120) / 2 = 170.
        description.setPosition(root.getWidth() / 2f, (button.getTop() + root.getHeight() - 120f) / 2f, Align.center);
        root.addActor(description);
        root.addActor(button);
    }

    public static final class Marker {
    }
}
