/*
 * Builds the popup that starts the holiday throne race: a description, a time-remaining label, a
 * timer badge and an action button bound to ButtonAction 11. buildUi resets the race and then
 * stacks these pieces upward from the button. It sizes the group to the panel and centers it on a
 * 480 by 800 layout, adjusted for screen insets. Every label is created on the "PopupAbs" layer,
 * which draw renders after the popup's own actors.
 */
package app.popup2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;

import app.popup.ButtonAction;
import app.assets.Assets;
import app.effects4.HolidayRaceManager;
import app.gamecore.Constants;
import app.input.ButtonListeners;
import app.platform2.Localization;
import app.platform2.LabelFactory;
import app.platform2.ScreenLayout;
import popup.TaskPopup;
import app.popup3.NinePatchGroup;
import app.scene.effects.TypedGroup;
import app.text.Label2;
import com.zentafen.three.game.GameMain;

public final class StartLevelPopup extends TaskPopup {
    public static final int DEFAULT_MODE = 0;

    public StartLevelPopup() {
        super("start_popup_start_level", 3, 3);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Label2.drawLayer(batch, "PopupAbs");
    }

    @Override
    public final void buildUi(Group group) {
        // The race is reset before any UI is built, so the popup always starts a fresh race.
        HolidayRaceManager.getOrCreateRace().resetRace();

        TypedGroup panel = new TypedGroup(10);

        Label2 content = LabelFactory.createLabel("throne_race_start_popup_description", Constants.DEFAULT_FONT, "PopupAbs");
        content.setAlignment(1);

        Label2 timeRemainingLabel = LabelFactory.createLabel("throne_race_start_popup_time_remaining", Constants.DEFAULT_FONT, "PopupAbs");

        Group buttonGroup = new Group();
        Label2 buttonLabel = LabelFactory.createLabel("throne_race_start_popup_btn", Constants.DEFAULT_FONT, "PopupAbs");
        NinePatch buttonPatch = HolidayRaceManager.getAtlas().createPatch("action_btn_big");
        // The button background is the label width plus 70 padding, so a 130-wide label gives a
        // 200-wide button.
        NinePatchGroup buttonBackground = new NinePatchGroup(buttonPatch, buttonLabel.getWidth() + 70.0F, 0.0F);
        com.applovin.mediation.adapters.a_2.x(buttonBackground, 2.0F, buttonLabel, buttonBackground.getWidth() / 2.0F, 1);
        buttonGroup.addActor(buttonBackground);
        buttonGroup.addActor(buttonLabel);
        buttonGroup.setSize(buttonBackground.getWidth(), buttonBackground.getHeight());
        ButtonListeners.onClick(buttonGroup, new ButtonAction(11));

        Group timerGroup = new Group();
        NinePatch timerPatch = HolidayRaceManager.getAtlas().createPatch("Throne_race_timer_blue");
        NinePatchGroup timerBackground = new NinePatchGroup(timerPatch, 160.0F, 0.0F);
        // The timer text is "7 " followed by the translated days word.
        Label2 timerLabel = LabelFactory.createLabel(androidx.activity.a_2.d("7 ").append(
                GameMain.translate("letters_batch_timer_label_days")), GameMain.getText("throne_race_start_popup_timer"), Constants.DEFAULT_FONT, "PopupAbs");
        com.applovin.mediation.adapters.a_2.x(timerBackground, 2.0F, timerLabel, (timerBackground.getWidth() + 21.0F) / 2.0F, 1);
        // Only for Russian, the timer label is raised by 4 units.
        if(Localization.instance.getLanguage().equals("ru"))
        timerLabel.setY(timerLabel.getY() + 4.0F);
        timerGroup.addActor(timerBackground);
        timerGroup.addActor(timerLabel);
        timerGroup.setSize(timerBackground.getWidth(), timerBackground.getHeight());

        // Align 4 is bottom-center, so each piece's bottom sits a fixed gap above the one below
        // it. If the button top is at 100, the timer bottom is at 180, the remaining-time label is
        // 5 above the timer and the content is 60 above that.
        float centerX = panel.getWidth() / 2.0F;
        buttonGroup.setX(centerX, 1);
        timerGroup.setPosition(centerX, buttonGroup.getTop() + 80.0F, 4);
        timeRemainingLabel.setPosition(centerX, timerGroup.getTop() + 5.0F, 4);
        content.setPosition(centerX, timeRemainingLabel.getTop() + 60.0F, 4);
        panel.setY(content.getTop() + 40.0F);

        group.addActor(panel);
        group.addActor(buttonGroup);
        group.addActor(timerGroup);
        group.addActor(timeRemainingLabel);
        group.addActor(content);
        // In scene2d, adding a child that already has a parent removes it first, so this second
        // add moves the panel to the end and draws it last.
        group.addActor(panel);
        // The group spans from its origin to the panel's right and top edges.
        group.setSize(panel.getRight(), panel.getTop());
        // Centered horizontally at 240, half of the 480-wide layout.
        group.setX(480.0F / 2.0f, 1);
        float offset = ScreenLayout.getTopInset() - ScreenLayout.getBottomInset();
        // This reduces to 400 plus half the top inset, so a 40 top inset centers the group at 420.
        group.setY((ScreenLayout.getBottomInset() + 800 - offset) / 2.0F + offset, 1);
        // Origin 1 is the center, so any scaling or rotation pivots around the middle.
        group.setOrigin(1);
    }
}
