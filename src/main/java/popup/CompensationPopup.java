/*
 * Builds a compensation form popup: a name field, a row of five tappable level digits, an ads-free
 * check box, a coins field, eight booster items in three columns and a send button. Everything is
 * laid out upward from the bottom of the content group. The constructor builds the form through
 * buildUi and installs a keyboard listener, which onHide removes again. onShown must run once the
 * popup is on a stage, since it gives the name field keyboard focus and opens the on-screen
 * keyboard with the cursor after the current name. The send button hands this popup to
 * CompensationRequestAction.
 */
package popup;

import app.gamecore.Constants;
import app.hud.ActionRunnable;
import app.image.AtlasImage;
import app.listeners.CallbackAdapter;
import app.platform2.LabelFactory;
import app.platform2.LocalizedText;
import app.uikit.Shaders;
import app.popup3.NinePatchGroup;
import app.scene.effects.BaseGroup;
import app.screens.BaseScreen;
import app.screens.LevelScreen;
import app.panel.GamePanel;
import app.ui.DeferredAction;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.zentafen.three.game.GameMain;
import com.yandex.div2.f_2;
import app.text.Label2;
import app.assets.Assets;
import app.input.ButtonListeners;
import keyboard.KeyboardListeners;

public final class CompensationPopup extends BasePopup {
    public static final int defaultValue = 0;
    public AdsFreeOption adsFreeOption;
    public ShaderTextField coinsField;
    public LevelRow levelRow;
    public ShaderTextField nameField;
    /**
     * Centre column of the booster grid: arrow, hammer, rocket, from bottom to top.
     */
    public BoosterItem[] primaryBoosters;
    /**
     * Right column: shuffle, with gold tickets above it.
     */
    public BoosterItem[] secondaryBoosters;
    /**
     * Left column: lightening, dynamite, hyper, from bottom to top.
     */
    public BoosterItem[] tertiaryBoosters;

    /**
     * A text field whose style uses the "bitmap_16" font and the text colour, with no cursor,
     * selection or background drawable; the constructor then sets a tinted atlas cursor at least 2
     * px wide.
     */
    public static final class ShaderTextField extends TextField {
        public ShaderTextField(String str) {
            super(str, new TextField.TextFieldStyle(LocalizedText.instance.get("bitmap_16").font, Constants.TEXT_COLOR, null, null, null));
            Drawable drawable = GameMain.getDrawable("popups_atlas", "cursor").tint(Constants.TEXT_COLOR);
            drawable.setMinWidth(2.0F);
            getStyle().cursor = drawable;
        }

        @Override // com.badlogic.gdx.scenes.scene2d.ui.TextField, com.badlogic.gdx.scenes.scene2d.Actor
        public void draw(Batch batch, float f) {
            // Text is drawn with the text shader. Resetting it to null afterwards puts the batch
            // back on its default shader for the actors drawn after this one.
            batch.setShader(Shaders.getTextShader());
            super.draw(batch, f);
            batch.setShader(null);
        }
    }

    /**
     * One tappable level digit showing count. A click runs DeferredAction code 19 with this digit.
     */
    public static final class LevelDigit extends BaseGroup {
        public int count = 0;
        public Label2 label;

        public LevelDigit() {
            Label2 label = LabelFactory.createLabel("0", "bitmap_23", Constants.TEXT_COLOR, "PopupAbs");
            this.label = label;
            addActor(label);
            // Width is fixed at 30, so every digit takes the same slot in LevelRow whatever its
            // label's width.
            setSize(30.0f, this.label.getHeight());
            updateText();
            ButtonListeners.onClick(this, new DeferredAction(this, 19));
        }

        /**
         * count is not shown until this runs: the label is repacked to the new text and re-centred
         * in the 30 px slot (align 1 is centre).
         */
        public final void updateText() {
            this.label.setText("" + this.count);
            this.label.pack();
            this.label.setX(getWidth() / 2.0f, 1);
        }
    }

    /**
     * A "LEVEL: " caption followed by five LevelDigit slots, one every 34 px (30 wide plus a 4 px
     * gap).
     */
    public static final class LevelRow extends BaseGroup {
        public LevelDigit[] levels = new LevelDigit[5];

