/*
 * Defers one of many unrelated actions: run switches on `action` and casts `target` to the type
 * that case needs, so the creator must pair each index with the matching target type or the cast
 * fails. The cases cover screen navigation, showing or loading an interstitial, saving and loading
 * contest state as local JSON files, a particle burst and animation restart for a flying ticket, a
 * rewarded ad and removing a button. Any index without its own case falls to the default
 * interstitial branch.
 */
package ui.panels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.tutorial.GameTutorialLayer;
import app.ads.InterstitialLoader;
import app.ads.InterstitialManager;
import audio.SoundPlayer;
import app.contest.EndOfContentContest;
import app.contest.RewardTable;
import app.input.ButtonListeners;
import app.effects4.Contest;
import app.effects4.InterstitialTask;
import app.effects4.TicketFlyTask;
import app.experiment.ExperimentHandler;
import app.image.AnimatedImage;
import app.leaderboard.ContestManager;
import app.leaderboard.RealLeaderBoardContest;
import app.leaderboard.UpdateParamsListener;
import effect.EffectGroup;
import particles.ParticleSpawner;
import particles.EffectParticle;
import app.platform2.LowEndDeviceDetector;
import app.platform2.RegionSource;
import app.platform2.AdHelper;
import app.scene.effects.BaseGroup;
import app.screens.BaseScreen;
import app.screens.ContentScreen;
import app.screens.GameScreen;
import app.screens2.SwipePage;
import app.stage2.GameStage;
import app.assets.Assets;
import androidx.activity.a_2;

/**
 * Runs one of several deferred actions on its target, selected by the action index.
 */
public final class DispatchTask implements Runnable {
    /**
     * Chooses the branch in run. `target` must be of the type that branch casts to.
     */
    public final int action;
    public final Object target;

    public DispatchTask(Object object, int i) {
        this.action = i;
        this.target = object;
    }

