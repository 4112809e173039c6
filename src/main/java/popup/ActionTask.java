/*
 * Runs one UI or game action per instance, chosen by the integer code given at construction, so a
 * single Runnable type can be queued or posted and later dispatched from run(). Most codes open or
 * queue a popup, move to the next screen, or forward an ad result to the listener held in
 * AdHelper. Code 20 rebuilds the whole game context on GameMain: renderers, asset and text
 * loaders, level tables, preferences counters, shop, ad and tournament state, and finally the
 * start screen. The ad codes share AdHelper.listener and clear it after use, so each pending
 * listener is notified at most once.
 */
package popup;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.PlayerProfile;

import java.util.HashMap;

import widgets.TextAlertPopup;
import analytics.AnalyticsEvent;
import u1.TextureStore;
import app.gamecore.AssetLoader;
import analytics.AnalyticsManager;
import sound.SoundManager;
import app.ads2.BackgroundTask;
import app.ads2.AdController;
import app.panel.GamePanel;
import cache.RegionCache;
import shop.ShopCatalog;
import app.gamecore.AdFrequency;
import app.gamecore.Constants;
import app.gamecore.GameSpeed;
import app.contest.ChampionsButton;
import app.contest.RewardTable;
import app.contest.EndOfContentContest;
import crosspromo.CrossPromoManager;
import app.popup.CoinsPopup;
import app.popup.PopupManager;
import app.popup.QuestsPopup;
import quests.QuestsButton;
import factory.ScreenFactory;
import app.leaderboard.ContestManager;
import map.WorldLevels;
import navigation.ScreenManager;
import ui.panels.PlayButtonPanel;
import ui.panels.StarsPanel;
import ui.panels.VictoryPanel;
import ui.panels.WinStarsPanel;
import billing.PurchaseFlowListener;
import app.effects4.RequestTask;
import app.effects4.TaskScheduler;
import app.screens.BaseScreen;
import app.screens.ChampionsLeagueScreen;
import app.screens.GameScreen;
import screens.StartScreen;
import app.shop.SimpleShopPopup;
import app.popup2.RemainingTimePopup;
import app.platform2.AdHelper;
import app.platform2.CompensationManager;
import app.platform2.Actor2;
import util.GraphicsSetup;
import app.platform2.Localization;
import app.platform2.LocalizedText;
import util.SessionTimer;
import app.screens2.VictoryPage;

/**
 * Immutable: the action code is fixed at construction and run() only reads it, so the same
 * instance gives the same branch each time it runs.
 */
public final class ActionTask implements Runnable
{
   /**
    * Codes 0 to 28 have their own branches; any other value falls to the default branch, which
    * also reports a reward.
    */
   public final int actionId;

   public ActionTask(int action)
   {
      this.actionId = action;
   }

