/*
 * Holds one action id and, when run, carries out the matching UI action on the main game objects.
 * These actions include switching screens, dismissing and showing popups through PopupManager, and
 * starting or finishing a TelneVo contest. Ids 9, 17, 21 and 22 do nothing. Any id without a case
 * pops and removes every popup on the PopupManager stack. Several cases cast BaseScreen.current to
 * a specific screen class, so they must only be queued while that screen is current.
 */
package app.image;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.teskin.vanEvents.ItemTransactionEvent;

import java.util.Objects;

import account.AccountManager;
import widgets.TextAlertPopup;
import app.contest.RewardTable;
import app.selvafen.SelvaFenPopup;
import app.menu.MainMenuScreen;
import app.panel.GamePanel;
import app.telnevo.TelneVoPopup;
import app.telnevo.RaceInfoPopup;
import app.popup.CoinsPopup;
import app.popup.EditProfilePopup;
import app.popup.PopupManager;
import app.scene.effects.ContainerGroup;
import app.screens.BaseScreen;
import app.screens.ChampionsLeagueScreen;
import app.screens.GameScreen2;
import app.screens.GameScreen3;
import app.screens.LevelScreen;
import app.screens.TournamentScreen;
import app.screens2.GameSwiper;
import app.screens2.PageSwiper;
import app.assets.Assets;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.PlayerProfile;
import game.contest.ContestHelper;
import game.contest.TelneVoContest;
import area.AreaMapController;
import popup.HowToGetTicketsPopup;
import popup.ResultPopup;
import popup.SettingsPopup;
import popup.SignInPopup;
import sound.SoundManager;
import audio.SoundPlayer;
import ui.panels.DispatchTask;

/**
 * Button and popup callbacks, selected by action id.
 */
public final class ScreenActionTask implements Runnable {

    /**
     * Chosen at construction and never changed, so one instance always performs the same action.
     */
    public final int actionId;

    public ScreenActionTask(int actionId) {
        this.actionId = actionId;
    }