        public LevelRow() {
            Label2 title = LabelFactory.createLabel("LEVEL: ", "bitmap_23", Constants.TEXT_COLOR, "PopupAbs");
            addActor(title);
            float width = title.getWidth() + 0.0f;
            int i = 0;
            // Lays the digits out left to right and sizes the row on leaving. For example, with a
            // 100 px caption the digits start at 100, 134, 168, 202 and 236, and the width ends at
            // 270, trailing 4 px gap included.
            while (true) {
                LevelDigit[] levelDigitArr = this.levels;
                if (i >= levelDigitArr.length) {
                    // Row height comes from the caption only.
                    setSize(width, title.getHeight());
                    return;
                }
                levelDigitArr[i] = new LevelDigit();
                addActor(this.levels[i]);
                this.levels[i].setX(width);
                width = this.levels[i].getRight() + 4.0f;
                i++;
            }
        }
    }

    /**
     * A check box with the "ADS FREE" caption. adsFree starts false and the check mark starts
     * hidden; a click runs ActionRunnable code 11 with both this option and its check mark.
     */
    public static final class AdsFreeOption extends BaseGroup {
        public boolean adsFree;

        public AdsFreeOption() {
            Actor atlasImage = new AtlasImage(Assets.commonAtlas, "2d_place_frame");
            Actor atlasImage2 = new AtlasImage(Assets.commonAtlas, "check_mark");
            Label2 caption = LabelFactory.createLabel("ADS FREE", "bitmap_20", Constants.TEXT_COLOR, "PopupAbs");
            // The check mark is centred in the frame (align 1). The caption's left edge (align 8)
            // sits 5 px right of the frame, at the frame's mid height.
            atlasImage2.setPosition(atlasImage.getWidth() / 2.0f, atlasImage.getHeight() / 2.0f, 1);
            caption.setPosition(atlasImage.getWidth() + 5.0f, atlasImage.getHeight() / 2.0f, 8);
            addActor(atlasImage);
            addActor(atlasImage2);
            addActor(caption);
            // Width runs to the caption's right edge and height is the frame's.
            setSize(caption.getRight(), atlasImage.getHeight());
            this.adsFree = false;
            atlasImage2.setVisible(false);
            ButtonListeners.onClick(this, new ActionRunnable(11, this, atlasImage2));
        }
    }

    /**
     * A 110x55 booster cell: icon at the left, count label from x 60, vertically centred at 27.5
     * (half the cell height). boosterCount starts at 0 and the label shows it; a click runs
     * DeferredAction code 18 with this item.
     */
    public static final class BoosterItem extends BaseGroup {
        public AtlasImage icon;
        public Label2 countLabel = null;
        public int boosterCount = 0;
        public String boosterId;

        public BoosterItem(String str) {
            this.boosterId = str;
            this.icon = null;
            // The first switch maps the id to a code from 0 to 7, and the second picks the icon
            // from that code. An id that matches none keeps 65535, and icon stays null.
            char c = 65535;
            switch (str) {
                case "HAMMER_ID":
                    c = 0;
                    break;
                case "ARROW_ID":
                    c = 1;
                    break;
                case "ROCKET_ID":
                    c = 2;
                    break;
                case "HYPER_ID":
                    c = 3;
                    break;
                case "LIGHTENING_ID":
                    c = 4;
                    break;
                case "GOLD_TICKETS_ID":
                    c = 5;
                    break;
                case "SHUFFLE_ID":
                    c = 6;
                    break;
                case "DYNAMITE_ID":
                    c = 7;
                    break;
            }
            switch (c) {
                case 0:
                    this.icon = new AtlasImage(Assets.boostersAtlas, "hammer_small");
                    break;
                case 1:
                    this.icon = new AtlasImage(Assets.boostersAtlas, "arrow_small");
                    break;
                case 2:
                    this.icon = new AtlasImage(Assets.boostersAtlas, "rocket_small");
                    break;
                case 3:
                    this.icon = new AtlasImage(Assets.boostersAtlas, "diamond_small");
                    break;
                case 4:
                    this.icon = new AtlasImage(Assets.boostersAtlas, "lightening_small");
                    break;
                case 5:
                    // The gold ticket image is the only icon rescaled, to half size.
                    AtlasImage atlasImage = new AtlasImage(Assets.boostersAtlas, "golden_ticket_top");
                    this.icon = atlasImage;
                    atlasImage.rescale(0.5f);
                    break;
                case 6:
                    this.icon = new AtlasImage(Assets.boostersAtlas, "shuffle_small");
                    break;
                case 7:
                    this.icon = new AtlasImage(Assets.boostersAtlas, "dynamite_small");
                    break;
            }
            Label2 label = LabelFactory.createLabel(this.boosterCount + "", "bitmap_18", Constants.TEXT_COLOR, "PopupAbs");
            this.countLabel = label;
            label.setPosition(60.0f, 27.5f, 8);
            addActor(this.icon);
            addActor(this.countLabel);
            setSize(110.0f, 55.0f);
            // Origin at the centre (align 1), so scale actions grow and shrink the cell about its
            // middle.
            setOrigin(1);
            ButtonListeners.onClick(this, new DeferredAction(this, 18));
        }
    }

