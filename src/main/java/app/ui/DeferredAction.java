/*
 * Dispatches one of many small UI actions, chosen by the int kind and run against one target
 * object; both are fixed when the object is built, so each instance repeats the same action on
 * every run. Each branch casts target to the type that kind expects, so a kind paired with the
 * wrong target type throws ClassCastException. Kinds 0 to 22 and 24 to 28 have their own branches.
 * Any other value, including 23, falls to the default branch, which treats target as a confetti
 * effect. Most branches close a popup or open new ones through PopupManager; the others update
 * counters, labels, preferences or analytics.
 */
package app.ui;

import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.LevelTracker;
import com.zentafen.three.game.PlayerProfile;
import com.zentafen.three.game.gui.popup.components.BoostItemComp;
import com.teskin.vanEvents.ItemTransactionEvent;

import app.assets.Assets;
import analytics.AnalyticsEvent;
import app.common.Callback;
import app.contest.RewardTable;
import popup.ActionTask;
import popup.BasePopup;
import popup.ContestFallbackRequest;
import popup.CompensationPopup;
import popup.EditProfilePopup;
import popup.EntrancePopup;
import popup.ExitSessionPopup;
import popup.RestartConfirmPopup;
import popup.StartLevelPopup;
import popup.WeeklyContestPopup;
import ui.panels.ConfettiEffect;
import ui.panels.VictoryPanel;
import app.popup.EditProfilePopup.TabButton;
import app.gamecore.AdFrequency;
import app.gamecore.Wallet;
import app.platform2.AdHelper;
import app.leaderboard.ContestManager;
import app.leaderboard.ContestSource;
import app.menu.PlayButton;
import app.popup.CoinsPopup;
import app.popup.QueuedPopup;
import app.popup.LeaderboardWinPopup;
import app.popup.MenuConstants;
import app.popup.PopupManager;
import app.popup.RaceLosePopup;
import app.popup2.RaceJackpotCallback;
import app.popup2.RaceRewardCallback;
import app.popup2.RemainingTimePopup;
import app.popup2.ThroneClaimedPopup;
import app.popup2.ThroneInvitePopup;
import app.popup2.ThroneRaceTitlePopup;
import app.popup2.ThroneReclaimedPopup;
import app.popup2.ThroneRetakePopup;
import app.race.RaceHandler;
import app.rewards.RewardPanel;
import app.scene.effects.BaseGroup;
import app.screens.BaseScreen;
import app.session.ContestSession;
import app.shop.ItemOfferPopup;
import app.shop.PendingCallback;
import app.shop.ShopPopup;
import app.state.GameState;
import app.effects4.TaskScheduler;

public final class DeferredAction implements Runnable {
    public final Object target;
    public final int kind;