    @Override
    public final void run() {
        switch (this.actionId) {
            // Unloads menu assets before loading game assets and stops all sounds. A new
            // LevelScreen then starts its level and becomes the screen through setScreenDisposing.
            case 2:
                Assets.unloadMenuAssets();
                Assets.loadGameAssets();
                SoundManager.stopAll();
                LevelScreen nextScreen = new LevelScreen();
                nextScreen.startLevel();
                GameMain.instance.setScreenDisposing(nextScreen);
                return;
            case 3:
                PopupManager.getInstance().dismiss();
                // PopupManager is re-attached to the current screen's popup group only when that
                // screen is the one displayed. The SelvaFenPopup then opens there.
                if (BaseScreen.current == GameMain.getCurrentScreen()) {
                    PopupManager.attach(BaseScreen.current.getPopupGroup());
                }

                PopupManager.getInstance().show(new SelvaFenPopup());
                break;
            case 4:
                PopupManager.getInstance().show(new SelvaFenPopup());
                break;
            case 5:
                new TextAlertPopup("ads_free_event_btn_jump_text");
                break;
            case 6:
                PopupManager.getInstance().show(AreaMapController.getInstance().createPopup());
                return;
            case 7:
                new TextAlertPopup("area_btn_coming_soon_alert");
                return;
            case 8:
                PopupManager.getInstance().dismiss();
                // Signed-in players edit their profile. Others see a sign-in popup whose callback
                // is ScreenActionTask(9), which does nothing.
                if (AccountManager.isSignedIn()) {
                    PopupManager.getInstance().show(new EditProfilePopup());
                } else {
                    PopupManager.getInstance().show(new SignInPopup(new ScreenActionTask(9)));
                }

                return;
            case 9:
                return;
            case 10:
                // On GameScreen3 this only calls BaseScreen.showNext. On other screens it
                // dismisses the popup and re-attaches, and on GameScreen2 with an active slide it
                // swaps the home button for the leaderboard button.
                if (BaseScreen.current.getClass() == GameScreen3.class) {
                    BaseScreen.showNext();
                } else {
                    PopupManager.getInstance().dismiss();
                    PopupManager.attach(BaseScreen.current.getPopupGroup());
                    if (BaseScreen.current.getClass() == GameScreen3.class) {
                        ((GameScreen3) BaseScreen.current).selector.stopScroll();
                    } else if (BaseScreen.current.getClass() == GameScreen2.class && GameSwiper.isSlideActive()) {
                        MainMenuScreen.BottomPanel bottom = ((MainMenuScreen) BaseScreen.current.getHud()).bottomPanel;
                        bottom.homeButton.setVisible(false);
                        bottom.leaderboardButton.setVisible(true);
                    }
                }
                break;
            case 11:
                // Requires GameScreen2 to be current. It goes to page 1 unless the pager is
                // already there or still animating.
                PageSwiper swiper = ((GameScreen2) BaseScreen.current).pager;
                if (1 != swiper.currentPage && !swiper.animating) {
                    swiper.goToPage(1);
                }

                return;
            case 12:
                // BaseScreen.current is cleared before the map screen is built. It must be set
                // again by the time resetLevel is called on it.
                BaseScreen.current = null;
                GameScreen3 mapScreen = new GameScreen3();
                mapScreen.setBatch(GameMain.instance.batch);
                mapScreen.initialize();
                BaseScreen.current.resetLevel();
                GameMain.instance.setScreen(BaseScreen.current);
                return;
            case 13:
                // Opens settings only if a SettingsPopup is not already the current popup, so
                // repeated taps don't stack copies.
                if (!(PopupManager.getInstance().getCurrent() instanceof SettingsPopup)) {
                    PopupManager settingsManager = PopupManager.getInstance();
                    settingsManager.dismiss();
                    PopupManager.attach(BaseScreen.current.getPopupGroup());
                    PopupManager.getInstance().show(new SettingsPopup());
                }

                return;
            case 14:
                // Ids 14 and 15 do the same thing. On any BaseScreen they dismiss the open popup
                // and stop the GameScreen3 selector scroll before showing the tickets popup.
                if (BaseScreen.class.isAssignableFrom(GameMain.instance.getScreen().getClass())) {
                    PopupManager ticketsManager = PopupManager.getInstance();
                    ticketsManager.dismiss();
                    if (BaseScreen.current.getClass() == GameScreen3.class) {
                        ((GameScreen3) BaseScreen.current).selector.stopScroll();
                    }
                }

                PopupManager.getInstance().show(new HowToGetTicketsPopup());
                break;
            case 15:
                if (BaseScreen.class.isAssignableFrom(GameMain.instance.getScreen().getClass())) {
                    PopupManager counterManager = PopupManager.getInstance();
                    counterManager.dismiss();
                    if (BaseScreen.current.getClass() == GameScreen3.class) {
                        ((GameScreen3) BaseScreen.current).selector.stopScroll();
                    }
                }

                PopupManager.getInstance().show(new HowToGetTicketsPopup());
                break;
            case 16:
                TournamentScreen.open();
                return;
            case 17:
                return;
            // Requires GameScreen2 to be current, since the cast fails on any other screen.
            case 18:
                ((GameScreen2) BaseScreen.current).getStatusBar().reset();
                return;
            case 19:
                ChampionsLeagueScreen.open();
                return;
            case 20:
                // A new contest is started, saved and snapshotted, in that order, before the UI
                // refreshes from it.
                ContestHelper.currentContest = new TelneVoContest();
                ContestHelper.currentContest.start();
                ContestHelper.currentContest.save();
                ContestHelper.snapshotContest();
                TelneVoContest contest = ContestHelper.currentContest;
                // Calling run on the Thread runs DispatchTask right here on the calling thread,
                // before the screen refresh below.
                new Thread(new DispatchTask(contest, 3)).run();
                // When a BaseScreen is shown, its status bar or bottom panel is reset to show the
                // contest. On a LevelScreen the code only checks that a victory panel exists,
                // throwing NullPointerException if it does not.
                if (GameMain.getCurrentScreen() == BaseScreen.current) {
                    if (BaseScreen.current.getClass() == GameScreen2.class) {
                        ((GameScreen2) BaseScreen.current).getStatusBar().reset();
                    } else if (BaseScreen.current.getClass() == GameScreen3.class) {
                        ContainerGroup hud = BaseScreen.current.getHud();
                        hud.getChild("BOTTOM_PANEL").reset();
                    }
                } else if (GameMain.getCurrentScreen().getClass() == LevelScreen.class) {
                    LevelScreen level = (LevelScreen) GameMain.getCurrentScreen();
                    Objects.requireNonNull(((GamePanel) level.levelPanel).victoryPanel);
                }

                // The popup is queued instead of shown directly.
                PopupManager.getInstance().enqueue(new TelneVoPopup());
                break;
            case 21:
                break;
            case 22:
                break;
            case 23:
                // The reward is read before currentContest is set to null below. The order
                // matters, because afterwards the contest can't be reached.
                RewardTable rewards = ContestHelper.currentContest.getCurrentReward();
                ContestHelper.currentContest.recordPlacement(ItemTransactionEvent.Placement.piggy_race);
                // The test notice key is removed and flushed, and the contest file is deleted, so
                // no finished contest remains stored.
                GameMain.getPreferences().remove("TelneVo_TEST_NOTICE_KEY");
                GameMain.getPreferences().flush();
                ContestHelper.currentContest = null;
                ContestHelper.snapshot = null;
                Gdx.files.local("telneVoContest.json").delete();
                if (GameMain.getCurrentScreen() == BaseScreen.current) {
                    if (BaseScreen.current.getClass() == GameScreen2.class) {
                        ((GameScreen2) BaseScreen.current).getStatusBar().reset();
                    } else if (BaseScreen.current.getClass() == GameScreen3.class) {
                        ContainerGroup mapHud = BaseScreen.current.getHud();
                        mapHud.getChild("BOTTOM_PANEL").reset();
                    }
                } else if (GameMain.getCurrentScreen().getClass() == LevelScreen.class) {
                    LevelScreen shownLevel = (LevelScreen) GameMain.getCurrentScreen();
                    Objects.requireNonNull(((GamePanel) shownLevel.levelPanel).victoryPanel);
                }

                // The reward captured at the start of this case is queued as a CoinsPopup.
                PopupManager.getInstance().enqueue(new CoinsPopup(rewards));
                break;
            case 24:
                // MathUtils.random with two ints includes both ends, so one of the five sound ids
                // from 132 to 136 plays.
                SoundPlayer.play(MathUtils.random(132, 136));
                break;
            case 25:
                SoundPlayer.play(MathUtils.random(132, 136));
                break;
            case 26:
                PopupManager.getInstance().show(new RaceInfoPopup());
                return;
            case 27:
                // Throws NullPointerException if no profile is loaded.
                Objects.requireNonNull(GameMain.getProfile());
                // While the game isn't finished, the current level moves to the highest reached
                // level and a ResultPopup is queued. Otherwise the champions league opens.
                if (!PlayerProfile.isGameFinished()) {
                    GameMain.getProfile().setCurrentLevel(GameMain.getProfile().getMaxLevel());
                    PopupManager.getInstance().enqueue(new ResultPopup());
                } else {
                    ChampionsLeagueScreen.open();
                }

                return;
            case 28:
                TournamentScreen.open();
                return;
            default:
                // Removes every open popup from the stack
                PopupManager manager = PopupManager.getInstance();
                // peekFirst returns null once the deque is empty, which ends the loop. Each popped
                // popup is also removed from its parent.
                while (manager.popups.peekFirst() != null) {
                    manager.popups.pop().remove();
                }
                return;
        }

    }

}