   @Override
   public final void run()
   {
      // Each case runs on whatever thread calls run(); none of them loops or retries, and only
      // codes 13 and 20 catch exceptions.
      switch(this.actionId)
      {
         case 0:
            int settingsDefault = SettingsPopup.defaultValue;
            break;
         case 1:
            int updatesType = UpdatesPopup.TYPE_NONE;
            // Copies the profile's user id to the system clipboard, then shows a notice that the
            // id was copied.
            Gdx.app.getClipboard().setContents(GameMain.getProfile().getUserId());
            new TextAlertPopup("updates_popup_id_copied");
            break;
         case 2:
            int compensationUpdatesType = UpdatesPopup.TYPE_NONE;
            PopupManager.getInstance().show(new CompensationPopup());
            break;
         case 3:
            // Codes 3 and 4 differ only in the argument passed to UpdatesStatusPopup; in both, the
            // screen advances before the request is queued on TaskScheduler rather than shown
            // directly.
            BaseScreen.showNext();
            TaskScheduler.enqueue(new RequestTask(new UpdatesStatusPopup(2), 0));
            break;
         case 4:
            BaseScreen.showNext();
            TaskScheduler.enqueue(new RequestTask(new UpdatesStatusPopup(1), 0));
            break;
         case 5:
            int weeklyContestType = WeeklyContestPopup.TYPE_NONE;
            PopupManager.getInstance().enqueue(new StartLevelPopup());
            break;
         case 6:
            int fallbackState = ContestFallbackRequest.state;
            PopupManager.getInstance().show(new WeeklyContestPopup());
            break;
         case 7:
            boolean shopPaused = SimpleShopPopup.paused;
            // The HUD is reset before the view is redrawn, so the redraw reflects the reset state.
            BaseScreen.current.getHud().reset();
            BaseScreen.current.updateView();
            break;
         case 8:
            int playButtonState = PlayButtonPanel.ZERO_INDEX;
            GameScreen.instance.onBoardReady();
            break;
         case 9:
            int[] starIds = StarsPanel.starIds;
            ((GamePanel) app.assets.Assets.gamePanel).victoryPanel.startConfetti();
            break;
         case 10:
            int[] winStarIds = WinStarsPanel.starIds;
            ((VictoryPanel) app.assets.Assets.gamePanel.getChild("VICTORY_PANEL")).startConfetti();
            break;
         case 11:
            int championsState = ChampionsButton.DEFAULT_STATE;
            ChampionsLeagueScreen.open();
            break;
         case 12:
            SoundManager.updateMusic();
            break;
         case 13:
            try {
               // Any failure while deleting the local contest file is printed and swallowed, so
               // this action never throws.
               Gdx.files.local("RealLeaderBoardContest.json").delete();
            } catch (Throwable e) {
               e.printStackTrace();
            }
            break;
         case 14:
            AnalyticsEvent failedSignEvent = AnalyticsEvent.create();
            GameMain.instance.getClass();
            // Reports a failed sign-in for the leaderboard, then drops the current contest so
            // later lookups start without one.
            GameMain.trackEvent("failed_sign_real_lb", failedSignEvent);
            ContestManager.current = null;
            break;
         case 15:
            int questsState = QuestsButton.state;
            PopupManager.getInstance().enqueue(new QuestsPopup());
            break;
         case 16:
            // Code 16 does nothing.
            break;
         case 17:
            // The prize is read before the contest is ended; the coins popup is queued only when a
            // prize exists, and only after the screen has advanced.
            RewardTable prize = EndOfContentContest.getInstance().getCurrentPrize();
            EndOfContentContest.getInstance().endContest();
            GameMain.getProfile().getClass();
            // If the game is not finished and the end-of-content contest is inactive, the cap is
            // the player's max level; otherwise it is one past the total, e.g. 500 total levels
            // gives 501.
            TaskScheduler.maxLevel = !com.zentafen.three.game.PlayerProfile.isGameFinished() && !EndOfContentContest.isActive() ? GameMain.getProfile().getMaxLevel() : GameMain.getGameInfo().getTotalLevels() + 1;
            BaseScreen.showNext();
            if (prize != null) {
               PopupManager.getInstance().enqueue(new CoinsPopup(prize));
            }
            break;
         case 18:
            BaseScreen.showNext();
            break;
         case 19:
            PopupManager.getInstance().enqueue(new RemainingTimePopup());
            break;
         case 20:
            GameMain main = GameMain.instance;
            main.getClass();
            // Start of full reinitialisation: graphics setup runs first, then new renderers and
            // batches are created before any loader that may need them.
            GraphicsSetup.init();
            main.shapeRenderer = new ShapeRenderer();
            main.polyBatch = new PolygonSpriteBatch();
            main.immediateRenderer = new ImmediateModeRenderer20(false, true, 1);
            main.fontCache = new ScreenManager(main, main.batch);
            main.regionCache = new RegionCache();
            InternalFileHandleResolver assetResolver = new InternalFileHandleResolver();
            AssetLoader previousAssets = AssetLoader.instance;
            // The previous asset loader is disposed before being replaced, so its loaded resources
            // are released rather than left behind.
            if (previousAssets != null) {
               previousAssets.dispose();
            }
            AssetLoader.instance = new AssetLoader(assetResolver);
            // The saved locale may be absent, in which case null is passed on to setLanguage.
            String languageCode = GameMain.getProfile().prefs.getString("user.locale", (String)null);
            InternalFileHandleResolver localizationResolver = new InternalFileHandleResolver();
            if (Localization.instance != null) {
               Localization.instance = null;
            }
            (Localization.instance = new Localization(localizationResolver)).setLanguage(languageCode);/* -> it sets actual language value*/
            InternalFileHandleResolver textResolver = new InternalFileHandleResolver();
            LocalizedText previousText = LocalizedText.instance;
            if (previousText != null) {
               previousText.dispose();
               LocalizedText.instance = null;
            }
            // Any previous text instance is disposed and cleared before the new one is created.
            LocalizedText.instance = new LocalizedText(textResolver);
            main.textureStore = new TextureStore();
            main.profile = GameMain.getProfile();
            main.gameInfo = GameMain.getGameInfo();
            main.cachedData = GameMain.getLevelData();
            PlayerProfile levelProfile = GameMain.getProfile();
            // The levels prefix is resolved, stored on the profile and written to preferences
            // immediately, so the next start reads the resolved value.
            levelProfile.levelsPrefix = levelProfile.resolvePrefix(levelProfile.getLevelsPrefix());
            String LEVELS_PREFIX1 = levelProfile.levelsPrefix;
            levelProfile.prefs.putString("levels.prefix.path", LEVELS_PREFIX1).flush();
            HashMap worldLevels = WorldLevels.levels;
            String LEVELS_PREFIX2 = GameMain.getProfile().getLevelsPrefix();
            // The world table is cleared and rebuilt from the prefix each time, so it never keeps
            // entries from an earlier prefix.
            WorldLevels.levels.clear();
            // "royal" is tested first, so a prefix containing both "royal" and "toon" gets the
            // 11-entry royal list; "toon_w2" also contains "toon" and so takes the toon list here.
            if (LEVELS_PREFIX2.contains("royal")) {
               WorldLevels.levels.put("World 1", new Integer[]{1, 2, 3, 4, 5, 8, 13, 20, 31, 41, 44});
            } else if (LEVELS_PREFIX2.contains("toon")) {
               WorldLevels.levels.put("World 1", new Integer[]{1, 2, 3, 4, 6, 11, 21, 31, 41, 45});
            } else {
               WorldLevels.levels.put("World 1", new Integer[]{1, 2, 3, 4, 5, 11, 19, 25, 28, 29});
            }

            if (LEVELS_PREFIX2.contains("toon_w2")) {
               WorldLevels.levels.put("World 2", new Integer[]{1, 11, 21, 31});
            } else {
               WorldLevels.levels.put("World 2", new Integer[]{1, 26});
            }

            // Unless the prefix contains "toon_w8", 16 further worlds each get the single level 1.
            if (!LEVELS_PREFIX2.contains("toon_w8")) {
               WorldLevels.levels.put("World 3", new Integer[]{1});
               WorldLevels.levels.put("World 4", new Integer[]{1});
               WorldLevels.levels.put("World 5", new Integer[]{1});
               WorldLevels.levels.put("World 6", new Integer[]{1});
               WorldLevels.levels.put("World 7", new Integer[]{1});
               WorldLevels.levels.put("World 11", new Integer[]{1});
               WorldLevels.levels.put("World 12", new Integer[]{1});
               WorldLevels.levels.put("World 13", new Integer[]{1});
               WorldLevels.levels.put("World 14", new Integer[]{1});
               WorldLevels.levels.put("World 15", new Integer[]{1});
               WorldLevels.levels.put("World 16", new Integer[]{1});
               WorldLevels.levels.put("World 17", new Integer[]{1});
               WorldLevels.levels.put("World 18", new Integer[]{1});
               WorldLevels.levels.put("World 19", new Integer[]{1});
               WorldLevels.levels.put("World 20", new Integer[]{1});
               WorldLevels.levels.put("World 22", new Integer[]{1});
            }

            PlayerProfile firstPlayProfile = main.profile;
            // The first play date is written only when the key is missing, so later
            // initialisations keep the original timestamp.
            if (!firstPlayProfile.prefs.contains("first.play.date")) {
               long now = firstPlayProfile.firstPlayDate = System.currentTimeMillis();
               firstPlayProfile.prefs.putLong("first.play.date", now).flush();
            }

            main.profile.trackRevenue(0L, "USD");
            // Cross-promotion and analytics start only when the profile flag is set and the
            // platform version differs from the blocked version.
            if (GameMain.getProfile().getFlag("flag.cross.promo") && Gdx.app.getVersion() != Constants.BLOCKED_VERSION) {
               main.adManager = new CrossPromoManager();
               AnalyticsManager.init();
            }

            // The static flag limits the counter increment to once per process: from 0 the stored
            // counter becomes 1 on first run, and repeated code 20 runs in the same process leave
            // it at 1.
            if (!GameMain.sessionFlag) {
               GameMain.sessionFlag = true;
               Preferences prefs = GameMain.getProfile().prefs;
               prefs.putInteger("static.init.counter", prefs.getInteger("static.init.counter", 0) + 1).flush();
               GameMain.sessionCounter = GameMain.getProfile().prefs.getInteger("static.init.counter", 0);
            }

            ShopCatalog.reload(true);
            // A default purchase callback is installed only if none exists, so a previously set
            // listener is kept and registered.
            if (PurchaseFlowListener.instance == null) {
               PurchaseFlowListener.instance = new PurchaseFlowListener.DefaultCallback();
            }

            PurchaseFlowListener.instance.register();
            if (!AdHelper.initialized) {
               AdHelper.initialized = true;
            }

            // Ad idle time, the session clock and ad frequency are all reset, then the ad interval
            // is reloaded from preferences, keeping the current value when no "max.int.time" is
            // stored.
            AdHelper.idleSeconds = 0.0D;
            SessionTimer.clock.reset();
            SessionTimer.running = false;
            AdFrequency.reset();
            Gdx.input.setCatchBackKey(true);
            main.objectPool = new Actor2();
            GameSpeed.getInstance();
            AdFrequency.intervalMillis = GameMain.getProfile().prefs.getLong("max.int.time", AdFrequency.intervalMillis);

            ScreenManager screenManager = main.fontCache;
            screenManager.getClass();
            try {
               // The current screen is disposed before StartScreen is created by reflection and
               // set; any failure here is printed and the rest of the initialisation continues.
               if (((Game) screenManager.game).getScreen() != null) {
                  ((Game) screenManager.game).getScreen().dispose();
               }
               ScreenFactory factory = (ScreenFactory) StartScreen.class.newInstance();
               ((Game) screenManager.game).setScreen(factory.create((Batch) screenManager.batch));
            } catch (Exception e) {
               e.printStackTrace();
            }
            ContestManager.getContest();

            if (app.tournament.TournamentState.isEnabled()) {
               app.tournament.TournamentState.state = GameMain.getPreferences().getInteger("PVPTournamentHandler_STATE_KEY", 0);
               app.tournament.TournamentState.localPlayerId = GameMain.getPreferences().getInteger("PVPTournamentHandler_LOCAL_PLAYER_ID_KEY", -1);
               app.tournament.TournamentState.roomId = GameMain.getPreferences().getInteger("PVPTournamentHandler_ROOM_ID_KEY", -1);
               app.tournament.TournamentState.localPlayerPassword = GameMain.getPreferences().getInteger("PVPTournamentHandler_LOCAL_PLAYER_PASSWORD_KEY", -1);
               // A stored non-zero tournament state is replaced by 11 and a background task is
               // started to act on it; a stored state of 0 is left as is.
               if (app.tournament.TournamentState.state != 0) {
                  app.tournament.TournamentState.state = 11;
                  (new Thread(new BackgroundTask(1))).start();
               }
            } else {
               // With tournaments disabled, the tournament state is reset instead of restored.
               app.tournament.TournamentState.reset();
            }

            // Stored compensation data is deleted whenever its key is present.
            if (GameMain.getPreferences().contains("CompensationManager_DATA_KEY")) {
               CompensationManager.deleteCompensation(null);
            }

            if (GameMain.getProfile().isNewPlayer()) {
               GameMain.getPreferences().putBoolean("AreasMap_IS_FIRST_BG_IS_MANSION", true).flush();
            }

            // Marked initialised only after every step above has run.
            main.initialized = true;


            break;
         case 21:
            BaseScreen.showNext();
            break;
         case 22:
            app.tournament.TournamentState.leave(null);
            break;
         case 23:
            int victoryPageDefault = VictoryPage.defaultValue;
            if (ContestManager.getContest() != null) {
               ContestManager.getContest().onTimerFinished();
            }
            break;
         case 24:
            AdHelper.requestAd(2);
            break;
         case 25:
            AdHelper.Listener rewardListener = AdHelper.listener;
            if (rewardListener != null) {
               // Code 25 rewards the pending listener, clears it so it is not rewarded twice, and
               // then requests the next ad.
               rewardListener.onRewarded();
               AdHelper.listener = null;
            }

            AdHelper.requestAd(2);
            break;
         case 26:
            AdHelper.Listener closeListener = AdHelper.listener;
            if (closeListener != null) {
               // The listener is cleared after the close callback so a later reward event for the
               // same ad finds nothing to notify.
               closeListener.onClosed();
               AdHelper.listener = null;
            }
            break;
         case 27:
            AdHelper.Callback callback = AdHelper.callback;
            if (callback != null) {
               // Unlike the listener, the callback is not cleared and will be notified again on
               // the next code 27.
               callback.onReady();
            }
            break;
         case 28:
            AdHelper.Listener pendingListener = AdHelper.listener;
            if (pendingListener != null) {
               pendingListener.onRewarded();
               AdHelper.listener = null;
            }
            break;
         default:
            Application app = Gdx.app;
            int rewardedState = AdController.ZERO;
            // Unknown codes are treated as a rewarded event: the event is logged, then the pending
            // listener is rewarded once and cleared.
            app.log("h", "rewarded reward");
            AdHelper.Listener rewardedListener = AdHelper.listener;
            if (rewardedListener != null) {
               rewardedListener.onRewarded();
               AdHelper.listener = null;
            }
      }

   }
}
