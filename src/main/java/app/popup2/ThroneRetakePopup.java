/*
 * Invitation to take back a throne that another player holds, built on the shared title frame. It
 * reads the holder's name and flag region from preferences. It then stacks a retake button, the
 * description with the holder's name above it, the throne with a name label, the holder's flag
 * with a glow centred on it, and a countdown on the throne's top edge. atlas is set by
 * super.buildUi, so that call must stay first.
 */
package app.popup2;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import app.assets.Assets;
import app.effects4.HolidayRaceManager;
import app.gamecore.Constants;
import app.hud.CountdownTimer;
import app.image.AtlasImage;
import app.input.ButtonListeners;
import app.platform2.LabelFactory;
import app.popup.ButtonAction;
import app.popup3.NinePatchGroup;
import app.text.Label2;
import app.ui.DeferredAction;

import com.zentafen.three.game.GameMain;

public final class ThroneRetakePopup extends ThroneRaceTitlePopup {

    public static final int DEFAULT_TAB = 0;

    public ThroneRetakePopup() {
        super(6);
    }

    @Override
    public final void buildUi(Group container) {
        super.buildUi(container);
        HolidayRaceManager.getOrCreateRace();
        // Both values are read on every build, so a holder saved to preferences shows the next
        // time the popup is built.
        String playerName = GameMain.getPreferences().getString("SpecialHolidayRace_THRONE_HOLDER_NAME");
        HolidayRaceManager.getOrCreateRace();
        String image = GameMain.getPreferences().getString("SpecialHolidayRace_THRONE_HOLDER_REGION");

        Group buttonTakeActor = new Group();
        Label2 buttonLabel = LabelFactory.createLabel("throne_race_invite_retake_popup_btn", Constants.DEFAULT_FONT, "PopupAbs");
        NinePatch buttonBackground = atlas.createPatch("action_btn_big");
        // The background is 70 wider than the label, so the button grows with the text.
        NinePatchGroup buttonBack = new NinePatchGroup(buttonBackground, buttonLabel.getWidth() + 70f, 0f);
        com.applovin.mediation.adapters.a_2.x(buttonBack, 2f, buttonLabel, buttonBack.getWidth() / 2f, Align.center);
        buttonTakeActor.addActor(buttonBack);
        buttonTakeActor.addActor(buttonLabel);
        buttonTakeActor.setSize(buttonBack.getWidth(), buttonBack.getHeight());
        ButtonListeners.onClick(buttonTakeActor, new ButtonAction(7));

        // The holder's name is formatted through the name-in-description text and later placed
        // directly on top of the description.
        Label2 nameInDescriptionLbl = LabelFactory.createLabel(playerName, GameMain.getText("throne_race_invite_retake_popup_name_in_description"), Constants.DEFAULT_FONT, "PopupAbs");
        Label2 descriptionLbl = LabelFactory.createLabel("throne_race_invite_retake_popup_description", Constants.DEFAULT_FONT, "PopupAbs");
        descriptionLbl.setAlignment(Align.center);

        Label2 unclaimedLbl = LabelFactory.createLabel(playerName, GameMain.getText("throne_race_invite_retake_popup_name"), Constants.BOLD_FONT, "PopupAbs");
        GameMain.fitLabel(unclaimedLbl, 86f);
        // The flag comes from the shared Assets atlas rather than the race atlas, and is forced to
        // 42 by 42 whatever the size of the region.
        Actor flagActor = new Image(Assets.atlas.findRegion(image));
        flagActor.setSize(42f, 42f);
        Actor throneActor = new AtlasImage(atlas, "Throne_race_throne");
        Actor glowActor = new AtlasImage(atlas, "throne_race_frame_glow");

        Group timerActor = new Group();
        NinePatch timerBackground = atlas.createPatch("Throne_race_timer_dark");
        NinePatchGroup timerBack = new NinePatchGroup(timerBackground, 140f, 0f);
        Actor timerLabel = new CountdownTimer(HolidayRaceManager.getOrCreateRace().raceTimer, "throne_race_invite_retake_popup_timer",
            Constants.DEFAULT_FONT, "PopupAbs", new DeferredAction(this, 16));
        timerLabel.setPosition((timerBack.getWidth() + 21f) / 2f, timerBack.getHeight() / 2f, Align.center);
        timerActor.addActor(timerBack);
        timerActor.addActor(timerLabel);
        timerActor.setSize(timerBack.getWidth(), timerBack.getHeight());

        float mid = container.getWidth() / 2f;
        // The button is centred at y 0, so half of it lies below the container's bottom edge; each
        // actor after it is placed from the one before.
        buttonTakeActor.setPosition(mid, 0f, Align.center);
        descriptionLbl.setPosition(mid, buttonTakeActor.getTop() + 15f, Align.bottom);
        nameInDescriptionLbl.setPosition(mid, descriptionLbl.getTop(), Align.bottom);
        // The throne's bottom sits 15 below the name line's top, so the two overlap.
        throneActor.setPosition(mid, nameInDescriptionLbl.getTop() - 15f, Align.bottom);
        // The flag's centre sits 190 right and 148 up from the throne's bottom-left corner, a
        // fixed spot relative to the throne image.
        flagActor.setPosition(throneActor.getX() + 190f, throneActor.getY() + 148f, Align.center);
        // The glow shares the flag's centre; because it is added after the flag, it draws over it.
        glowActor.setPosition(flagActor.getX(Align.center), flagActor.getY(Align.center), Align.center);
        // The name label is centred on the throne and raised from its bottom by the design's
        // offset.
        unclaimedLbl.setPosition(throneActor.getX(Align.center), throneActor.getY() + HolidayRaceManager.getOrCreateRace().getDesign().getOffset(), Align.center);
        // The timer's bottom sits 15 below the throne's top.
        timerActor.setPosition(mid, throneActor.getTop() - 15f, Align.bottom);

        container.addActor(buttonTakeActor);
        container.addActor(descriptionLbl);
        container.addActor(nameInDescriptionLbl);
        container.addActor(throneActor);
        container.addActor(flagActor);
        container.addActor(glowActor);
        container.addActor(unclaimedLbl);
        container.addActor(timerActor);
    }
}
