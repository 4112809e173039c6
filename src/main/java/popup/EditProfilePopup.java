/*
 * Builds and runs a popup where the player edits their display name and picks an avatar from a
 * scrollable grid. buildUi creates the text field, the avatar grid and two versions of the save
 * button, a grey one and an active one. act checks the typed name every frame and posts
 * ProfileTask runs that swap those buttons. A ProfileTask in mode 0, attached to the active
 * button, saves the name and avatar and sets the saved flag, which onDismiss reads. onShown and
 * act use nameField, so buildUi must have run before the popup is shown or acted on.
 */
package popup;

import app.gamecore.Constants;
import app.listeners.CallbackAdapter;
import app.platform2.LabelFactory;
import app.popup3.NinePatchGroup;
import app.race.RaceHandler;
import app.screens.BaseScreen;
import app.screens.GameScreen2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.DistanceFieldFontTextField;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.metagame.endOfContent.FakeContestant;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;
import b6.ProfileData;
import app.text.Label2;
import app.input.ButtonListeners;
import app.assets.Assets;
import keyboard.KeyboardListeners;
import app.popup.IndexedCallback;

public final class EditProfilePopup extends InfoPopup {

    public Runnable onComplete;
    public ProfileData data;
    /**
     * Counts save taps made while profile data is not loaded; ProfileTask stops counting at 3 and
     * then saves without checking the name, and buildUi resets it to 0.
     */
    public int failedAttempts;
    public AvatarItem[] avatars;
    public DistanceFieldFontTextField nameField;
    /**
     * The two save buttons share one slot in content: buildUi adds only disabledSaveButton, and
     * ProfileTask swaps it with saveButton in either direction.
     */
    public Group saveButton;
    /**
     * Set by ProfileTask after a successful save; onDismiss reads it to decide whether to rebuild
     * the race avatar texture.
     */
    public boolean saved = false;
    public Group disabledSaveButton;

    /**
     * Records which save button is currently in content, so act posts a swap only when the length
     * check changes its result.
     */
    public boolean nameValid;

    public static final int INITIAL_STATE = 0;

