/*
 * Shared frame for the throne race popups: a nine-patch body whose height follows style, a red
 * ribbon across its top carrying the title, and a close button above the ribbon's right end.
 * Subclasses call buildUi first and then add their own actors to the same container, relying on
 * the atlas and container size it leaves behind. draw flushes the PopupAbs label layer after the
 * popup so those labels render above it.
 */
package app.popup2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.assets.Assets;
import app.effects4.HolidayRaceManager;
import app.gamecore.Constants;
import app.image.AtlasImage;
import app.input.ButtonListeners;
import app.platform2.LabelFactory;
import app.platform2.ScreenLayout;
import app.popup3.NinePatchGroup;
import app.text.Label2;
import app.ui.DeferredAction;

import com.zentafen.three.game.GameMain;

import popup.TaskPopup;

public class ThroneRaceTitlePopup extends TaskPopup {

    public static final int DEFAULT_MODE = 0;

    /**
     * Set from HolidayRaceManager.getAtlas() on every buildUi and null until the first call, so
     * subclasses read it only after super.buildUi.
     */
    public UnifiedTextureAtlas atlas;

    public ThroneRaceTitlePopup(int mode) {
        super("throne_race_popup_title", mode, mode);
    }

    @Override
    public final Label createTitle() {
        return LabelFactory.createLabel(title, GameMain.getText("blue_metal_popup_title_font"),
            Constants.DEFAULT_FONT, "PopupAbs");
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Label2.drawLayer(batch, "PopupAbs");
    }

    @Override
    public void buildUi(Group container) {
        // Clearing first lets buildUi run again on the same container without stacking duplicate
        // actors.
        container.clear();

        Group mainContent = new Group();
        mainContent.setTransform(false);
        // Touches pass through the whole frame; the close button is added to the container rather
        // than to mainContent, so it still takes clicks.
        mainContent.setTouchable(Touchable.disabled);

        atlas = HolidayRaceManager.getAtlas();
        NinePatch mainPopup = atlas.createPatch("Throne_race_main_popup");
        float bottomHeight;
        // Styles 0 to 2 get a 250-tall body, 5 gets 500, 6 gets 550 and any other value gets 400.
        switch (style) {
            case 0:
            case 1:
            case 2:
                bottomHeight = 250f;
                break;
            case 5:
                bottomHeight = 500f;
                break;
            case 6:
                bottomHeight = 550f;
                break;
        default:
            bottomHeight = 400f;
        }
        NinePatchGroup mainPopupActor = new NinePatchGroup(mainPopup, 390f, bottomHeight);
        NinePatch ribbon = atlas.createPatch("Throne_race_red_ribbon_small");
        NinePatchGroup ribbonActor = new NinePatchGroup(ribbon, mainPopupActor.getWidth() + 40f, 0f);
        // The ribbon is centred 15 below the body's top: with a 500-tall body it is centred at
        // 485.
        ribbonActor.setY(mainPopupActor.getTop() - 15f, Align.center);
        // The ribbon is 40 wider than the body, so centring the body on it leaves 20 of ribbon on
        // each side.
        mainPopupActor.setX(ribbonActor.getWidth() / 2f, Align.center);
        mainContent.addActor(mainPopupActor);
        mainContent.addActor(ribbonActor);
        mainContent.setSize(ribbonActor.getRight(), ribbonActor.getTop());

        closeButton = new AtlasImage(atlas, "exit_btn");
        ButtonListeners.onClick(closeButton, new DeferredAction(this, 12));
        // The close button's bottom-right corner sits at the ribbon's right end, 15 above its top.
        closeButton.setPosition(ribbonActor.getRight(), ribbonActor.getTop() + 15f, Align.bottomRight);

        Label titleLabel = createTitle();
        titleLabel.setAlignment(Align.left);
        titleLabel.setPosition(ribbonActor.getX(Align.center), ribbonActor.getY(Align.center) + 15f, Align.center);

        mainContent.addActor(titleLabel);
        container.addActor(mainContent);
        container.addActor(closeButton);

        // Width is the ribbon's right edge, which is 430 if the body keeps its 390 width; the
        // close button above the ribbon adds nothing to the height.
        container.setSize(mainContent.getWidth(), ribbonActor.getTop());
        container.setX(480 / 2f, Align.center);
        float y = ScreenLayout.getBottomOffset() - ScreenLayout.getTopInset();
        // Centres vertically: with no insets and no banner the centre is 400.
        container.setY(y + (800 + ScreenLayout.getTopInset() - ScreenLayout.getBottomOffset() - y) / 2f, Align.center);
        container.setOrigin(Align.center);
    }
}
