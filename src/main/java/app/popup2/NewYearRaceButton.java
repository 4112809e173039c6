/*
 * Shows the holiday race button on a skeleton-driven actor, with a countdown label that rides on a
 * bone. The constructor resolves the timer bone from the race design, builds the timer from the
 * race's raceTimer, places it and runs onLayout once. act then re-places the timer on every frame
 * so it follows the bone. The three key getters and onLayout all read the design of whatever race
 * HolidayRaceManager returns at the time of the call.
 */
package app.popup2;

import com.badlogic.gdx.utils.Align;

import app.effects4.HolidayRaceManager;
import app.gamecore.Constants;
import app.hud.AudioController;
import app.hud.LetterTimerLabel;
import app.hud.PositionedActor;
import app.input.ButtonListeners;
import com.esotericsoftware.spine.Bone;
import app.platform2.RegionSource;
import app.popup.ButtonAction;

import com.zentafen.three.game.GameMain;

import holiday.throne.HolidayRace;

public final class NewYearRaceButton extends PositionedActor {
    public static final int DEFAULT_SLOT = 0;

    /**
     * Bone whose x and y shift the timer away from the button's centre; it is looked up once, by
     * the design's timer name.
     */
    public Bone offset;
    public LetterTimerLabel timer;

    public NewYearRaceButton(AudioController audioController) {
        super("NEW_YEAR_BTN", audioController);
        offset = audioController.skeleton.findBone(HolidayRaceManager.getOrCreateRace().getDesign().getTimerName());
        audioController.skeleton.findBone(getAnchorKey());

        RegionSource source = HolidayRaceManager.getOrCreateRace().raceTimer;
        timer = new LetterTimerLabel(source, "new_year_event_btn_timer",
            Constants.TIMER_FONT, "main", new ButtonAction(8));
        addActor(timer);
        updateTimerPosition();
        onLayout();
        ButtonListeners.onClick(this, new ButtonAction(9));
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        // updateTimerPosition dereferences timer, so the call is skipped while timer is null.
        if (timer != null) updateTimerPosition();
    }

    @Override
    public final String getStartKey() {
        return HolidayRaceManager.getOrCreateRace().getDesign().getBlockerBoneName();
    }

    @Override
    public final String getAnchorKey() {
        return HolidayRaceManager.getOrCreateRace().getDesign().getButtonName();
    }

    @Override
    public final String getEndKey() {
        return HolidayRaceManager.getOrCreateRace().getDesign().getBoneName();
    }

    @Override
    public final void onLayout() {
        int id = screenData.nextId();
        HolidayRace.ThroneDesign design = HolidayRaceManager.getOrCreateRace().getDesign();
        HolidayRaceManager.getOrCreateRace();
        // The flag defaults to false, so with no stored value the plain race effect is requested
        // rather than the notification one.
        if (GameMain.getPreferences().getBoolean("SpecialHolidayRace_IS_HAVE_NOTIFICATION", false)) {
            screenData.getEffect(id, design.getNotificationName(), true);
        } else {
            screenData.getEffect(id, design.getRaceName(), true);
        }
    }

    /**
     * Centres the timer at the actor's middle plus the bone offset: for a 100 by 80 actor and a
     * bone at (5, -10), the timer's centre lands at (55, 30).
     */
    public final void updateTimerPosition() {
        timer.setPosition(getWidth() / 2f + offset.getX(),
            getHeight() / 2f + offset.getY(), Align.center);
    }
}
