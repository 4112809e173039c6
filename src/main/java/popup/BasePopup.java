/*
 * Runs the show, stack and dismiss cycle of popups as scene2d action chains. The constructor puts
 * a dim layer and a transparent content group into a group the size of the layout. onRelease fades
 * both in and records the game screen's result; dismiss fades out, then after a fixed delay runs
 * closeSteps and removes the actor. Stacked popups share one dim layer through PopupManager's top
 * and previous, so onRelease and dismiss rely on the manager's count already including this popup.
 * Subclasses hook in through buildUi, onShown, onHide, onDismiss and closeSteps.
 */
package popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.GameMain;

import app.assets.Assets;
import app.image.AtlasImage;
import app.image.ClickableImage;
import app.input.ButtonListeners;
import app.platform2.LabelFactory;
import app.platform2.ScreenLock;
import app.popup.PopupManager;
import app.popup3.NinePatchGroup;
import app.screens.GameScreen;

/**
 * A popup shown by PopupManager over a dimmed backdrop.
 *
 * <p>The popup is a full-screen group holding its backdrop (a dark layer that dims what is under
 * it) and its content group. A popup built with a style gets the standard framed layout: the
 * frame picture of that style, the title and a close button, laid out by {@link #clearContent()}
 * and centred on the 480 x 800 layout; such popups build their content in their own constructor.
 * A popup built without a style starts empty and is built by {@link #buildUi(Group)} the first
 * time it is shown.
 *
 * <p>While several popups are open only one backdrop is visible: the one of the first popup shown
 * ({@link PopupManager#top()}). Each popup shown over it fades that backdrop to its own
 * {@link #baseAlpha}, and each one closing fades it back to the alpha of the popup beneath.
 *
 * <p>Life cycle: the manager calls {@link #onRelease()} to show the popup (the content fades in,
 * then {@link #onShown()} runs), {@link #onBack()} for the back key, and {@link #dismiss()} to
 * close it ({@link #onHide()} runs at once; after the fade the popup hands the game screen back
 * the result it took on showing, sets {@link #closed}, runs {@link #onDismiss()} and leaves the
 * stage). {@link #refresh()} runs when the popup becomes the top one again.
 */
public class BasePopup extends Group {

    /**
     * Read by code that only needs the class initialized.
     */
    public static final int zOrder = 0;

    /**
     * Size of the layout the popups are placed on.
     */
    public static final float LAYOUT_WIDTH = 480f;
    public static final float LAYOUT_HEIGHT = 800f;

    /**
     * Distance from the top of a popup frame down to its title.
     */
    public static final float TITLE_OFFSET = 40f;

    /**
     * Frame pictures of the styles, in the popups atlas: 2 small, 3 medium, 4 and up big.
     */
    public static final String[] FRAME_REGIONS = {"popup_b_small", "popup_b_small", "popup_b_small", "popup_b_medium", "popup_b_big"};

    /**
     * A single 1 x 1 white texture, made on the first visible draw of any DimLayer and kept from
     * then on; every popup's backdrop stretches it.
     */
    private static Texture white;

    /**
     * The group everything the popup shows goes into; it fades in on show and out on dismiss.
     */
    public Group content;

    /**
     * The dark layer under the content. Its alpha goes to baseAlpha while the popup is shown.
     */
    public Actor backdrop;

    /**
     * Alpha of the backdrop while this popup is the top one.
     */
    public float baseAlpha = 0.7f;

    /**
     * The standard close button (style popups), or the one a popup sets itself.
     */
    public Actor closeButton;

    /**
     * The title label of the standard layout.
     */
    public Actor headerActor;

    /**
     * Scale the content grows from to full size while it fades in on show; 1 for no growth.
     */
    public float popupScale = 1f;

    public String title;

    /**
     * Layout style given to the constructor; 0 for a popup without the standard frame.
     */
    public int style;

    /**
     * Atlas the standard frame, buttons and close button come from.
     */
    public String atlasKey = "popups_atlas";

    /**
     * Set while the popup is shown and takes input.
     */
    public boolean active;

    /**
     * Set while the show animation runs.
     */
    public boolean opening;

    /**
     * Set while the dismiss animation runs; a second dismiss does nothing meanwhile.
     */
    public boolean closing;

    /**
     * Set once the popup has been dismissed and its result handed back.
     */
    public boolean closed;

    /**
     * Set once the content has been built.
     */
    public boolean built;

    /**
     * A token the popup holds while shown; popups that take one release it when dismissed.
     */
    public int token;

    /**
     * The game screen's result taken when the popup was shown (GameScreen.collectResult); it is
     * handed back with GameScreen.applyMove once the popup is gone.
     */
    public int argument;

    /**
     * A popup without the standard frame; it is built when first shown.
     */
    public BasePopup() {
        this(null, 0);
    }