    public EditProfilePopup(Runnable onComplete) {

        super("edit_profile_popup_title", 5);
        this.onComplete = onComplete;

        data  = new ProfileData();

        // The keyboard listener is installed for as long as the popup is open; onHide sets it back
        // to null.
        KeyboardListeners.EMPTY_LISTENER.setListener(new CallbackAdapter(
                new com.yandex.div2.f_2(2), 15));
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        // Whitespace is stripped before the length test, so "a b" counts as 2 characters and keeps
        // the grey button, while "abc" enables saving.
        final String raw = nameField.getText().replaceAll("[\\s]", "");
        // Each swap is posted with Gdx.app.postRunnable, so the content change and the nameValid
        // update happen on a later pass of the render loop, not inside act.
        if (raw.length() > 2 && !nameValid) {
            Gdx.app.postRunnable(new ProfileTask(this,1));
        } else if (raw.length() <= 2 && nameValid) {
            Gdx.app.postRunnable(new ProfileTask(this,2));
        }
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {

        super.draw(batch, parentAlpha);

        // Labels created on the "PopupAbs" layer are drawn after the popup body.
        Label2.drawLayer(batch, "PopupAbs");
    }

    @Override
    public final void onDismiss() {
        closed = true;

        // The avatar texture is rebuilt only after a save, and only when a race exists and
        // beginRace() reports it as not active.
        if (saved && RaceHandler.activeRace != null && !RaceHandler.beginRace().isActive()) {
            RaceHandler.buildAvatarTexture();
        }
    }

    @Override
    public final void onShown() {
        // Focus, keyboard and cursor are set on nameField, so buildUi must already have created
        // it; the cursor goes to the end of the existing name.
        getStage().setKeyboardFocus(nameField);
        nameField.getOnscreenKeyboard().show(true);
        nameField.setCursorPosition(nameField.getText().length());
    }

    @Override
    public final void onHide() {
        Gdx.input.setOnscreenKeyboardVisible(false);

        KeyboardListeners.EMPTY_LISTENER.setListener(null);

        // Any screen that is a BaseScreen gets its HUD reset; for a GameScreen2 the reset is
        // called again through the cast.
        if (BaseScreen.class.isAssignableFrom(GameMain.getCurrentScreen().getClass())) {
            BaseScreen.current.getHud().reset();

            if (GameMain.getCurrentScreen().getClass() == GameScreen2.class) {
                ((GameScreen2)BaseScreen.current).getHud().reset();
            }
        }
    }

    @Override
    public final void buildUi(Group uiHolder) {

        super.buildUi(uiHolder);

        float holderY =  uiHolder.getY(Align.center);

        final float labelGap = -12;
        final NinePatch background3Patch = Assets.atlas.createPatch("change_name_picture_container");
        // The holders are 312 units wide (480 * 0.65), and the text field is inset 18 units from
        // each side.
        float width = 480 * .65f;
        {
            float yShift = -190;
            float height = 65;
            NinePatchGroup nameChangeHolder = new NinePatchGroup(background3Patch, width, height);
            nameField = new DistanceFieldFontTextField(Assets.getFont());
            nameChangeHolder.setX(uiHolder.getWidth() / 2, Align.center);
            nameChangeHolder.setY(uiHolder.getHeight() + yShift, Align.center);
            nameField.setSize(nameChangeHolder.getWidth() - 18 * 2f, 100);
            nameField.setMaxLength(20);
            nameField.setX(nameChangeHolder.getX(Align.left) + 18,Align.left);
            nameField.setY(nameChangeHolder.getY(Align.center),Align.center);

            final Actor changeNameLabel = LabelFactory.createLabel("edit_profile_popup_change_name_text", Constants.TEXT_COLOR, "PopupAbs");

            changeNameLabel.setY(nameChangeHolder.getTop(), Align.bottom);
            changeNameLabel.setX(nameChangeHolder.getX(), Align.left);

            float yChangeY = -15;
            final Actor changePictureLabel = LabelFactory.createLabel("edit_profile_popup_change_profile_pic_text", Constants.TEXT_COLOR, "PopupAbs");
            changePictureLabel.setY(nameChangeHolder.getY(Align.bottom) + yChangeY, Align.top);
            changePictureLabel.setX(nameChangeHolder.getX(), Align.left);

            NinePatchGroup picListHolder = new NinePatchGroup(background3Patch, width, 250);
            picListHolder.setX(nameChangeHolder.getX());
            picListHolder.setY(changePictureLabel.getY(Align.bottom), Align.top);

            final float panePadding = 11f;
            // The usable pane height is the holder height minus a 6-unit top inset and 11 units of
            // padding: 250 - 6 - 11 = 233.
            float paneHeight = picListHolder.getHeight() - (7f - 1f) - panePadding;
            float paneWidth = picListHolder.getWidth() - 44;

            final Group profileImages = new Group();
            final String[] regions = FakeContestant.REGIONS;

            // Rows are rounded up to hold three avatars each: for example, 10 regions give 3 + 1 =
            // 4 rows.
            int rows = regions.length / 3 + ((regions.length % 3 > 0) ? 1 : 0);

            final float yMargin = 14.0f;

            final float yOffset = (rows - 1) * yMargin;

            float picSize = 80;

            // Avatars are placed from the top down, and y is measured upward. With 4 rows the
            // first row's top is 3 * 14 + 80 * 4 = 362, and each following row starts 94 units
            // lower.
            float imageY = yOffset + picSize * rows;

            avatars = new AvatarItem[regions.length];
            final String selectedPic = UserContestant.getUserAvatarPicRegion();
            boolean isDefaultPicSet = false;

            for (int i = 0; i < rows; i++) {
                float itemX = 0;
                for (int j = 0; j < 3; j++) {
                    int idx = i * 3 + j;
                    if (idx >= FakeContestant.REGIONS.length) {
                        break;
                    }
                    avatars[idx] = new AvatarItem(idx, new com.applovin.exoplayer2.e.b.c(this, 23));
                    avatars[idx].setX(itemX, Align.left);
                    avatars[idx].setY(imageY, Align.top);

                    // Only the first avatar whose region matches the stored picture is marked
                    // selected.
                    if (!isDefaultPicSet && FakeContestant.REGIONS[idx].equals(selectedPic)) {
                        avatars[idx].setSelected(isDefaultPicSet = true);
                    }
                    profileImages.addActor(avatars[idx]);
                    itemX += picSize + 14f;
                }
                imageY -= picSize + yMargin;
            }

            // When no region matches the stored picture, the first avatar is selected by default,
            // so one avatar is always selected when there is at least one region.
            if (!isDefaultPicSet) {
                avatars[0].setSelected(true);
            }

            profileImages.setSize(picSize * 3 + yMargin, yOffset + picSize * rows);

            float paneUsableHeight = profileImages.getHeight();
            // The pane is never taller than the grid. With 4 rows the grid is 362 units tall, so
            // the pane takes the 233-unit limit and scrolls.
            float viewAbleHeight = Math.min(paneHeight, paneUsableHeight);

            final ScrollPane scrollPane = new ScrollPane(profileImages);
            scrollPane.setHeight(viewAbleHeight);
            scrollPane.setWidth(paneWidth);

            // set scroll to displays user selected pic region

            if (UserContestant.isUserHasProfilePic()) {
                int selectedIdx = 0;
                String pic = UserContestant.getUserAvatarPicRegion();
                // With no break in this loop, it keeps the last matching index, and 0 when nothing
                // matches.
                for(int idx = 0; idx < FakeContestant.REGIONS.length; idx++) {
                    if (pic.equals(FakeContestant.REGIONS[idx])) {
                        selectedIdx = idx;
                    }
                }

                // The row is converted to a row counted from the bottom, because scrollTo uses
                // y-up coordinates.
                int selectedRow = rows - 1 - selectedIdx / 3;
                // Half a screenful of rows is subtracted to centre the selection, then the result
                // is clamped at 0. For example, with index 7 and 4 rows, 4 - 1 - 2 = 1; 233 / 94
                // gives 2, halved is 1, so the row becomes 0.
                selectedRow -= (int) (viewAbleHeight / (picSize + yMargin)) / 2;
                selectedRow = (selectedRow < 0) ? 0 : selectedRow;

                scrollPane.scrollTo(0, selectedRow * (picSize + yMargin), profileImages.getWidth(), profileImages.getHeight());
                // Applies the scroll at once rather than animating to it.
                scrollPane.updateVisualScroll();
            }

            scrollPane.setX(picListHolder.getX() + 22);
            scrollPane.setY(picListHolder.getY(Align.top) - (7f - 1f), Align.top);

            uiHolder.addActor(nameChangeHolder);
            uiHolder.addActor(nameField);
            uiHolder.addActor(changeNameLabel);

            uiHolder.addActor(changePictureLabel);
            uiHolder.addActor(picListHolder);
            uiHolder.addActor(scrollPane);
        }

        // Both save buttons use the same width, 40% of the holder width.
        final float padding = uiHolder.getWidth() * .4f;

        Group  saveButton = new Group();

        NinePatch background = Assets.atlas.createPatch("grey_action_button");

        TransformableLabel label = LabelFactory.createLabel("edit_profile_popup_btn");

        Actor backgroundGroup = new NinePatchGroup(background, padding, 0);
        backgroundGroup.setY(0, Align.bottom);
        backgroundGroup.setX(0, Align.left);

        label.setAlignment(Align.center);

        label.setX(backgroundGroup.getWidth() / 2, Align.center);
        label.setY(backgroundGroup.getHeight() / 2 - labelGap,  Align.center);

        saveButton.addActor(backgroundGroup);
        saveButton.addActor(label);

        float w = backgroundGroup.getWidth();
        float h = backgroundGroup.getHeight();

        saveButton.setSize(w, h);

        // The grey group is kept as the disabled button, and the local variable is reused to build
        // the active one.
        this.disabledSaveButton = saveButton;

        saveButton = new Group();

        background = Assets.atlas.createPatch("action_button");

        label = LabelFactory.createLabel("edit_profile_popup_btn");

        backgroundGroup = new NinePatchGroup(background, padding, 0);
        backgroundGroup.setY(0, Align.bottom);
        backgroundGroup.setX(0, Align.left);

        label.setAlignment(Align.center);

        label.setX(backgroundGroup.getWidth() / 2, Align.center);
        label.setY(backgroundGroup.getHeight() / 2 - labelGap, Align.center);

        saveButton.addActor(backgroundGroup);
        saveButton.addActor(label);

        w = backgroundGroup.getWidth();
        h = backgroundGroup.getHeight();

        saveButton.setSize(w, h);

        this.failedAttempts = 0;

        // Only the active button gets a click handler, so taps on the grey button do nothing.
        ButtonListeners.onClick(saveButton, "edit_profile_popup_btn",
                new ProfileTask(this,0));
        this.saveButton = saveButton;

        this.disabledSaveButton.setY(1 * -5);
        this.disabledSaveButton.setX(uiHolder.getWidth() / 2, Align.center);

        this.saveButton.setY(1 * -5);
        this.saveButton.setX(uiHolder.getWidth() / 2, Align.center);

        // Only the grey button starts in content; act and ProfileTask bring in the active one once
        // the name has at least 3 non-space characters.
        uiHolder.addActor(this.disabledSaveButton);
    }

    /**
     * A single 80x80 grid cell showing one avatar region with a frame drawn over it. A tap reports
     * the cell's index to the callback.
     */
    public final class AvatarItem extends Group {
        public static final int DEFAULT_FRAME = 0;
        public boolean selected;
        public int index;
        public Image avatarImage;
        public Image frameImage;


        public AvatarItem(final int profileIndex, final com.applovin.exoplayer2.e.b.c callback) {
            index = profileIndex;
            selected = false;

            avatarImage = new Image(GameMain.getAtlas("avatars").findRegion(FakeContestant.REGIONS[index]));
            frameImage = new Image(GameMain.getAtlas("avatars").findRegion("picture_frame"));
            frameImage.setSize(80, 80);

            // The avatar is 2 units smaller than the frame and offset by 1, leaving a one-unit
            // border on each side.
            avatarImage.setSize(78f, 78f);
            avatarImage.setPosition(1, 1);

            addActor(avatarImage);
            addActor(frameImage);

            setSize(80, 80);
            // The click is wrapped in an IndexedCallback carrying this cell's index; the button id
            // includes the index, so each cell's id is distinct.
            ButtonListeners.onClick(this, "ProfilePicItem" + index, new IndexedCallback(callback, profileIndex, 1));
        }

        public final void setSelected(final boolean selected) {

            // Calls that do not change the state are ignored, so the frame is not rebuilt
            // needlessly.
            if (selected != this.selected) {
                this.selected = selected;
                // The frame is removed and a new one is added after the avatar, so the frame
                // always stays on top.
                frameImage.remove();

                if (selected) {
                    frameImage = new Image(GameMain.getAtlas("avatars").findRegion("current_picture_selection"));
                } else {
                    frameImage = new Image(GameMain.getAtlas("avatars").findRegion("picture_frame"));
                }
                frameImage.setSize(80, 80);
                addActor(frameImage);
            }
        }

    }
}
