/*
 * Invitation to take the unclaimed throne, built on the shared title frame, to which it passes 6.
 * It stacks a take button, a description, the throne image with an unclaimed label over it, and a
 * countdown on the throne's top edge, all centred on the container's mid-line. atlas is set by
 * super.buildUi, so that call must stay first.
 */
package app.popup2;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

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

public final class ThroneInvitePopup extends ThroneRaceTitlePopup {

    public static final int DEFAULT_TAB = 0;

    public ThroneInvitePopup() {
        super(6);
    }

    @Override
    public final void buildUi(Group container) {
        super.buildUi(container);
        Group buttonTakeActor = new Group();
        Label2 buttonLabel = LabelFactory.createLabel("throne_race_invite_popup_btn", Constants.DEFAULT_FONT, "PopupAbs");
        NinePatch buttonBackground = atlas.createPatch("action_btn_big");
        // The background is the label's width plus 70, so longer translated text widens the
        // button.
        NinePatchGroup buttonBack = new NinePatchGroup(buttonBackground, buttonLabel.getWidth() + 70f, 0f);
        com.applovin.mediation.adapters.a_2.x(buttonBack, 2f, buttonLabel, buttonBack.getWidth() / 2f, Align.center);
        buttonTakeActor.addActor(buttonBack);
        buttonTakeActor.addActor(buttonLabel);
        buttonTakeActor.setSize(buttonBack.getWidth(), buttonBack.getHeight());
        ButtonListeners.onClick(buttonTakeActor, new ButtonAction(6));

        Label2 descriptionLbl = LabelFactory.createLabel("throne_race_invite_popup_description", Constants.DEFAULT_FONT, "PopupAbs");
        descriptionLbl.setAlignment(Align.center);

        Label2 unclaimedLbl = LabelFactory.createLabel("throne_race_invite_popup_unclaimed", Constants.BOLD_FONT, "PopupAbs");
        Actor throneActor = new AtlasImage(atlas, "Throne_race_throne");

        Group timerActor = new Group();
        NinePatch timerBackground = atlas.createPatch("Throne_race_timer_dark");
        NinePatchGroup timerBack = new NinePatchGroup(timerBackground, 140f, 0f);
        Actor timerLabel = new CountdownTimer(HolidayRaceManager.getOrCreateRace().raceTimer, "throne_race_invite_popup_timer",
            Constants.DEFAULT_FONT, "PopupAbs", new DeferredAction(this, 15));
        // The countdown's centre sits 10.5 right of the 140-wide background's centre, because (140
        // + 21) / 2 = 80.5.
        timerLabel.setPosition((timerBack.getWidth() + 21f) / 2f, timerBack.getHeight() / 2f, Align.center);
        timerActor.addActor(timerBack);
        timerActor.addActor(timerLabel);
        timerActor.setSize(timerBack.getWidth(), timerBack.getHeight());

        // pack sizes the label to its text before it is centred on the throne.
        unclaimedLbl.pack();
        unclaimedLbl.setAlignment(Align.center);

        float mid = container.getWidth() / 2f;
        // The button is centred at y 0, so its lower half hangs below the container's bottom edge.
        buttonTakeActor.setPosition(mid, 0f, Align.center);
        descriptionLbl.setPosition(mid, buttonTakeActor.getTop() + 25f, Align.bottom);
        // The throne's bottom sits 5 below the description's top, so the two overlap slightly.
        throneActor.setPosition(mid, descriptionLbl.getTop() - 5f, Align.bottom);
        // The label is centred horizontally on the throne and raised from its bottom by the
        // design's offset, so its height depends on the current design.
        unclaimedLbl.setPosition(throneActor.getX(Align.center), throneActor.getY() + HolidayRaceManager.getOrCreateRace().getDesign().getOffset(), Align.center);
        // The timer's bottom sits 10 below the throne's top edge.
        timerActor.setPosition(mid, throneActor.getTop() - 10f, Align.bottom);

        container.addActor(buttonTakeActor);
        container.addActor(descriptionLbl);
        container.addActor(throneActor);
        container.addActor(unclaimedLbl);
        container.addActor(timerActor);
    }
}
