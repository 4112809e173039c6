/*
 * Builds and runs a full-screen profile editor. The header has the avatar portrait, a name field,
 * an OK button and an exit button. Below it, two paired tabs share one area: a scrollable avatar
 * grid and a scrollable grid of area chests showing progress. Buttons, tabs and animation steps
 * report through PopupActionRunnable codes (0 avatar picked, 1 and 2 tabs, 10 OK, 11 exit, 3 to 8
 * show and hide steps). buildUi creates the widgets, onRelease fades the popup in and takes a
 * screen lock, act() enables OK while the typed name is long enough, and dismiss fades out,
 * releases the lock and calls onHide.
 */
package app.popup;

import area.AreaMapController;
import area.AreaRegistry;
import app.assets.Assets;
import app.listeners.CallbackAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.DistanceFieldFontTextField;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.metagame.endOfContent.FakeContestant;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;
import app.gamecore.Constants;
import popup.StartLevelPopup2;
import app.image.AtlasImage;
import keyboard.KeyboardListeners;
import app.input.ButtonListeners;
import model.StateHolder;
import b6.ProfileData;
import app.scene.effects.TypedGroup;
import app.screens.BaseScreen;
import app.screens.GameScreen;
import app.screens.GameScreen2;
import app.text.Label2;
import app.ui.DeferredAction;
import app.platform2.LabelFactory;
import app.platform2.ScreenLayout;
import app.platform2.ScreenLock;
import app.popup3.NinePatchGroup;

public final class EditProfilePopup extends StartLevelPopup2 {

    /**
     * Starting value for selectedIndex, written each time buildUi runs.
     */
    public static final int DEFAULT_INDEX = 0;

    public TabButton chestsLabel;
    public TabButton avatarsLabel;
    public Image backgroundImage;
    public Group contentGroup;
    public NinePatchGroup activeTabBack;
    public OkButton okButton;
    public DistanceFieldFontTextField nameField;
    public Image avatarImage;
    public AtlasImage playersFrame;
    public ChestsPanel chestsPanel;
    public AvatarsPanel avatarsPanel;
    public int selectedIndex;
    /**
     * The region the current avatarImage was built from. updateAvatar compares against it by
     * reference and rebuilds only when the lookup returns a different object.
     */
    public TextureAtlas.AtlasRegion avatarRegion;
    public StateHolder state = new StateHolder();
    /**
     * The name filter the OK button (action 10) checks a new name against.
     */
    public ProfileData nameValidator = new ProfileData();

    @Override
    public final void close() {
        // resetState runs onHide and counts the show before the manager removes the popup.
        resetState();
        PopupManager.getInstance().close(this);
    }

    /**
     * Confirm button with two stacked backgrounds of equal size, one visible at a time. act()
     * swaps them and adds or removes the click listener as the typed name becomes long enough or
     * too short.
     */
    public static final class OkButton extends TypedGroup {

        public NinePatchGroup activeBack;
        public NinePatchGroup disabledBack;
        public Runnable onClick;

        public OkButton(PopupActionRunnable onClick) {
            super(2);
            this.onClick = onClick;
            Label2 label = LabelFactory.createLabel("new_edit_profile_ok_btn", Constants.headerFont, "PopupAbs");
            NinePatch patch = Assets.popupAtlas.createPatch("btn_ok");
            NinePatch patch_grey = Assets.popupAtlas.createPatch("btn_ok_grey");
            // Both backgrounds are 20 units wider than the label, and the button takes
            // activeBack's size, so the grey and normal states cover the same area.
            activeBack = new NinePatchGroup(patch, label.getWidth() + 20, 0);
            disabledBack = new NinePatchGroup(patch_grey, label.getWidth() + 20, 0);
            addActor(activeBack);
            addActor(disabledBack);
            addActor(label);
            com.applovin.mediation.adapters.a_2.x(activeBack, 2.0f, label, activeBack.getWidth() / 2, 1);
            setSize(activeBack.getWidth(), activeBack.getHeight());
            // Starts enabled with its click attached. The first act() frame turns it grey and
            // removes the click if the name has two or fewer non-space characters.
            activeBack.setVisible(true);
            disabledBack.setVisible(false);
            ButtonListeners.onClick(this, this.onClick);
        }

    }

