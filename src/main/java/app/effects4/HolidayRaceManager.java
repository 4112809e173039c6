/*
 * Keeps one lazily built holiday race in a static field and exposes it to the offer list.
 * getOrCreateRace picks a NewYearRace or a GenericRace from stored preference flags once the
 * player's max level reaches 20. The nested provider never shows or creates a task by itself. It
 * reports availability from the race's state, and builds the race button and popup from the shared
 * race.
 */
package app.effects4;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;

import app.hud.AudioController;
import app.hud.PositionedActor;

import app.offers.OfferItem;

import app.platform2.RegionSource;

import app.popup2.NewYearRaceButton;

import holiday.throne.GenericRace;
import holiday.throne.HolidayRace;
import holiday.throne.NewYearRace;

import popup.TaskPopup;

import com.zentafen.three.game.GameMain;

public final class HolidayRaceManager { public static HolidayRace currentRace; 

	public static final class HolidayRaceProvider extends OfferItem { 

		@Override
		public final int getPriority() {
			return 40;
		}

		@Override
		public final boolean shouldShow(int code, boolean force) {
			return false;
		}

		@Override
		public final boolean isAvailable() {
			// With a race timer, the race is available while in progress, when finished with the
			// prize flag unset, or when the timer reports expired. Without a timer, availability
			// depends only on the race's notification.
			if (isRaceEnabled()) {
				HolidayRace race = HolidayRaceManager.getOrCreateRace();
				if (HolidayRace.hasRaceTimer()) {
					if (race.isInProgress() || (race.isFinished() && !GameMain.getPreferences().getBoolean("SpecialHolidayRace_IS_RECEIVED_PRIZE" , false) )) {
						return true;
					}
					return race.raceTimer.isExpired(GameMain.instance.refreshSession(500L));
				} else {
					return race.hasNotification();
				}
			}
			return false;
		}

		@Override
		public final boolean isEnabled() {
			if (isRaceEnabled()) {
				// Called so that currentRace is built before the timer check.
				HolidayRaceManager.getOrCreateRace();
				if (HolidayRace.hasRaceTimer()) {
					return true;
				}
			}
			return false;
		}

		@Override
		public final void prepare() {}

		@Override
		public final Task2 createTask() {
			return null;
		}

		@Override
		public final PositionedActor createButton(AudioController audio) {
			HolidayRaceManager.getOrCreateRace();
			return new NewYearRaceButton(audio);
		}

		@Override
		public final boolean hasTask() {
			return false;
		}

		@Override
		public final TaskPopup createPopup() {
			return HolidayRaceManager.getOrCreateRace().getStage();
		}
	}

	public static boolean isRaceEnabled() {
		return GameMain.getProfile().getMaxLevel() >= 20;
	}

	public static HolidayRace getOrCreateRace() {
		// The choice is made once. Later calls return the cached race even if preferences change,
		// and below level 20 the result stays null.
		if (currentRace==null && isRaceEnabled()) {
			if (GameMain.getPreferences().getBoolean("NewYearHolidayRace_IS_START_KEY" , false) ) {
				RegionSource raceTimer = null;
				if (HolidayRace.hasRaceTimer()) {
					raceTimer = RegionSource.parse(GameMain.getPreferences().getString("SpecialHolidayRace_RACE_TIMER_KEY"));
					RegionSource.parse(GameMain.getPreferences().getString("SpecialHolidayRace_INVITE_TIMER_KEY"));
				}
				// The ended flag is set when there is no race timer or the stored one has expired.
				// It is read just below to fall back to GenericRace.
				if (!HolidayRace.hasRaceTimer() || raceTimer.isExpired(GameMain.instance.refreshSession(500L))) {
					GameMain.getPreferences().putBoolean("NewYearHolidayRace_IS_ENDED_KEY" , true).flush();
				}
			}
			if (!GameMain.getPreferences().getBoolean("NewYearHolidayRace_IS_ENDED_KEY" , false)) {
				currentRace = new NewYearRace();
			} else {
				currentRace = new GenericRace();
			}
			// A new race (no race timer yet) is something new to see if it can start: its start popup is
			// offered. One that can't (the ended race's flag still set) has none, as getStage has no popup.
			if (!HolidayRace.hasRaceTimer()) {
				GameMain.getPreferences().putBoolean("SpecialHolidayRace_IS_HAVE_NOTIFICATION", currentRace.isActive()).flush();
			}
		}
		return currentRace;
	}

	public static UnifiedTextureAtlas getAtlas() {
		return getOrCreateRace().getDesign().getAtlas();
	}
}