    /**
     * A popup with the standard frame of the style whose title is set later, before it builds.
     */
    public BasePopup(int style) {
        // The title stays null until it is set; clearContent adds no title label while it is null.
        this(null, style);
    }

    /**
     * A popup with the standard frame of the style and the given title.
     */
    public BasePopup(String title, int style) {
        this.title = title;
        this.style = style;
        // A style popup builds its content in its own constructor.
        this.built = style != 0;
        setSize(LAYOUT_WIDTH, LAYOUT_HEIGHT);
        // Hidden and untouchable until onRelease, so a popup added to the stage early neither
        // draws nor takes touches.
        setTouchable(Touchable.disabled);
        setVisible(false);
        DimLayer dim = new DimLayer();
        // Reaches past the layout on every side, so wider or taller screens are dimmed too.
        dim.setBounds(-LAYOUT_WIDTH, -LAYOUT_HEIGHT, LAYOUT_WIDTH * 3f, LAYOUT_HEIGHT * 3f);
        // Both layers start at alpha 0. A popup shown over another keeps its own backdrop at 0,
        // because onRelease fades the first popup's backdrop instead.
        dim.getColor().a = 0f;
        this.backdrop = dim;
        this.content = new Group();
        this.content.setSize(LAYOUT_WIDTH, LAYOUT_HEIGHT);
        this.content.getColor().a = 0f;
        // The backdrop is added first, so it draws beneath the content.
        addActor(this.backdrop);
        addActor(this.content);
    }

    /**
     * Builds the content into the given group; the default is the bare standard layout.
     */
    public void buildUi(Group content) {
        // The default ignores the group passed in and rebuilds this popup's own content.
        clearContent();
    }

    /**
     * Empties the content group. A style popup gets its standard layout back: frame, title and
     * close button, the group sized to the frame and centred on the layout.
     */
    public void clearContent() {
        // Everything is removed first, so calling this again rebuilds the layout from nothing
        // instead of stacking a second frame.
        content.clearChildren();
        if (style == 0) {
            return;
        }
        Group body = createBody();
        // The content group takes the frame's size, so centring it below centres the frame.
        content.setSize(body.getWidth(), body.getHeight());
        content.addActor(body);
        if (title != null) {
            Label titleLabel = createTitle();
            titleLabel.setAlignment(Align.center);
            // The title may use the frame width less 120, which is 60 per side.
            GameMain.fitLabel(titleLabel, body.getWidth() - 120f);
            // Anchored by its top centre, TITLE_OFFSET below the frame's top edge.
            titleLabel.setPosition(body.getWidth() / 2f, body.getHeight() - getTitleOffset(), Align.top);
            content.addActor(titleLabel);
            headerActor = titleLabel;
        }
        closeButton = new ClickableImage(getPopupAtlas(atlasKey), "exit_btn", new CloseAction(this));
        // The button sits 20 in from the frame's right edge and 37 down from its top, measured
        // from the button's own size.
        closeButton.setPosition(body.getWidth() - closeButton.getWidth() - 20f, body.getHeight() - closeButton.getHeight() - 37f);
        content.addActor(closeButton);
        // Centred on (240, 400) with its origin in the middle, so the popupScale growth in
        // onRelease happens about the centre.
        content.setPosition(LAYOUT_WIDTH / 2f, LAYOUT_HEIGHT / 2f, Align.center);
        content.setOrigin(Align.center);
    }

    /**
     * The frame picture of the popup's style, in a group of its size that takes no touches.
     */
    public Group createBody() {
        Group body = new Group();
        // The style is clamped to the last entry, so every style above 4 gets the big frame.
        Actor frame = new AtlasImage(getPopupAtlas(atlasKey), FRAME_REGIONS[Math.min(style, FRAME_REGIONS.length - 1)]);
        body.setSize(frame.getWidth(), frame.getHeight());
        body.addActor(frame);
        body.setTouchable(Touchable.childrenOnly);
        return body;
    }

    /**
     * A label with the popup's title in the popup title style.
     */
    public Label createTitle() {
        return LabelFactory.createLabel(title, GameMain.getText("popup_title"));
    }

    /**
     * A standard action button of the given width with the text centred on it; a click runs the
     * action.
     */
    public Actor createButton(String text, float width, Runnable action) {
        NinePatch patch = getPopupAtlas(atlasKey).createPatch("action_button");
        // The background is as tall as the nine-patch's total height, so only its width stretches.
        NinePatchGroup background = new NinePatchGroup(patch, width, patch.getTotalHeight());
        Label label = LabelFactory.createLabel(text, GameMain.getText("button_standard_font"));
        // The label is fitted to the width less 30, which is 15 per side.
        GameMain.fitLabel(label, width - 30f);
        label.setPosition(background.getWidth() / 2f, background.getHeight() / 2f, Align.center);
        Group button = new Group();
        button.addActor(background);
        button.addActor(label);
        button.setSize(background.getWidth(), background.getHeight());
        button.setOrigin(Align.center);
        // The click is registered under the button text and a popup tag such as popup(Shop); a
        // null title gives popup(null).
        ButtonListeners.onClick(button, text, "popup(" + title + ")", action);
        return button;
    }