    /**
     * Tab header with active and inactive backgrounds. pairedTab links the two tabs so that
     * selecting one flips the other.
     */
    public static final class TabButton extends TypedGroup {

        public NinePatchGroup activeBack;
        public NinePatchGroup inactiveBack;
        public Runnable onSelect;
        /**
         * Field initializers run after super(2) and before the constructor body, so the 233 width
         * is already set when the backgrounds are created.
         */
        public float tabWidth = 233;
        public TabButton pairedTab;

        public TabButton(String text) {
            super(2);
            NinePatch activePatch = Assets.popupAtlas.createPatch("tab_active");
            NinePatch patch = Assets.popupAtlas.createPatch("tab_inactive");
            activeBack = new NinePatchGroup(activePatch, tabWidth, 0);
            inactiveBack = new NinePatchGroup(patch, tabWidth, 0);
            Label2 label = LabelFactory.createLabel(text, Constants.headerFont, "PopupAbs");
            com.applovin.mediation.adapters.a_2.x(activeBack, 2.0f, label, activeBack.getWidth() / 2, 1);
            addActor(activeBack);
            addActor(inactiveBack);
            addActor(label);
            // Both backgrounds stay visible until select() is called on this tab or on its pair.
            setSize(activeBack.getWidth(), activeBack.getHeight());
        }

        /**
         * Runs the tab's action and shows the tab as active. It then removes its own click so an
         * active tab can't be clicked again, turns the paired tab inactive and gives that tab a
         * click listener, leaving only the inactive tab clickable. pairedTab and onSelect must be
         * set first; buildUi does this before selecting the avatars tab.
         */
        public final void select() {
            if (onSelect != null) {
                onSelect.run();
            }
            activeBack.setVisible(true);
            inactiveBack.setVisible(false);
            ButtonListeners.removeClicks(this);
            if (pairedTab != null) {
                pairedTab.activeBack.setVisible(false);
                pairedTab.inactiveBack.setVisible(true);
                ButtonListeners.onClick(pairedTab, new DeferredAction(pairedTab, 7));
            }
        }
    }

    /**
     * Rebuilds the header portrait from the user's current avatar region. playersFrame must
     * already have a parent, because the new image is inserted just before it so the frame draws
     * over the portrait.
     */
    public final void updateAvatar() {
        TextureAtlas.AtlasRegion region = Assets.avatarAtlas.findRegion(UserContestant.getUserAvatarPicRegion());
        if (avatarRegion == null || avatarRegion != region) {
            if (avatarImage != null) {
                // The old portrait is removed first; otherwise each change would stack another
                // image under the frame.
                avatarImage.remove();
            }
            avatarRegion = region;
            avatarImage = new Image(region);
            avatarImage.setSize(62, 62);
            avatarImage.setPosition(8.6667f, 8.6667f);
            playersFrame.getParent().addActorBefore(playersFrame, avatarImage);
        }
    }

    /**
     * Tile for one area's chest. Unlocked chests get the blue background and open art, locked ones
     * the grey background and closed art. The area name sits underneath, and unlocked tiles also
     * get a check mark.
     */
    public static final class ChestItem extends TypedGroup {