    /**
     * Passes the title and 5 to BasePopup, then buildUi lays the form out in this.content.
     */
    public CompensationPopup() {
        super("COMPENSATION", 5);
        buildUi(this.content);
        // This listener stays set until onHide replaces it with null.
        KeyboardListeners.EMPTY_LISTENER.setListener(new CallbackAdapter(new f_2(1), 15));
    }

    @Override // popup.BasePopup
    public final void buildUi(Group group) {
        // Runs before any actor is added, so it only removes what an earlier build left.
        clearContent();
        String[] strArr = {"LIGHTENING_ID", "DYNAMITE_ID", "HYPER_ID"};
        String[] strArr2 = {"ARROW_ID", "HAMMER_ID", "ROCKET_ID"};
        String[] strArr3 = {"SHUFFLE_ID", "GOLD_TICKETS_ID"};
        Label2 sendLabel = LabelFactory.createLabel("SEND", "bitmap_23", Constants.BUTTON_TEXT_COLOR, "PopupAbs");
        // The background is the label width plus 60 px, which gives 30 px of padding on each side
        // of the centred SEND label.
        NinePatchGroup ninePatchGroup = new NinePatchGroup(Assets.uiAtlas.createPatch("action_button"), sendLabel.getWidth() + 60.0f, 0.0f);
        sendLabel.setPosition(ninePatchGroup.getWidth() / 2.0f, ninePatchGroup.getHeight() / 2.0f, 1);
        Group sendButton = new Group();
        sendButton.addActor(ninePatchGroup);
        sendButton.addActor(sendLabel);
        sendButton.setSize(ninePatchGroup.getWidth(), ninePatchGroup.getHeight());
        ButtonListeners.onClick(sendButton, new CompensationRequestAction(this, 0));
        group.addActor(sendButton);
        // The button sits at the bottom centre of the content (align 4 is bottom). The booster
        // grid starts 20 px above its top.
        sendButton.setPosition(group.getWidth() / 2.0f, 0.0f, 4);
        float top = sendButton.getTop() + 20.0f;
        BoosterItem[] boosterItemArr = new BoosterItem[3];
        this.primaryBoosters = boosterItemArr;
        // f and f2 end up as the right edge and x of the last centre-column item, which the side
        // columns are placed from. Since every item is 110 wide, these equal the values of every
        // centre item.
        float f = 0.0f;
        float f2 = 0.0f;
        int i = 0;
        float f3 = top;
        while (i < this.primaryBoosters.length) {
            BoosterItem boosterItem = new BoosterItem(strArr2[i]);
            group.addActor(boosterItem);
            // Each centre item is bottom-centred on the content's middle and stacked on the
            // previous item's top. For example, in a 480 px wide content the items span x 185 to
            // 295.
            boosterItem.setPosition(group.getWidth() / 2.0f, f3, 4);
            this.primaryBoosters[i] = boosterItem;
            f3 = boosterItem.getTop();
            float right = boosterItem.getRight();
            i++;
            f2 = boosterItem.getX();
            f = right;
        }
        this.secondaryBoosters = new BoosterItem[2];
        float f4 = top;
        for (int i2 = 0; i2 < 2; i2++) {
            BoosterItem boosterItem2 = new BoosterItem(strArr3[i2]);
            group.addActor(boosterItem2);
            // Right column: left edge 10 px right of the centre column (x 305 in the 480 px
            // example), stacked up from the same base height.
            boosterItem2.setPosition(f + 10.0f, f4);
            this.secondaryBoosters[i2] = boosterItem2;
            f4 = boosterItem2.getTop();
        }
        this.tertiaryBoosters = new BoosterItem[3];
        for (int i3 = 0; i3 < 3; i3++) {
            BoosterItem boosterItem3 = new BoosterItem(strArr[i3]);
            group.addActor(boosterItem3);
            // Left column: align 20 (right plus bottom) puts each item's right edge 10 px left of
            // the centre column, at 175 in the 480 px example, so x is 65. top is reused here and
            // ends at this column's top, three items or 165 px above the base.
            boosterItem3.setPosition(f2 - 10.0f, top, 20);
            this.tertiaryBoosters[i3] = boosterItem3;
            top = boosterItem3.getTop();
        }
        Label2 coinsLabel = LabelFactory.createLabel("COINS:", "bitmap_26", Constants.TEXT_COLOR, "PopupAbs");
        NinePatchGroup ninePatchGroup2 = new NinePatchGroup(Assets.uiAtlas.createPatch("change_name_picture_container"), 200.0f, 65.0f);
        this.coinsField = new ShaderTextField("0");
        // The COINS label, a 10 px gap and the 200 px container are centred as one unit. For
        // example, a 100 px label in a 480 px content starts at 240 - 155 = 85.
        coinsLabel.setX((group.getWidth() / 2.0f) - ((coinsLabel.getWidth() + 10.0f + ninePatchGroup2.getWidth()) / 2.0f));
        // The coins row sits on the left column's top. That matches the centre column's height,
        // since both hold three items and the right column holds two.
        ninePatchGroup2.setPosition(coinsLabel.getRight() + 10.0f, top);
        // The label is vertically centred on the container.
        coinsLabel.setY(ninePatchGroup2.getY(1), 1);
        // The field is inset 18 px from each side of the container (200 - 36 = 164 wide), centred
        // vertically on it, and limited to 8 characters.
        this.coinsField.setSize(ninePatchGroup2.getWidth() - 36.0f, 100.0f);
        this.coinsField.setMaxLength(8);
        this.coinsField.setX(ninePatchGroup2.getX(8) + 18.0f, 8);
        this.coinsField.setY(ninePatchGroup2.getY(1), 1);
        group.addActor(coinsLabel);
        group.addActor(ninePatchGroup2);
        group.addActor(this.coinsField);
        AdsFreeOption adsFreeOption = new AdsFreeOption();
        this.adsFreeOption = adsFreeOption;
        // The ads-free option and the level row are each bottom-centred 10 px above the item below
        // them.
        adsFreeOption.setPosition(group.getWidth() / 2.0f, ninePatchGroup2.getTop() + 10.0f, 4);
        group.addActor(this.adsFreeOption);
        LevelRow levelRow = new LevelRow();
        this.levelRow = levelRow;
        levelRow.setPosition(group.getWidth() / 2.0f, this.adsFreeOption.getTop() + 10.0f, 4);
        group.addActor(this.levelRow);
        // The name container is 80% of the content width and centred. Its field uses the same 18
        // px inset, starts with the profile's name and takes up to 200 characters.
        NinePatchGroup ninePatchGroup3 = new NinePatchGroup(Assets.uiAtlas.createPatch("change_name_picture_container"), group.getWidth() * 0.8f, 65.0f);
        ShaderTextField shaderTextField = new ShaderTextField(GameMain.getProfile().getName());
        this.nameField = shaderTextField;
        ninePatchGroup3.setX(group.getWidth() / 2.0f, 1);
        ninePatchGroup3.setY(this.levelRow.getTop() + 10.0f, 4);
        shaderTextField.setSize(ninePatchGroup3.getWidth() - 36.0f, 100.0f);
        shaderTextField.setMaxLength(200);
        shaderTextField.setX(ninePatchGroup3.getX(8) + 18.0f, 8);
        shaderTextField.setY(ninePatchGroup3.getY(1), 1);
        group.addActor(ninePatchGroup3);
        group.addActor(shaderTextField);
    }

    @Override // popup.BasePopup
    public final void onHide() {
        // Closing hides the on-screen keyboard opened in onShown and drops the keyboard listener
        // set in the constructor.
        Gdx.input.setOnscreenKeyboardVisible(false);
        KeyboardListeners.EMPTY_LISTENER.setListener(null);
        // The class test is exact, so only a LevelScreen itself, not a subclass, gets its bottom
        // panel reset. The HUD of BaseScreen.current is reset in every case.
        if (GameMain.getCurrentScreen().getClass() == LevelScreen.class) {
            ((GamePanel) ((LevelScreen) GameMain.getCurrentScreen()).levelPanel).bottomPanel.reset();
        }
        BaseScreen.current.getHud().reset();
    }

    @Override // popup.BasePopup
    public final void onShown() {
        // getStage is non-null only once the popup is on a stage, so this relies on being called
        // after the popup is shown.
        Stage stage = getStage();
        ShaderTextField shaderTextField = this.nameField;
        stage.setKeyboardFocus(shaderTextField);
        shaderTextField.getOnscreenKeyboard().show(true);
        // The cursor goes after the last character of the prefilled name, for example position 5
        // for a five-letter name.
        this.nameField.setCursorPosition(shaderTextField.getText().length());
    }
}
