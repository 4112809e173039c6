/*
 * Runs one of many popup button behaviours, chosen by the int given at construction, so each
 * button only needs a ButtonAction with the right number. The branches cover the race offer and
 * race start, holiday throne race results, update status, external pages, language reload, pause
 * exit, app exit and settings entries. Case 0 chains into case 1, either at once or through
 * EditProfilePopup. Any number without its own case, such as 18, 21, 23, a negative value or
 * anything above 26, falls to the default branch, which shows LanguagesPopup.
 */
package app.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.teskin.vanEvents.ItemTransactionEvent;

import area.AreaMapController;
import app.assets.Assets;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.LevelTracker;
import app.gamecore.AdFrequency;
import app.gamecore.AssetLoader;
import app.gamecore.Constants;
import app.effects4.HolidayRaceManager;
import app.effects4.RequestTask;
import app.effects4.TaskScheduler;
import app.platform2.LocalizedText;
import popup.ActionTask;
import popup.BasePopup;
import popup.EditProfilePopup;
import popup.EntrancePopup;
import popup.ExitSessionPopup;
import popup.HowToGetTicketsPopup;
import popup.LanguagesPopup;
import popup.PausePopup;
import popup.SettingsPopup;
import popup.StartLevelPopup;
import popup.UpdatesPopup;
import popup.UpdatesStatusPopup;
import app.race.RaceHandler;
import app.contest.RewardTable;
import app.screens.BaseScreen;
import app.screens.GameScreen;
import app.screens.Renderable;
import screens.GoHelper;
import app.context.SkeletonAsset;
import app.state.GameState;
import holiday.throne.HolidayRace;
import app.popup2.NewYearRaceButton;
import app.popup2.RaceOverPopup;
import app.popup2.ThroneClaimedPopup;
import app.popup2.ThroneInvitePopup;
import app.popup2.ThroneRacePlaceholder;
import app.popup2.ThroneReclaimedPopup;
import app.popup2.ThroneRetakePopup;

public final class ButtonAction implements Runnable {
    /**
     * Fixed for the lifetime of the action; run reads it once to pick the branch.
     */
    public final int caseId;

    public ButtonAction(int caseId) {
        this.caseId = caseId;
    }