        public ChestItem(int chestIndex) {
            super(2);
            AreaRegistry.AreaData area = AreaRegistry.getInstance().areas[chestIndex];
            // Areas before the current one are unlocked, and the current area only when the chest
            // key is held. With current area index 2, chests 0 and 1 are open, chest 2 depends on
            // the key, and chests 3 onward are locked.
            boolean unlock = chestIndex < AreaMapController.getInstance()
                    .currentAreaIndex() || (chestIndex == AreaMapController.getInstance().currentAreaIndex() && AreaMapController.getInstance().hasChestKey());
            AtlasImage backImage = new AtlasImage(Assets.chestsAtlas, unlock ? "blue_background_chest" : "grey_background_chest");
            AtlasImage chestImage = new AtlasImage(Assets.chestsAtlas, unlock ? area.getOpenRegion() : area.getClosedRegion());
            Actor title = LabelFactory.createLabel(area.getName(), GameMain.getText("new_edit_profile_chest_comp_name"), Constants.bodyFont, "NewEditProfilePopup_ChestComp_batch");
            // Align 4 is bottom in libGDX, so the title's bottom centre sits 15 units above the
            // tile bottom. The chest is then centred halfway between the title top and the tile
            // top.
            title.setPosition(backImage.getWidth() / 2, 15, 4);
            chestImage.setPosition(backImage.getWidth() / 2, (title.getTop() + backImage.getHeight()) / 2, 1);
            addActor(backImage);
            addActor(chestImage);
            addActor(title);
            if (unlock) {
                AtlasImage checkImage = new AtlasImage(Assets.chestsAtlas, "boost_check");
                // Align 16 is right, so the check's right edge lies 10 units past the tile's right
                // edge. The tile's size is still taken from the background alone.
                checkImage.setX(backImage.getWidth() + 10, 16);
                addActor(checkImage);
            }
            setSize(backImage.getWidth(), backImage.getHeight());
        }
    }

    /**
     * Scrollable three-column grid of ChestItem tiles under a description label, with the whole
     * panel sized to maxHeight.
     */
    public static final class ChestsPanel extends TypedGroup {

        public ChestsPanel(float maxHeight) {
            super(2);
            Label2 label = LabelFactory.createLabel("new_edit_profile_chests_des", Constants.bodyFont, "PopupAbs");
            ChestsScrollGroup chestsGroup = new ChestsScrollGroup();
            int totalChest = AreaRegistry.getInstance().areas.length;
            // Row count is the total divided by 3, rounded up. For example, 8 chests give 2 full
            // rows plus 1 row for the remaining 2, so 3 rows.
            int rows = totalChest / 3;
            if (totalChest % 3 > 0) {
                rows++;
            }
            float height = -14;
            float width = 0;
            // rows are laid out from the last one at the bottom upwards
            for (int j = rows - 1; j >= 0; j--) {
                // Each row starts 14 units above the previous row's highest top. Because height
                // starts at -14, the first row placed (the highest indices) sits at y 0. With 8
                // chests, indices 6 and 7 go at y 0, 3 to 5 above them, and 0 to 2 on top.
                float y = height + 14;
                height = 0;
                width = 0;
                for (int i = 0; i < 3; i++) {
                    int index = j * 3 + i;
                    if (index >= totalChest) {
                        break;
                    }
                    ChestItem chestItem = new ChestItem(index);
                    // x restarts at 14 on each row and then follows the previous tile's right
                    // edge, with no gap between tiles in a row.
                    chestItem.setPosition(14 + width, y);
                    chestsGroup.addActor(chestItem);
                    height = Math.max(height, chestItem.getTop());
                    width = chestItem.getRight();
                }
            }
            // After the loop, width and height describe the last row laid out, which is row 0 at
            // the top. Its right edge plus a 14-unit margin gives the width, and its top is the
            // full grid height.
            chestsGroup.setSize(width + 14, height);
            // Align 2 is top, so the label's top sits at the panel's top, centred on x 240, half
            // the 480-unit panel width.
            label.setPosition(480 / 2, maxHeight, 2);
            ScrollPane scrollPane = new ScrollPane(chestsGroup);
            float scrollHeight = label.getY() - 2;
            // The pane is never taller than the grid. When the grid is shorter than the space
            // under the label, the pane is moved up so it sits just below the label instead of at
            // the panel bottom.
            scrollPane.setHeight(Math.min(scrollHeight, chestsGroup.getHeight()));
            scrollPane.setWidth(chestsGroup.getWidth());
            scrollPane.setX(480 / 2, 1);
            if (scrollPane.getHeight() < scrollHeight) {
                scrollPane.setY(scrollHeight - scrollPane.getHeight());
            }
            addActor(label);
            addActor(scrollPane);
            setSize(480, maxHeight);
        }
    }

    /**
     * Scrollable five-column grid of AvatarItem tiles. As an inner class it needs an
     * EditProfilePopup instance, and onSelect goes to one AvatarSelectListener shared by every
     * tile.
     */
    public final class AvatarsPanel extends TypedGroup {