    public DeferredAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch(kind) {
            case 0: {
                // Used as the click handler of a booster item; a null onChange makes the click do
                // nothing.
                BoostersPanel.BoosterItem boosterItem = (BoostersPanel.BoosterItem) target;
                Callback<String> callback = boosterItem.onChange;
                if (callback != null) {
                    callback.invoke(boosterItem.boosterId);
                }
                break;
            }
            case 1: {
                PlayButton button = (PlayButton) target;
                // The flag is set and scheduled tasks are reset first; the current level is set to
                // the max level before the StartLevelPopup is created and enqueued.
                GameMain.getProfile().setFlag("flag.first.advance", true);
                TaskScheduler.resetAll();
                button.reset();
                GameMain.getProfile().setCurrentLevel(GameMain.getProfile().getMaxLevel());
                PopupManager.getInstance().enqueue(new StartLevelPopup());
                break;
            }
            case 2: {
                RewardPanel panel = (RewardPanel) target;
                RewardPanel.RewardItem[] items = panel.items;
                // Each reward item is refreshed before the panel is rebuilt.
                for(int i = 0; i < items.length; i++) {
                    RewardPanel.RewardItem item = items[i];
                    item.refresh();
                }
                // The header is taken out before rebuild and added back after it; addActor puts it
                // last, so it is drawn above whatever rebuild adds.
                panel.header.remove();
                panel.footer.remove();
                panel.rebuild();
                panel.addActor(panel.header);
                break;
            }
            case 3: {
                CoinsPopup.CoinBurst burst = (CoinsPopup.CoinBurst) target;
                burst.scheduleCollect();
                break;
            }
            case 4: {
                LeaderboardWinPopup winPopup = (LeaderboardWinPopup) target;
                winPopup.background.clear();
                break;
            }
            case 5: {
                LeaderboardWinPopup.PrizePanel prizePanel = (LeaderboardWinPopup.PrizePanel) target;
                RewardTable table = ContestManager.firstPlaceRewards;
                // The event object comes from the libGDX pool and every value is stored as a
                // string.
                AnalyticsEvent event = Pools.obtain(AnalyticsEvent.class);
                ContestSource contest = ContestManager.getContest();
                event.put("userPos", androidx.activity.a_2.d("").append(contest.getPosition()).toString());
                event.put("userScore", contest.getCurrentEntry().getScore() + "");
                // The ended-contest counter is read before it is incremented below, so the event
                // reports the count without this contest.
                event.put("numOfEndedContest", ContestManager.getCounter("LeaderBoardContest_NUM_OF_ENDED_CONTEST") + "");
                event.put("numOfWatchedRewarded", ContestManager.getCounter("LeaderBoardContest_NUM_OF_WATCHED_REWARDED") + "");
                event.put("numOfLevelsStart", ContestManager.getCounter("LeaderBoardContest_NUM_OF_LEVELS_START") + "");
                event.put("numOfLevelsWin", ContestManager.getCounter("LeaderBoardContest_NUM_OF_LEVELS_WIN") + "");
                GameMain.trackEvent("leaderboard_end", event);
                // The placement is recorded on the finished contest before ContestManager.current
                // is replaced by a new one.
                ContestManager.current.recordPlacement(ItemTransactionEvent.Placement.weekly_race);
                ContestManager.incrementCounter("LeaderBoardContest_NUM_OF_ENDED_CONTEST");
                ContestManager.current = ContestManager.createContest();
                // The prize coins popup is pushed only after the new contest is in place.
                PopupManager.getInstance().push(new CoinsPopup(prizePanel.reward));
                break;
            }
            case 6: {
                RaceLosePopup popup = (RaceLosePopup) target;
                PopupManager.getInstance().close(popup);
                break;
            }
            case 7: {
                TabButton button2 = (TabButton) target;
                button2.select();
                break;
            }
            case 8: {
                MenuConstants menu = (MenuConstants) target;
                // The next offer is scheduled before the popup closes.
                RaceHandler.scheduleNextOffer();
                PopupManager.getInstance().close(menu);
                break;
            }
            case 9: {
                BaseGroup group2 = (BaseGroup) target;
                // When the target is a BoostersPanel, reset sets all three boosters inactive.
                Assets.vibrate(100);
                group2.reset();
                break;
            }
            case 10: {
                QueuedPopup entriesPopup = (QueuedPopup) target;
                entriesPopup.pending.clear();
                break;
            }
            case 11: {
                BoostItemComp boostItemComp = (BoostItemComp) target;
                // onTap is static and takes the component as its argument.
                BoostItemComp.onTap(boostItemComp);
                break;
            }
            case 12: {
                ThroneRaceTitlePopup popup2 = (ThroneRaceTitlePopup) target;
                popup2.close();
                break;
            }
            case 13: {
                ThroneClaimedPopup claimedPopup = (ThroneClaimedPopup) target;
                // The target is only used for the cast; the reward is handled by the callback
                // passed to the rewarded ad.
                AdHelper.showRewarded("throne_claim_x2_reward", new RaceRewardCallback());
                break;
            }
            case 14: {
                RemainingTimePopup group5 = (RemainingTimePopup) target;
                PopupManager.getInstance().close(group5);
                break;
            }
            case 15: {
                ThroneInvitePopup invitePopup = (ThroneInvitePopup) target;
                PopupManager.getInstance().close(invitePopup);
                break;
            }
            case 16: {
                ThroneRetakePopup retakePopup = (ThroneRetakePopup) target;
                PopupManager.getInstance().close(retakePopup);
                break;
            }
            case 17: {
                ThroneReclaimedPopup reclaimedPopup = (ThroneReclaimedPopup) target;
                AdHelper.showRewarded("throne_reclaim_x2_rv", new RaceJackpotCallback());
                break;
            }
            case 18: {
                CompensationPopup.BoosterItem item2 = (CompensationPopup.BoosterItem) target;
                // The label is packed before being positioned because its width changes with the
                // digit count; alignment 8 is left, so its left edge is pinned at x 60.
                item2.boosterCount += 1;
                item2.countLabel.setText(String.valueOf(item2.boosterCount));
                item2.countLabel.pack();
                item2.countLabel.setPosition(60.0F, 27.5F, 8);
                break;
            }
            case 19: {
                CompensationPopup.LevelDigit levelDigit = (CompensationPopup.LevelDigit) target;
                // The count wraps within 0 to 9: from 9 it goes to 10 and then to 0.
                int i3 = ++levelDigit.count;
                levelDigit.count = i3 % 10;
                levelDigit.updateText();
                break;
            }
            case 20: {
                EntrancePopup p0 = (EntrancePopup) target;
                PlayerProfile profile = GameMain.getProfile();
                // flush writes the age to storage right away, before the popup closes.
                profile.prefs.putInteger("user.age", 255).flush();
                PopupManager.getInstance().close(p0);
                break;
            }
            case 21: {
                RestartConfirmPopup p = (RestartConfirmPopup) target;
                PlayerProfile profile2 = GameMain.getProfile();
                // The crown count is reset only when the player restarts at the max level.
                boolean end = profile2.currentLevel == profile2.getMaxLevel();
                if (end) {
                    GameMain.getProfile().prefs.putInteger("current.crowns", 0).flush();
                }
                // The level end is tracked only when both GameState flags are false.
                if (!GameState.tutorialShown && !GameState.musicEnabled) {
                    LevelTracker.trackLevelEnd("level_pause_restart", false);
                }
                // With the profile flag set, the ad is shown on every restart; otherwise
                // showIfAllowed decides.
                if (GameMain.getProfile().getFlag("flag.ad.on.every.restart")) {
                    AdFrequency.showAd("game_restart");
                } else {
                    AdFrequency.showIfAllowed("game_restart");
                }
                PopupManager.getInstance().show(new StartLevelPopup());
                break;
            }
            case 22: {
                ExitSessionPopup exitSessionPopup = (ExitSessionPopup) target;
                PopupManager.getInstance().close(exitSessionPopup);
                break;
            }
            case 24: {
                WeeklyContestPopup p7 = (WeeklyContestPopup) target;
                // The reward is read before the placement is recorded and the popup is closed.
                RewardTable table2 = ContestSession.getContest().getCurrentReward();
                ContestSession.getContest().recordPlacement(ItemTransactionEvent.Placement.piggy_race);
                PopupManager.getInstance().close(p7);
                // The class is compared exactly, so subclasses of BaseScreen also take this
                // branch.
                if (GameMain.instance.getScreen().getClass() != BaseScreen.class) {
                    // The victory panel is looked up only when gamePanel exists; a missing panel
                    // or an empty reference skips the removal.
                    VictoryPanel panel2 = Assets.gamePanel == null ? null : (VictoryPanel) Assets.gamePanel.getChild("VICTORY_PANEL");
                    // The contest the victory panel showed has ended: its box leaves the panel.
                    if (panel2 != null && panel2.weeklyContestRef.get() != null) {
                        panel2.weeklyContestRef.get().remove();
                    }
                }
                // A new weekly popup is enqueued first, then the coins popup, only when there was
                // a reward.
                PopupManager.getInstance().enqueue(new WeeklyContestPopup());
                if (table2 != null) {
                    PopupManager.getInstance().enqueue(new CoinsPopup(table2));
                }
                break;
            }
            case 25: {
                ContestFallbackRequest p2 = (ContestFallbackRequest) target;
                // The returned contest is not used here.
                ContestSession.getContest();
                // The weekly popup opens only when a user name is stored; otherwise the profile
                // editor opens first.
                if (GameMain.getPreferences().contains("USER_NAME_PREF_KEY")) {
                    PopupManager.getInstance().show(new WeeklyContestPopup());
                    break;
                }
                PopupManager.getInstance().show(new EditProfilePopup(new ActionTask(6)));
                break;
            }
            case 26: {
                BasePopup p4 = (BasePopup) target;
                PopupManager.getInstance().close(p4);
                break;
            }
            case 27: {
                ShopPopup p8 = (ShopPopup) target;
                PopupManager.getInstance().close(p8);
                break;
            }
            case 28: {
                ItemOfferPopup p5 = (ItemOfferPopup) target;
                // The purchase path runs only when coins cover the price. An exact match is
                // enough. Otherwise the shop opens over this popup.
                if (Wallet.getOrInitCoins() >= p5.item.amount) {
                    // With enough coins, the pending purchase callback runs and is cleared, and no
                    // popup is opened here.
                    PendingCallback.runAndClear();
                    break;
                }
                PopupManager.getInstance().show(new ShopPopup());
                break;
            }
            default: {
                ConfettiEffect confettiEffect = (ConfettiEffect) target;
                // Only the right emitter is started.
                confettiEffect.rightEmitter.start();
            }
        }
    }
}