    @Override
    public final void run() {
        int index = this.action;
        // Used only as the loop counter in case 13.
        int i = 0;
        switch (index) {
            case 0: {
                PlayButtonPanel panel = (PlayButtonPanel) this.target;
                // These getClass calls only throw a NullPointerException when the target is null,
                // before the case has any effect.
                panel.getClass();
                BaseScreen.showNext();
                return;
            }
            // Taken for every index without a case. When ads are removed, nothing happens. When an
            // interstitial is loaded, it is shown on the loader's activity. Otherwise an
            // InterstitialLoader is posted to the activity's UI thread.
            default: {
                InterstitialManager loader = (InterstitialManager) this.target;
                loader.getClass();
                if (!GameMain.getProfile().adsRemoved) {
                    if (loader.interstitialAd != null) {
                        ((Boolean) ExperimentHandler.getInstance().overrideValue(Boolean.FALSE, "is_applovin_vs_admob")).booleanValue();
                        loader.interstitialAd.show(loader.activity);
                        return;
                    }
                    loader.activity.runOnUiThread(new InterstitialLoader(loader));
                    return;
                }
                return;
            }
            case 28: {
                LowEndDeviceDetector loaded = (LowEndDeviceDetector) this.target;
                // The flag is set back to FALSE while the lock is held on the flag object being
                // replaced.
                synchronized (loaded.cachedFlag) {
                    loaded.cachedFlag = Boolean.FALSE;
                    return;
                }
            }
            // Library-only cases (SDK internals) are not part of this program.
            case 13: {
                // Drop cached children that are no longer attached to the page content
                SwipePage page = (SwipePage) this.target;
                // Copies the keys into an array first, so entries can be removed from the map
                // while the loop walks the copy. Null keys are skipped, and containsKey rechecks
                // each key before its value is read.
                Object[] keys = page.children.keySet().toArray();
                while (i < keys.length) {
                    String key = (String) keys[i];
                    if (key != null && page.children.containsKey(key) && ((BaseGroup) page.children.get(key)).getParent() != page.content) {
                        page.children.remove(key);
                    }
                    ++i;
                }
                return;
            }
            case 12: {
                GameTutorialLayer obj = (GameTutorialLayer) this.target;
                obj.advance();
                return;
            }
            case 11: {
                ContentScreen.AnimationListener animationListener = (ContentScreen.AnimationListener) this.target;
                // Clears the outer screen's container, then calls rebuild on that screen.
                animationListener.outer.container.clearChildren();
                animationListener.outer.rebuild();
                return;
            }
            case 10: {
                GameScreen screen = (GameScreen) this.target;
                screen.handleBack();
                return;
            }
            case 9: {
                UpdateParamsListener updateParamsListener = (UpdateParamsListener) this.target;
                // Resets the room and clears the current contest, so ContestManager no longer
                // holds it.
                updateParamsListener.room.reset();
                ContestManager.current = null;
                return;
            }
            case 7: {
                EndOfContentContest contest = (EndOfContentContest) this.target;
                RewardTable rewards = EndOfContentContest.coinsLarge;
                contest.getClass();
                try {
                    // Serialises the contest and overwrites endOfContentContestData.json, since
                    // append is false. Any failure is only printed and the file is left as it was.
                    String json = contest.toJson();
                    Gdx.files.local("endOfContentContestData.json").writeString(json, false);
                    return;
                }
                catch (Throwable t) {
                    t.printStackTrace();
                    return;
                }
            }
            case 8: {
                RealLeaderBoardContest contest = (RealLeaderBoardContest) this.target;
                contest.getClass();
                try {
                    boolean isTournament;
                    // Players are loaded only when the saved file exists. The stored end time
                    // replaces contestTimer only when it parses to a non-null value.
                    if (Gdx.files.local("RealLeaderBoardContest.json").exists()) {
                        String savedJson = Gdx.files.local("RealLeaderBoardContest.json").readString();
                        contest.loadPlayers(new JsonReader().parse(savedJson));
                        RegionSource templateTime = RegionSource.parse(GameMain.getPreferences().getString("RealLeaderBoardContest_END_TIME_KEY", null));
                        if (templateTime != null) {
                            contest.contestTimer = templateTime;
                        }
                    }
                    // The state defaults to 0 when not stored. States 6 to 10 and state 3 lead to
                    // refresh, and every other state returns without it: state 7 refreshes, state
                    // 3 reaches the break and refreshes, state 0 returns.
                    int state = GameMain.getPreferences().getInteger("RealLeaderBoardContest_STATE_KEY", 0);
                    contest.state = state;
                    switch (state) {
                        default: {
                            isTournament = false;
                            if (!isTournament && state != 3) return;
                            break;
                        }
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10: {
                            isTournament = true;
                            if (!isTournament && state != 3) return;
                            contest.refresh();
                            return;
                        }
                    }
                    contest.refresh();
                    return;
                }
                catch (Throwable t) {
                    // Any failure while loading or refreshing sets the state to 0, resets the
                    // contest and clears the current one.
                    contest.state = 0;
                    contest.reset();
                    ContestManager.current = null;
                    return;
                }
            }
            case 6: {
                TicketFlyTask task = (TicketFlyTask) this.target;
                task.getClass();
                SoundPlayer.play(100);
                // The ticket's stage position, minus the screen offsets, is the burst's origin.
                float left = ButtonListeners.stageX(task.ticket) - Assets.getOffsetX();
                float top = ButtonListeners.stageY(1, task.ticket) - Assets.getOffsetY();
                EffectGroup explosion = Pools.obtain(EffectGroup.class);
                explosion.reset();
                explosion.additive = true;
                EffectParticle config = Pools.obtain(EffectParticle.class);
                config.reset();
                config.angleMin = 180.0f;
                config.angleMax = 180.0f;
                config.region = GameMain.getRegion("particles", "small_blur_ball");
                config.lifetime = 0.3f;
                config.gravity = 0.0f;
                config.scaleStart = 0.05f;
                config.minScale = 0.01f;
                config.fadeTime = 0.1f;
                ParticleSpawner.Area explosionSpace = new ParticleSpawner.Area(left, top, 0.0f, 0.0f, 1.5f);
                // Spawns 20 particles into one additive group from a zero-size area at the ticket.
                // The group removes itself after 2 seconds, well after the 0.3 s particle
                // lifetime.
                ParticleSpawner.spawn(explosion, explosionSpace, 20, config);
                explosion.addAction(Actions.delay(2.0f, Actions.removeActor()));
                ((GameStage) BaseScreen.current.stage).getRoot().addActor(explosion);
                return;
            }
            case 5: {
                TicketFlyTask.TicketIcon animPlayer = (TicketFlyTask.TicketIcon) this.target;
                SoundPlayer.play(130);
                // Spreads 0.7 s over all frames: with 7 frames each lasts 0.1 s and cycleTime is
                // 0.7. stateTime 0 and finished false restart the animation from its first frame.
                float flyDuration = 0.7f / (animPlayer.frames.size * 1 - 0);
                animPlayer.cycleTime = flyDuration * animPlayer.frames.size * 1;
                animPlayer.stateTime = flyDuration * 0;
                animPlayer.animation.setFrameDuration(flyDuration);
                animPlayer.finished = false;
                return;
            }
            case 4: {
                InterstitialTask task = (InterstitialTask) this.target;
                task.done = true;
                return;
            }
            case 3: {
                Contest contest1 = (Contest) this.target;
                contest1.getClass();
                try {
                    // Saves to a local file named by getName, overwriting it. Failures are only
                    // printed.
                    String json = contest1.save().toJsonString();
                    Gdx.files.local(contest1.getName()).writeString(json, false);
                    return;
                }
                catch (Throwable t) {
                    t.printStackTrace();
                    return;
                }
            }
            case 2: {
                MoneyMultiplierButton span = (MoneyMultiplierButton) this.target;
                int mode = MoneyMultiplierButton.ZERO_INDEX;
                span.getClass();
                // The same placement string goes to both the rewarded-ad call and its listener,
                // and it includes the button's watchCount.
                String placement = a_2.c(new StringBuilder().append("rv_victory_"), span.watchCount, "_coins");
                AdHelper.showRewarded(placement, new MultiplierRewardListener(span, placement));
                return;
            }
            case 1: {
                AdsFreeButton layer = (AdsFreeButton) this.target;
                int hudController = AdsFreeButton.ZERO_INDEX;
                // Removes the button from its parent.
                layer.remove();
                return;
            }
        }
    }
}