    @Override
    public final void run() {
        switch (this.caseId) {
            case 0: {
                // The next offer is scheduled first, whichever way the race then starts.
                RaceHandler.scheduleNextOffer();
                ButtonAction action = new ButtonAction(1);
                // A stored user name lets the race start at once; otherwise the case 1 action is
                // handed to EditProfilePopup instead of running here.
                if (GameMain.getPreferences().contains("USER_NAME_PREF_KEY")) {
                    action.run();
                } else {
                    PopupManager.getInstance().push(new EditProfilePopup(action));
                }
                break;
            }
            case 1: {
                RaceHandler.beginRace();
                // The name is written back unchanged and the current level is moved to the highest
                // level reached, so StartLevelPopup opens at the player's furthest level.
                GameMain.getProfile().setName(GameMain.getProfile().getName());
                GameMain.getProfile().setCurrentLevel(GameMain.getProfile().getMaxLevel());
                PopupManager.getInstance().push(new StartLevelPopup());
                break;
            }
            case 2: {
                final int RACE_ID = RaceWinPopup.DEFAULT_INDEX;
                // The reward table is read from the race object before endRace runs, and that same
                // table is shown in CoinsPopup.
                RewardTable rewards = RaceHandler.beginRace().getCurrentReward();
                RaceHandler.endRace();
                PopupManager.getInstance().push(new CoinsPopup(rewards));
                break;
            }
            case 3: {
                final int THRONE_ID = ThroneRacePlaceholder.DEFAULT_ID;
                break;
            }
            case 4: {
                final int THRONE_ID = ThroneRacePlaceholder.DEFAULT_ID;
                // Cases 4 and 9 behave the same: an expired holiday race shows RaceOverPopup on
                // top, otherwise the screen simply goes back.
                if (HolidayRaceManager.getOrCreateRace().isRaceExpired()) {
                    PopupManager.getInstance().show(new RaceOverPopup());
                } else {
                    GoHelper.goBack();
                }
                break;
            }
            case 5: {
                final int RACE_ID = ThroneClaimedPopup.DEFAULT_INDEX;
                RewardTable rewards = HolidayRaceManager.getOrCreateRace().getRewards();
                // The full reward table is granted under the throne_race placement, and the prize
                // is marked received before CoinsPopup shows the same amounts; case 10 follows the
                // same steps with the reduced table.
                rewards.grantRewards(ItemTransactionEvent.Placement.throne_race);
                HolidayRaceManager.getOrCreateRace();
                HolidayRace.markPrizeReceived();
                PopupManager.getInstance().push(new CoinsPopup(rewards));
                break;
            }
            case 6: {
                final int TAB_INDEX = ThroneInvitePopup.DEFAULT_TAB;
                GoHelper.goBack();
                break;
            }
            case 7: {
                final int TAB_INDEX = ThroneRetakePopup.DEFAULT_TAB;
                GoHelper.goBack();
                break;
            }
            case 8: {
                final int SLOT_INDEX = NewYearRaceButton.DEFAULT_SLOT;
                break;
            }
            case 9: {
                final int SLOT_INDEX = NewYearRaceButton.DEFAULT_SLOT;
                if (HolidayRaceManager.getOrCreateRace().isRaceExpired()) {
                    PopupManager.getInstance().show(new RaceOverPopup());
                } else {
                    GoHelper.goBack();
                }
                break;
            }
            case 10: {
                final int RACE_ID = ThroneReclaimedPopup.DEFAULT_INDEX;
                RewardTable rewards = HolidayRaceManager.getOrCreateRace().getReducedRewards();
                rewards.grantRewards(ItemTransactionEvent.Placement.throne_race);
                HolidayRaceManager.getOrCreateRace();
                HolidayRace.markPrizeReceived();
                PopupManager.getInstance().push(new CoinsPopup(rewards));
                break;
            }
            case 11: {
                int tabIndex = app.popup2.StartLevelPopup.DEFAULT_MODE;
                GoHelper.goBack();
                break;
            }
            case 12: {
                BaseScreen.showNext();
                // The next screen is shown first, then an UpdatesStatusPopup is queued as a
                // request with a zero argument; case 12 passes status 1 and case 13 passes 0.
                TaskScheduler.enqueue(new RequestTask(new UpdatesStatusPopup(1), 0));
                break;
            }
            case 13: {
                BaseScreen.showNext();
                TaskScheduler.enqueue(new RequestTask(new UpdatesStatusPopup(0), 0));
                break;
            }
            case 14: {
                int type = EntrancePopup.DEFAULT_TAG;
                // Cases 14, 15 and 25 hand a page address to the platform through Gdx.net, leaving
                // the game running.
                Gdx.net.openURI("https://www.privacy.company.example/terms");
                break;
            }
            case 15: {
                int type = EntrancePopup.DEFAULT_TAG;
                Gdx.net.openURI("https://www.privacy.company.example");
                break;
            }
            case 16: {
                int type = HowToGetTicketsPopup.TYPE_NONE;
                // Repeats case 1's profile steps and popup without calling beginRace.
                GameMain.getProfile().setName(GameMain.getProfile().getName());
                GameMain.getProfile().setCurrentLevel(GameMain.getProfile().getMaxLevel());
                PopupManager.getInstance().push(new StartLevelPopup());
                break;
            }
            case 17: {
                int avatarKey = LanguagesPopup.TYPE_NONE;
                // Skeleton assets are disposed and the localized text is reloaded before the
                // assets are loaded again, so the screen shown last is built with the new
                // language.
                SkeletonAsset.disposeAll();
                GameMain game = GameMain.instance;
                LocalizedText.instance.reload();
                AssetLoader.loadAssets();
                Assets.reloadAssets();
                BaseScreen.showNext();
                break;
            }
            case 19: {
                int maxTime = BasePopup.zOrder;
                GameScreen.instance.onResume();
                break;
            }
            case 20: {
                int levelIndex = PausePopup.DEFAULT_MODE;
                // Progress is tracked as a level end only when both tutorialShown and musicEnabled
                // are false; otherwise a between-levels pause event is recorded.
                if (!GameState.tutorialShown && !GameState.musicEnabled) {
                    LevelTracker.trackLevelEnd("level_pause_exit", false);
                } else {
                    LevelTracker.trackLevelEvent("between_levels_pause_menu");
                }
                boolean wasShown = AdFrequency.wasShown;
                // An ad is shown when the game was not paused, or when the frequency check allows
                // one.
                if (!GameMain.instance.wasPaused || AdFrequency.canShowAd()) {
                    AdFrequency.showAd("game_pause_exit");
                }
                // A race board's menu goes home too: the race mode is not resumed.
                if (Renderable.instance != null) Renderable.instance.pending = false;
                // The next screen is shown only after tracking, the ad request and the pending
                // flag are done.
                BaseScreen.showNext();
                break;
            }
            case 22: {
                int exitCode = ExitSessionPopup.DEFAULT_STATE;
                // Assets are released and the cache is cleared before the application is asked to
                // exit.
                Assets.releaseAll();
                Assets.clearCache();
                Gdx.app.exit();
                break;
            }
            case 24: {
                int defaultLanguage = SettingsPopup.defaultValue;
                PopupManager.getInstance().show(new UpdatesPopup());
                break;
            }
            case 25: {
                int fullName = SettingsPopup.defaultValue;
                Net net = Gdx.net;
                Color textColor = Constants.textColor;
                net.openURI("https://privacy.company.example");
                break;
            }
            case 26: {
                int completed = SettingsPopup.defaultValue;
                // With a chest active, this package's EditProfilePopup opens without arguments;
                // otherwise the popup package's version opens with an ActionTask of 0.
                if (AreaMapController.isChestActive()) {
                    PopupManager.getInstance().show(new app.popup.EditProfilePopup());
                } else {
                    PopupManager.getInstance().show(new EditProfilePopup(new ActionTask(0)));
                }
                break;
            }
            default: {
                int bonusStars = SettingsPopup.defaultValue;
                // The default branch also serves every unlisted case number.
                PopupManager.getInstance().show(new LanguagesPopup());
            }
        }
    }
}
