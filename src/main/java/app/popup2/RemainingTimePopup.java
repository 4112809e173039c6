/*
 * Info popup for a running race, drawn under the shared title frame. From the bottom up it stacks
 * a remaining-time label with a countdown beside it, a panel with the race rewards, a centred
 * description and a tutorial image. Both the countdown and the choice of rewards read the current
 * race, so the popup shows the reduced rewards once the throne has been taken.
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
import app.platform2.LabelFactory;
import app.popup3.NinePatchGroup;
import app.scene.effects.TypedGroup;
import app.text.Label2;
import app.ui.DeferredAction;

public final class RemainingTimePopup extends ThroneRaceTitlePopup {
    public static final int DEFAULT_TAB = 0;

    public RemainingTimePopup() {
        super(5);
    }

    @Override
    public final void buildUi(Group container) {
        super.buildUi(container);
        Actor remainingTimeLbl = LabelFactory.createLabel("throne_race_info_popup_remaining_time", Constants.DEFAULT_FONT, "PopupAbs");

        Group timerActor = new Group();
        NinePatch timerBackground = atlas.createPatch("Throne_race_timer_dark");
        NinePatchGroup timerBack = new NinePatchGroup(timerBackground, 140f, 0f);
        Actor timerLabel = new CountdownTimer(HolidayRaceManager.getOrCreateRace().raceTimer, "throne_race_info_popup_timer",
            Constants.DEFAULT_FONT, "PopupAbs", new DeferredAction(this, 14));
        // The label's centre sits 10.5 right of the 140-wide background's centre, because (140 +
        // 21) / 2 = 80.5.
        timerLabel.setPosition((timerBack.getWidth() + 21f) / 2f, timerBack.getHeight() / 2f, Align.center);
        timerActor.addActor(timerBack);
        timerActor.addActor(timerLabel);
        timerActor.setSize(timerBack.getWidth(), timerBack.getHeight());

        // After super.buildUi the container is as wide as the ribbon: 390 + 40 = 430 if the body
        // keeps its 390 width. That makes the reward panel 344 wide.
        float mid = container.getWidth() * 0.8f;
        Group rewardActor = new Group();
        NinePatch rewardBackground = atlas.createPatch("Throne_race_info_popup");
        NinePatchGroup backAct = new NinePatchGroup(rewardBackground, mid, 100f);
        // Reduced rewards while the throne is held and full rewards otherwise; these are the same
        // two tables that RaceJackpotCallback and RaceRewardCallback double.
        TypedGroup rewards = new TypedGroup(HolidayRaceManager.getOrCreateRace().hasThroneTaken() ? HolidayRaceManager.getOrCreateRace().getReducedRewards() : HolidayRaceManager.getOrCreateRace().getRewards());
        rewards.setPosition(backAct.getWidth() / 2f, backAct.getHeight() / 2f, Align.center);
        rewardActor.addActor(backAct);
        rewardActor.addActor(rewards);
        rewardActor.setSize(backAct.getWidth(), backAct.getHeight());

        Label2 descriptionLbl = LabelFactory.createLabel("throne_race_info_popup_description", Constants.DEFAULT_FONT, "PopupAbs");
        descriptionLbl.setAlignment(Align.center);
        descriptionLbl.pack();

        Actor hintImage = new AtlasImage(atlas, "Throne_race_tutorial");
        remainingTimeLbl.setPosition(36f, 36f);
        // Each actor is positioned from the one placed before it, so this order must hold. The
        // label sits at (36, 36) and the timer is right-aligned 36 from the edge on the label's
        // mid-line. The panel is 30 above the label, the description 20 above the panel and the
        // image 15 above the description.
        timerActor.setPosition(container.getWidth() - 36f, remainingTimeLbl.getY(Align.center), Align.right);
        rewardActor.setPosition(container.getWidth() / 2f, remainingTimeLbl.getTop() + 30f, Align.bottom);
        descriptionLbl.setPosition(container.getWidth() / 2f, rewardActor.getTop() + 20f, Align.bottom);
        hintImage.setPosition(descriptionLbl.getX(Align.center), descriptionLbl.getTop() + 15f, Align.bottom);
        LabelFactory.setWrapWidth(descriptionLbl, 360f);

        container.addActor(remainingTimeLbl);
        container.addActor(descriptionLbl);
        container.addActor(timerActor);
        container.addActor(rewardActor);
        container.addActor(descriptionLbl);
        container.addActor(hintImage);
    }
}
