/*
 * Runnable whose kind picks one action for the contest screen. Kind 0 chooses an unplayed level,
 * starts it with a LevelCompleteListener attached, and waits for asset loading if needed. Kinds 1
 * and 2 move on: 2 first ends the contest and builds the enter panel if the game is finished. Kind
 * 3 asks for a user name when none is stored, and kind 4 runs after that popup. Both then refresh
 * the contest and build the finished or timer panel, and any other kind builds the finished panel.
 */
package app.screens;

import com.zentafen.three.game.GameMain;
import analytics.AnalyticsEvent;
import sound.SoundManager;
import config.BoardConfig;
import app.contest.EndOfContentContest;
import app.assets.Assets;
import app.hud.ActionRunnable;
import app.platform.SplashScreen;
import app.popup.PopupManager;
import app.state.GameState;
import popup.EditProfilePopup;

public final class StartupTask implements Runnable {
		public final int kind;
		public final ChampionsLeagueScreen screen;

		public StartupTask(final ChampionsLeagueScreen challengeScreen1, final int n2) {
			this.kind = n2;
			this.screen = challengeScreen1;
		}

		@Override
		public final void run() {
			switch (this.kind) {
	            case 0:
	            {
                      final ChampionsLeagueScreen challengeScreen2 = this.screen;
                      challengeScreen2.started = true;
		              EndOfContentContest eoc = EndOfContentContest.getInstance();
		              // The two state words are saved so that picking a level leaves the generator
		              // unchanged; only LevelCompleteListener's extra draw moves it on.
		              long s1 = eoc.rng.getState(0), s2 = eoc.rng.getState(1);
		              int round;
		              // Pick a level not played yet, then restore the generator state
		              do {
			              int maxLevel = GameMain.getPreferences().getInteger("end_of_content_contest_max_level_range", GameMain.getProfile().getMaxLevel());
			              // Range is 300 to max(maxLevel - 100, 800). Example: maxLevel 2000 gives
			              // 300..1900, and 500 gives 300..800. The loop redraws while the value is
			              // already in levelSet.
			              round = eoc.rng.nextInRange(300, Math.max(maxLevel-100, 800));
		              } while (EndOfContentContest.levelSet.contains(round));
		              eoc.rng.setState(s1, s2);
		              GameMain.getProfile().setCurrentLevel(round);
		              // The board config and board level are loaded only after the current level
		              // has been set.
		              BoardConfig.loadLevel();
			          GameState.updateBoardLevel();
		              // Built before the branch so both the direct start and the splash callback
		              // get the same listener and params.
		              LevelCompleteListener listener = new LevelCompleteListener(challengeScreen2);
		              AnalyticsEvent params = AnalyticsEvent.create();
		              params.put("level", Integer.toString(round));
	                  params.put("maps", GameMain.getProfile().getLevelsPrefix());
	                  // With assets loaded, the level starts at once; otherwise the splash screen
	                  // runs an ActionRunnable that carries the listener and params.
	                  if (Assets.loaded) {
	                  SoundManager.stopAll();
		              LevelScreen gameScreen = new LevelScreen();
		              gameScreen.listeners.addLast(listener);
		              GameMain.trackEvent("eoc_level_start", params);
		              gameScreen.startLevel();
		              GameMain.instance.setScreenDisposing(gameScreen);
		              } else {
		              SplashScreen.showWithCallback(new ActionRunnable(21, listener, params));
		              }
	              return;
	            }
	            case 1:
	            {
		            BaseScreen.showNext();
		        	return;
		        }
		        case 2:
		        {
		    		final ChampionsLeagueScreen challengeScreen6 = this.screen;
		            EndOfContentContest.getInstance().endContest();
                    if (GameMain.getProfile().isGameFinished()){
                      challengeScreen6.buildEnterPanel();
                    } else {
                      BaseScreen.showNext();
                    }
		        	return;
		        }
		        case 3:
		        {
					final ChampionsLeagueScreen screen = this.screen;
                    if (GameMain.getPreferences().contains("USER_NAME_PREF_KEY")) {
					EndOfContentContest eoc = EndOfContentContest.getInstance();
					eoc.update();
					if (eoc.isExpired()) {
						screen.buildFinishedPanel();
					} else {
						screen.buildTimerPanel();
					}
                    } else {
                    // After the profile popup, kind 4 performs the same expired-or-timer check as
                    // the branch above.
                    PopupManager.getInstance().show(new EditProfilePopup(new StartupTask(screen, 4)));
                    }
		        	return;
		        }
                case 4:
		        {
                    final ChampionsLeagueScreen screen = this.screen;
			        EndOfContentContest eoc = EndOfContentContest.getInstance();
			        eoc.update();
			        if (eoc.isExpired()) {
			            screen.buildFinishedPanel();
			        } else {
			            screen.buildTimerPanel();
			        }
		        	return;
		        }
                default:
		            this.screen.buildFinishedPanel();
		            return;
		    }
	}
}