        public AvatarItem[] avatarItems;

        public AvatarsPanel(float maxHeight, PopupActionRunnable onSelect) {
            super(2);
            Label2 label = LabelFactory.createLabel("new_edit_profile_avaters_des", Constants.bodyFont, "PopupAbs");
            AvatarSelectListener avatarSelectListener = new AvatarSelectListener(AvatarsPanel.this, onSelect);
            ScalableNonTransformableGroup avatarsGroup = new ScalableNonTransformableGroup();
            int frameSize = 82;
            int spacing = 14;
            int columns = 5;
            // Rows are rounded up. Height is 96 units per row (82 frame plus 14 spacing) minus the
            // last spacing, so 12 avatars give 3 rows and 274 units.
            int rows = FakeContestant.REGIONS.length / 5;
            if (FakeContestant.REGIONS.length % 5 > 0) {
                rows++;
            }
            float height = (frameSize + spacing) * rows - spacing;
            float y = height;
            avatarItems = new AvatarItem[FakeContestant.REGIONS.length];
            String picRegion = UserContestant.getUserAvatarPicRegion();
            boolean selected = false;
            for (int j = 0; j < rows; j++) {
                float x = 0;
                for (int i = 0; i < columns; i++) {
                    int index = j * 5 + i;
                    if (index >= FakeContestant.REGIONS.length) {
                        break;
                    }
                    avatarItems[index] = new AvatarItem(index, avatarSelectListener);
                    // Align 8 and 2 are left and top, so each tile's top-left corner is at (x, y).
                    // y starts at the grid's top, so row 0 is the top row.
                    avatarItems[index].setX(x, 8);
                    avatarItems[index].setY(y, 2);
                    // Only the first tile whose region matches the user's avatar region is marked.
                    // If none matches, tile 0 is marked instead, so exactly one tile starts
                    // chosen.
                    if (!selected && FakeContestant.REGIONS[index].equals(picRegion)) {
                        selected = true;
                        avatarItems[index].setChosen(true);
                    }
                    avatarsGroup.addActor(avatarItems[index]);
                    x += (frameSize + spacing);
                }
                y -= (frameSize + spacing);
            }
            if (!selected) {
                avatarItems[0].setChosen(true);
            }
            // 466 is five 82-unit tiles plus four 14-unit gaps.
            avatarsGroup.setSize(466, height);
            label.setPosition(480 / 2, maxHeight, 2);
            ScrollPane scrollPane = new ScrollPane(avatarsGroup);
            // Unlike the chests pane, this pane takes all the height under the label even when the
            // grid is shorter.
            scrollPane.setHeight(label.getY() - 2);
            scrollPane.setWidth(avatarsGroup.getWidth());
            scrollPane.setX(480 / 2, 1);
            addActor(label);
            addActor(scrollPane);
            setSize(480, maxHeight);
        }
    }

    /**
     * One avatar tile: a 62-unit portrait inset 10 units inside an 82-unit frame, clickable to
     * pick that avatar.
     */
    public final class AvatarItem extends TypedGroup {

        public Image portrait;
        public Image frame;
        public boolean chosen = false;

        public AvatarItem(int index, AvatarSelectListener listener) {
            super(2);
            portrait = new Image(GameMain.getAtlas("avatars").findRegion(FakeContestant.REGIONS[index]));
            frame = new Image(GameMain.getAtlas("avatars").findRegion("yellow_avatar_frame"));
            frame.setSize(82, 82);
            portrait.setSize(62, 62);
            portrait.setPosition(10, 10);
            addActor(portrait);
            addActor(frame);
            setSize(82, 82);
            // The click calls the panel's listener with this tile's index through IndexedCallback
            // kind 0.
            ButtonListeners.onClick(this, "ProfilePicItem" + index, new IndexedCallback(listener, index, 0));
        }

