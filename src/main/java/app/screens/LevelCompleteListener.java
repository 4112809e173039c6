/*
 * Listener attached to levels started from the end-of-content contest screen. When a round ends, a
 * contest that has not expired credits the user's contestant with one point, advances the random
 * generator and runs a dispatch task. The screen is then marked not started and reopened. For an
 * established player in contest type 3 who has finished the game, an inactive race credits its
 * current entry and re-sorts before saving. A round start logs the level as the user's score plus
 * one.
 */
package app.screens;

import java.util.Collections;

import app.contest.ContestantEntry;
import app.contest.EndOfContentContest;
import board.LevelListener;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.LevelTracker;
import game.contest.ContestHelper;
import game.contest.TelneVoContest;
import ui.panels.DispatchTask;

public final class LevelCompleteListener implements LevelListener {
		public final ChampionsLeagueScreen screen;

		public LevelCompleteListener(final ChampionsLeagueScreen challengeScreen1) {
			this.screen = challengeScreen1;
		}

		@Override
		public final void onReset() {
		}

		@Override
		public final void onRoundEnd(int row1, final int row) {
		    EndOfContentContest eoc = EndOfContentContest.getInstance();
            if (!eoc.isExpired()) {
            ContestantEntry entry = eoc.getUserContestant();
            entry.setScore(entry.getScore()+1);
            // StartupTask restores the generator state after picking a level, so this draw is what
            // changes the next pick.
            eoc.rng.nextLong();
            // Calling run() executes the task on the current thread, so it finishes before the
            // screen reopens.
            new Thread(new DispatchTask(eoc, 7)).run();
		    }
		    this.screen.started = false;
		    ChampionsLeagueScreen.open();
            if (ContestHelper.isEstablishedPlayer() && ContestHelper.activeContestType() == 3) {
                if (GameMain.getProfile().isGameFinished()) {
                    TelneVoContest race = ContestHelper.currentContest;
            	    if (!race.isActive()) {
					    ContestantEntry entry = race.getCurrentEntry();
                        entry.setScore(entry.getScore()+1);
					    // Re-sorting after the score change depends on the contestants' natural
					    // ordering.
					    Collections.sort(race.contestants);
                    }
                    // The race is saved whether or not its score changed.
                    race.saveState();
				}
            }
		}

		@Override
		public final void onRoundStart() {
				LevelTracker.trackLevelStart(EndOfContentContest.getInstance().getUserContestant().getScore()+1, "eoc");
		}
	}