    /**
     * Shows the popup; PopupManager calls this once the popup is on the stage and counted. It
     * takes input at once, takes the game screen's result, fades the visible backdrop to this
     * popup's alpha and fades the content in, then runs onShown.
     */
    public void onRelease() {
        setTouchable(Touchable.enabled);
        active = true;
        closed = false;
        setVisible(true);
        opening = true;
        // argument is replaced only while a game screen exists.
        if (GameScreen.instance != null) {
            argument = GameScreen.instance.collectResult();
        }
        // When this is the only popup counted, its own backdrop is the visible one. Over others,
        // the first popup's backdrop is retargeted instead, so the dim level follows the newest
        // popup's baseAlpha, for example going from 0.7 to a new popup's 0.9.
        if (PopupManager.getInstance().size() == 1) {
            backdrop.addAction(Actions.alpha(baseAlpha, 0.3f));
        } else {
            PopupManager.getInstance().top().backdrop.addAction(Actions.alpha(baseAlpha, 0.3f));
        }
        // The content starts at popupScale and grows to 1 while fading in over 0.4 s; onShown runs
        // only after both the fade and the growth have ended.
        content.setScale(popupScale);
        content.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(0.4f, Interpolation.fade), Actions.scaleTo(1f, 1f, 0.4f, Interpolation.fade)), Actions.run(new ShownAction(this))));
    }

    /**
     * Runs once the content has faded in.
     */
    public void onShown() {
    }

    /**
     * Closes the popup: input stops, the last popup fades its content and backdrop out, a popup
     * over another gives the visible backdrop back the alpha of the one beneath, and a screen token
     * the popup holds is given back. Once faded (0.2 s) the result goes back to the game screen,
     * closed is set, onDismiss runs and the popup leaves the stage. Returns false when the popup
     * is already closing or not on the stage.
     */
    public boolean dismiss() {
        // hasParent is false once removeActor has run, so dismissing a popup that already left the
        // stage does nothing.
        if (closing || !hasParent()) {
            return false;
        }
        setTouchable(Touchable.disabled);
        closing = true;
        active = false;
        // A zero token means none is held, so nothing is released.
        if (token != 0) {
            ScreenLock.release(token);
        }
        PopupManager manager = PopupManager.getInstance();
        // For the last popup, its own backdrop is the visible one and fades to 0 with the content.
        // Otherwise the shared backdrop moves within 0.1 s to the baseAlpha of the popup beneath,
        // this popup's own backdrop is removed at once, and its content stays at full alpha until
        // the popup is removed.
        if (manager.size() <= 1) {
            content.addAction(Actions.fadeOut(0.2f));
            backdrop.addAction(Actions.alpha(0f, 0.2f));
        } else {
            manager.top().backdrop.addAction(Actions.alpha(manager.previous().baseAlpha, 0.1f));
            revealPrevious();
        }
        // onHide runs before the fade, while the popup is still on the stage.
        onHide();
        // The 0.2 s delay equals the fade above, so the popup leaves the stage only once it has
        // faded.
        addAction(Actions.sequence(Actions.delay(0.2f), closeSteps(), Actions.removeActor()));
        return true;
    }

    /**
     * What runs once the popup has faded, before it leaves the stage: by default it counts as
     * dismissed.
     */
    protected Action closeSteps() {
        // An override that returns a different action skips the result hand-back, closed and
        // onDismiss, since all three run from this action.
        return Actions.run(new DismissedAction(this));
    }

    /**
     * Runs when the popup starts to close.
     */
    public void onHide() {
    }

    /**
     * Runs once the popup is dismissed, after its result went back to the game screen.
     */
    public void onDismiss() {
    }

    /**
     * A popup closing over another drops its own backdrop at once, so only the shared one dims the
     * popup it reveals.
     */
    public void revealPrevious() {
        // Only the backdrop goes; the popup itself stays on the stage until its dismiss sequence
        // removes it.
        backdrop.remove();
    }

    /**
     * Runs when the popup becomes the top one again after the popup over it closed: it takes input
     * again and its content fades back in.
     */
    public void refresh() {
        active = true;
        // fadeIn animates from the content's current alpha, so content that is already opaque
        // stays as it is.
        content.addAction(Actions.fadeIn(0.4f, Interpolation.fade));
    }

    /**
     * Puts back what the popup changed outside itself before it leaves the manager.
     */
    public void resetState() {
        // By default this runs onHide, so an onHide override also serves as this popup's reset.
        onHide();
    }

    /**
     * The back key while this popup is the top one: it closes. Returns true as the key is used.
     */
    public boolean onBack() {
        // Closes through the manager, the same path the close button takes.
        PopupManager.getInstance().close(this);
        return true;
    }

    /**
     * Lays an offer out in root: its picture (a region of the UI atlas), the button centred at the
     * picture's bottom and an exit button that closes the popup at its top right, all centred on
     * the layout.
     */
    protected final void layoutOffer(Group root, String offerRegion, Actor button) {
        AtlasImage offer = new AtlasImage(Assets.uiAtlas, offerRegion);
        ClickableImage exitButton = new ClickableImage(getPopupAtlas(atlasKey), "exit_btn", new CloseAction(this));
        root.setSize(offer.getWidth(), offer.getHeight());
        // The button's bottom centre sits 20 above the picture's bottom edge.
        button.setPosition(offer.getWidth() / 2f, 20f, Align.bottom);
        // The exit button sits 10 in from the picture's top right corner.
        exitButton.setPosition(offer.getWidth() - exitButton.getWidth() - 10f, offer.getHeight() - exitButton.getHeight() - 10f);
        root.addActor(offer);
        root.addActor(button);
        root.addActor(exitButton);
        // Centred on the layout with its origin in the middle, so scaling root works about its
        // centre.
        centerGroup(root);
        root.setOrigin(Align.center);
    }

    /**
     * Centres the group on the layout.
     */
    public static void centerGroup(Group group) {
        // For example, a 300 x 200 group lands at (90, 300).
        group.setPosition(LAYOUT_WIDTH / 2f, LAYOUT_HEIGHT / 2f, Align.center);
    }

    public static float getTitleOffset() {
        return TITLE_OFFSET;
    }

    /**
     * Every call asks GameMain for the atlas by key; no reference is kept here.
     */
    public static UnifiedTextureAtlas getPopupAtlas(String key) {
        return GameMain.loadAtlas(key);
    }

    /**
     * The close button's click.
     */
    private static final class CloseAction implements Runnable {
        public final BasePopup popup;

        public CloseAction(BasePopup popup) {
            this.popup = popup;
        }

        @Override
        public void run() {
            PopupManager.getInstance().close(popup);
        }
    }

    /**
     * End of the show animation.
     */
    private static final class ShownAction implements Runnable {
        public final BasePopup popup;

        public ShownAction(BasePopup popup) {
            this.popup = popup;
        }

        @Override
        public void run() {
            // opening is cleared only after onShown returns, so onShown still sees the popup as
            // opening.
            popup.onShown();
            popup.opening = false;
        }
    }

    /**
     * End of the dismiss animation: the game screen gets its result back (on the next frame, when
     * it still exists and there is one), then the popup counts as closed.
     */
    private static final class DismissedAction implements Runnable {
        public final BasePopup popup;

        public DismissedAction(BasePopup popup) {
            this.popup = popup;
        }

        @Override
        public void run() {
            // closing is cleared and closed set in the same step, just before removeActor ends the
            // dismiss sequence.
            popup.closing = false;
            // An argument of 0 counts as no result, so a popup shown without a game screen, or one
            // that took a zero result, hands nothing back.
            ButtonListeners.runIf(GameScreen.instance != null && popup.argument != 0, new ResultAction(popup.argument));
            popup.closed = true;
            popup.onDismiss();
        }
    }

    private static final class ResultAction implements Runnable {
        public final int result;

        public ResultAction(int result) {
            this.result = result;
        }

        @Override
        public void run() {
            // GameScreen.instance is read when this runs, not when it was queued.
            GameScreen.instance.applyMove(result);
        }
    }

    /**
     * A black layer drawn with the actor's alpha over its bounds.
     */
    private static final class DimLayer extends Actor {
        DimLayer() {
            // The colour stays black; only its alpha is animated.
            setColor(Color.BLACK);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            Color color = getColor();
            // A fully transparent layer draws nothing, and the texture is not even created until
            // some layer is visible.
            if (color.a * parentAlpha <= 0f) {
                return;
            }
            // The pixmap is only needed to fill the texture's single pixel, so it is disposed
            // right after.
            if (white == null) {
                Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
                pixmap.setColor(Color.WHITE);
                pixmap.fill();
                white = new Texture(pixmap);
                pixmap.dispose();
            }
            // The packed batch colour is saved and restored so the black tint does not carry over
            // to the next actor.
            float old = batch.getPackedColor();
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            // The white pixel, stretched over the bounds and tinted by the batch colour, gives a
            // solid black rectangle at the actor's alpha.
            batch.draw(white, getX(), getY(), getWidth(), getHeight());
            batch.setPackedColor(old);
        }
    }
}