        /**
         * Swaps the frame image only when the state changes. The new frame is added last, so it
         * still draws over the portrait.
         */
        public final void setChosen(boolean newChosen) {
            if (newChosen != chosen) {
                chosen = newChosen;
                frame.remove();
                if (chosen) {
                    frame = new Image(GameMain.getAtlas("avatars").findRegion("choosen_avatar_with_frame"));
                } else {
                    frame = new Image(GameMain.getAtlas("avatars").findRegion("yellow_avatar_frame"));
                }
                frame.setSize(82, 82);
                AvatarItem.this.addActor(frame);
            }
        }
    }

    public EditProfilePopup() {
        // Installs a keyboard listener through KeyboardListeners.EMPTY_LISTENER; onHide sets it
        // back to null.
        com.yandex.div2.f_2 handler = new com.yandex.div2.f_2(0);
        KeyboardListeners.EMPTY_LISTENER.setListener(new CallbackAdapter(handler, 15));
    }

    @Override
    public final void onShown() {
        super.onShown();
        // Places the text cursor after any name already in the field.
        nameField.setCursorPosition(nameField.getText().length());
    }

    @Override
    public final void onHide() {
        super.onHide();
        // Hides the on-screen keyboard and drops the keyboard listener set in the constructor
        // before the HUD is reset.
        Gdx.input.setOnscreenKeyboardVisible(false);
        KeyboardListeners.EMPTY_LISTENER.setListener(null);
        if (GameMain.getCurrentScreen().getClass() == GameScreen2.class) {
            ((GameScreen2) BaseScreen.current).getHud().reset();
        }
        BaseScreen.current.getHud().reset();
    }

    @Override
    public final void resetState() {
        // close() runs this before the manager removes the popup.
        onHide();
        incrementTaskPopupShows();
    }

    @Override
    public final boolean dismiss() {
        // Starts the close only once and only while the popup is attached. Otherwise it returns
        // false, so a repeated call does nothing.
        if (!closing && hasParent()) {
            setTouchable(Touchable.disabled);
            closing = true;
            active = false;
            // Releases the screen lock taken in onRelease; a token of 0 means none is held.
            if (token != 0) {
                ScreenLock.release(token);
            }
            // If this is the only popup, the content fades and the backdrop clears over 0.2
            // seconds. Otherwise the top popup's backdrop goes to the previous popup's baseAlpha
            // and the previous popup is shown again.
            if (PopupManager.getInstance().size() <= 1) {
                content.addAction(Actions.fadeOut(0.2f));
                backdrop.addAction(Actions.alpha(0, 0.2f));
            } else {
                PopupManager.getInstance().top().backdrop.addAction(Actions.alpha(PopupManager.getInstance().previous().baseAlpha, 0.1f));
                revealPrevious();
            }
            onHide();
            // After 0.5 seconds, popup actions 6, 7 and 8 run in order and the popup removes
            // itself from its parent.
            addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new PopupActionRunnable(this, 6)), Actions.run(new PopupActionRunnable(this, 7)), Actions.run(new PopupActionRunnable(this, 8)), Actions.removeActor()));
            return true;
        }
        return false;
    }

    @Override
    public final void buildUi(Group contentRoot) {
        // The popup draws its own full-screen image, so the shared backdrop is taken off.
        contentRoot.clearChildren();
        backdrop.remove();
        Texture texture = GameMain.loadTexture("victory_bg.jpg");
        backgroundImage = new Image(texture);
        Assets.getMinTopSpace();
        Assets.getMinTopSpace();
        float horizontalScaling = Assets.getScreenHeight() / backgroundImage.getHeight();
        float verticalScaling = Assets.getScreenWidth() / backgroundImage.getWidth();
        // Scaling by the larger ratio makes the image cover the screen in both directions. For a
        // 480 by 854 image on a 480 by 800 screen, the ratios are about 0.94 and 1, so the scale
        // is 1 and 54 units of height overflow.
        float scaling = Math.max(horizontalScaling, verticalScaling);
        backgroundImage.setSize(backgroundImage.getWidth() * scaling, backgroundImage.getHeight() * scaling);
        float bottomInset = ScreenLayout.getBottomInset();
        // When the image is centred, half the extra height is off each edge, so 54 units of
        // overflow give 27. backgroundMinY is then the lowest visible height above the bottom
        // inset, in image coordinates.
        float overflow = (backgroundImage.getHeight() - Assets.getScreenHeight()) / 2;
        float backgroundMinY = bottomInset + overflow;
        float topInset = ScreenLayout.getTopInset();
        // When the top inset is below the minimum top space, the header is pushed down by half the
        // difference (inset 20 with minimum 40 gives 10). Otherwise it is pushed down by 16.
        float horizontalPadding = topInset < Assets.getMinTopSpace() ? (Assets.getMinTopSpace() - topInset) / 2 : 16;
        float contentY = Assets.getScreenHeight() + overflow - topInset - horizontalPadding;
        Group contentRoot2 = new Group();
        contentRoot2.setTransform(false);
        playersFrame = new AtlasImage(Assets.avatarAtlas, "players_frame");
        NinePatch patch = Assets.popupAtlas.createPatch("name_bar");
        NinePatchGroup nameBar = new NinePatchGroup(patch, 270, 0);
        int nameFieldProtectionOffset = 5;
        selectedIndex = DEFAULT_INDEX;
        okButton = new OkButton(new PopupActionRunnable(this, 10));
        Label2 nameLabel = LabelFactory.createLabel("new_edit_profile_change_name", Constants.headerFont, "PopupAbs");
        AtlasImage pencil = new AtlasImage(Assets.popupAtlas, "pencil");
        AtlasImage exitButton = new AtlasImage(Assets.popupAtlas, "exit_btn");
        ButtonListeners.onClick(exitButton, new PopupActionRunnable(this, 11));
        // Align 8 is left. The bar's left edge overlaps the players frame by 20 units, and its
        // centre sits at half the frame height. The OK button follows 5 units to the right on the
        // same centre line.
        nameBar.setPosition(playersFrame.getRight() - 20, playersFrame.getHeight() / 2, 8);
        okButton.setPosition(nameBar.getRight() + 5, nameBar.getY(1), 8);
        nameLabel.setPosition(playersFrame.getRight() + 10, playersFrame.getTop() - 10);
        pencil.setPosition(nameLabel.getRight() + 5, nameLabel.getY());
        exitButton.setPosition(okButton.getRight() - 10, pencil.getTop() - 5);
        nameField = new DistanceFieldFontTextField(Assets.getTextFieldStyle());
        // The field starts 5 units past the frame and ends 15 units short of the bar's right edge.
        // It holds at most 20 characters.
        nameField.setSize(nameBar.getRight() - playersFrame.getRight() - 20, 100);
        nameField.setMaxLength(20);
        nameField.setPosition(playersFrame.getRight() + nameFieldProtectionOffset, nameBar.getY(1), 8);
        contentRoot2.addActor(nameBar);
        contentRoot2.addActor(okButton);
        contentRoot2.addActor(nameLabel);
        contentRoot2.addActor(pencil);
        contentRoot2.addActor(exitButton);
        contentRoot2.addActor(playersFrame);
        contentRoot2.addActor(nameField);
        // The header group is sized from its origin to the OK button's right edge and the exit
        // button's top.
        contentRoot2.setSize(okButton.getRight(), exitButton.getTop());
        // Called after playersFrame joins contentRoot2, because updateAvatar inserts the portrait
        // into the frame's parent.
        updateAvatar();
        contentGroup = contentRoot2;
        // Align 2 is top, so the header hangs down from contentY, centred on the image.
        contentRoot2.setPosition(backgroundImage.getWidth() / 2, contentY, 2);
        avatarsLabel = new TabButton("new_edit_profile_avaters_label");
        // Align 18 is top-right and 10 is top-left. The avatars tab therefore ends 3 units left of
        // centre and the chests tab starts 3 units right of it, both 20 units below the header.
        avatarsLabel.setPosition(backgroundImage.getWidth() / 2 - 3, contentGroup.getY() - 20, 18);
        chestsLabel = new TabButton("new_edit_profile_chests_label");
        chestsLabel.setPosition(backgroundImage.getWidth() / 2 + 3, contentGroup.getY() - 20, 10);
        avatarsLabel.pairedTab = chestsLabel;
        chestsLabel.pairedTab = avatarsLabel;
        // The tab back starts at y 0 and reaches 12 units above the tabs' bottom edge. Because it
        // is added after the tabs, it covers that strip of them.
        float tabBackHeight = avatarsLabel.getY() + 12;
        NinePatch patch1 = Assets.popupAtlas.createPatch("active_tab_back");
        activeTabBack = new NinePatchGroup(patch1, backgroundImage.getWidth(), tabBackHeight);
        // Panel height runs from 10 units below the tabs down to the lowest visible image height.
        float panelMaxHeight = avatarsLabel.getY() - 10 - backgroundMinY;
        avatarsPanel = new AvatarsPanel(panelMaxHeight, new PopupActionRunnable(this, 0));
        avatarsPanel.setPosition(activeTabBack.getWidth() / 2, activeTabBack.getTop() - 22, 2);
        chestsPanel = new ChestsPanel(panelMaxHeight);
        chestsPanel.setPosition(activeTabBack.getWidth() / 2, activeTabBack.getTop() - 22, 2);
        avatarsLabel.onSelect = new PopupActionRunnable(this, 1);
        chestsLabel.onSelect = new PopupActionRunnable(this, 2);
        // Selecting the avatars tab sets the backgrounds and clicks of both tabs, so it must
        // follow the pairedTab and onSelect assignments above.
        avatarsLabel.select();
        contentRoot.addActor(backgroundImage);
        contentRoot.addActor(avatarsLabel);
        contentRoot.addActor(chestsLabel);
        contentRoot.addActor(activeTabBack);
        contentRoot.addActor(contentGroup);
        contentRoot.addActor(avatarsPanel);
        contentRoot.addActor(chestsPanel);
        contentRoot.setSize(backgroundImage.getWidth(), backgroundImage.getHeight());
        // The whole content is centred on (240, 400).
        contentRoot.setPosition(480 / 2, 800 / 2, 1);
    }

    @Override
    public final void onRelease() {
        // Re-enables touch and takes a screen lock, kept in token until dismiss releases it.
        setTouchable(Touchable.enabled);
        active = true;
        token = ScreenLock.acquire();
        setVisible(true);
        opening = true;
        final GameScreen gameScreen = GameScreen.instance;
        // When a game screen is open, its collected result is kept in argument.
        if (gameScreen != null) {
            argument = gameScreen.collectResult();
        }
        // The first popup fades its own backdrop to baseAlpha over 0.3 seconds; when other popups
        // are open, the top popup's backdrop does this instead.
        if (PopupManager.getInstance().size() == 1) {
            backdrop.addAction(Actions.alpha(baseAlpha, 0.3f));
        } else {
            PopupManager.getInstance().top().backdrop.addAction(Actions.alpha(baseAlpha, 0.3f));
        }
        // Action 3 runs, the content fades in over 0.4 seconds, and then actions 4 and 5 run.
        content.addAction(Actions.sequence(Actions.run(new PopupActionRunnable(this, 3)), Actions.fadeIn(0.4f, Interpolation.fade), Actions.run(new PopupActionRunnable(this, 4)), Actions.run(new PopupActionRunnable(this, 5))));
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        // Only non-whitespace characters count. "a b" has 2, which keeps OK grey; "abc" has 3,
        // which enables it.
        String name = nameField.getText().replaceAll("[\\s]", "");
        // Each branch runs only when the state changes, so the click listener is added or removed
        // once rather than every frame.
        if (name.length() > 2 && !okButton.activeBack.isVisible()) {
            okButton.activeBack.setVisible(true);
            okButton.disabledBack.setVisible(false);
            ButtonListeners.onClick(okButton, okButton.onClick);
        } else if (name.length() <= 2 && okButton.activeBack.isVisible()) {
            okButton.activeBack.setVisible(false);
            okButton.disabledBack.setVisible(true);
            ButtonListeners.removeClicks(okButton);
        }
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // The PopupAbs label layer is drawn after the children, so the header, tab and description
        // labels appear over them.
        super.draw(batch, parentAlpha);
        Label2.drawLayer(batch, "PopupAbs");
    }
}
