package app.ads;

import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.utils.JsonReader;
import com.yandex.div.core.view2.Div2View;
import com.yandex.div.core.view2.DivVisibilityActionTracker;
import com.yandex.div.core.view2.animations.DivTransitionHandler;
import com.yandex.div.core.view2.divs.widgets.DivLineHeightTextView;
import com.yandex.div.view.tabs.ViewPagerFixedSizeLayout;
import com.yandex.mobile.ads.interstitial.InterstitialAd;

import java.util.ArrayDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Pattern;

import app.listeners.CallbackTask;
import app.ads2.Interactive;
import app.filter.BadWordFilter;
import app.pool.QueuedTask;
import app.pool.TaskQueue;
import app.textures.TextureLoader;
import app.util.Disposer;
import com.zentafen.three.game.GameMain;

/**
 * A single runnable serves many deferred jobs. action picks the branch, and target must have the
 * type that branch casts to, or a ClassCastException is thrown.
 */
public final class DispatchTask implements Runnable {
    public final int action;
    public final Object target;

    public DispatchTask(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch(action) {
            case 0:
                InterstitialManager interstitialManager = ((InterstitialManager.LoadListener.RetryTask) target).listener.manager;
                interstitialManager.activity.runOnUiThread(new InterstitialLoader(interstitialManager));
                break;
            case 1:
                // Shows the ad if one is loaded. Otherwise it queues a non-forced load on the UI
                // thread.
                RewardedAdManager rewardedManager = (RewardedAdManager)target;
                if (rewardedManager.rewardedAd != null) {
                    rewardedManager.rewardedAd.show(rewardedManager.activity, rewardedManager.rewardListener);
                } else {
                    rewardedManager.activity.runOnUiThread(new RewardedAdLoader(rewardedManager, false));
                }

                return;
            case 2:
                Interactive banner = (Interactive)target;
                if (banner.adView != null) {
                    banner.adView.destroy();
                    // The view is detached from its parent after being destroyed. The field is
                    // cleared only when a view existed.
                    if (banner.adView.getParent() != null && banner.adView.getParent() instanceof ViewGroup) {
                        ViewGroup parent = (ViewGroup)banner.adView.getParent();
                        parent.removeView(banner.adView);
                    }

                    banner.adView = null;
                }
                break;
            case 3:
                MaxAd maxAd = (MaxAd)target;
                // Revenue is converted to micros: 0.0025 becomes 2500. The cast drops any
                // fraction.
                GameMain.getProfile().trackRevenue((long)(maxAd.getRevenue() * 1E06), "USD");
                break;
            case 4:
                BadWordFilter filter = (BadWordFilter)target;
                String json = null;

                try {
                    // If reading fails, json stays null, and the filter keeps its old patterns and
                    // loaded flag.
                    json = Gdx.files.internal("badWords/patternsBadWords.json").readString();
                } catch (Throwable ignored) {
                }

                if (json != null) {
                    String[] sources = new JsonReader().parse(json).getChild("patterns").parent.asStringArray();
                    Pattern[] patterns = new Pattern[sources.length];

                    for(int i = 0; i < sources.length; ++i) {
                        // Flag 2 is Pattern.CASE_INSENSITIVE.
                        patterns[i] = Pattern.compile(sources[i], 2);
                    }

                    filter.patterns = patterns;
                    filter.loaded = true;
                }
                break;
            case 5:
                TextureLoader.Request request = (TextureLoader.Request)target;
                // Requests that are already loading or were cancelled are skipped.
                if (request.loading || request.cancelled) {
                    break;
                }

                // Decoding happens on this thread. The result is handed to the render thread,
                // where GL texture work must run.
                TextureData data = TextureData.Factory.loadFromFile(request.descriptor.file, false);
                if (!data.isPrepared()) {
                    data.prepare();
                }

                Gdx.app.postRunnable(new CallbackTask(5, request, data));
                break;
            case 6:
                ((ViewPagerFixedSizeLayout)target).requestLayout();
                break;
            case 7:
                Div2View.a((Div2View)target);
                break;
            case 8:
                DivVisibilityActionTracker.a((DivVisibilityActionTracker)target);
                break;
            case 9:
                DivTransitionHandler.a((DivTransitionHandler)target);
                break;
            case 10:
                DivLineHeightTextView.a((DivLineHeightTextView)target);
                break;
            case 11:
                InterstitialAd.b((InterstitialAd)target);
                break;
            case 12:
                com.yandex.mobile.ads.rewarded.RewardedAd.a((com.yandex.mobile.ads.rewarded.RewardedAd)target);
                break;
            default:
                // Default branch: the eviction loop for a TaskQueue. It returns only once the
                // queue holds no entries.
                TaskQueue queue = (TaskQueue)target;
                ThreadPoolExecutor executor = TaskQueue.EXECUTOR;

                // Evicts the longest idle entry, or waits until the next one may expire.
                while(true) {
                    long now = System.nanoTime();
                    long waitNanos;
                    cleanup: {
                        QueuedTask oldest;
                        synchronized(queue) {
                            long longestIdle = Long.MIN_VALUE;
                            oldest = null;
                            int idleCount = 0;
                            int busyCount = 0;
                            for (QueuedTask task : (ArrayDeque<QueuedTask>) queue.queue) {
                                // Entries that still have a remaining delay count as busy and are
                                // never evicted here.
                                if (queue.remainingDelay(task, now) > 0) {
                                    ++busyCount;
                                    continue;
                                }

                                ++idleCount;
                                long idle = now - task.enqueuedAt;
                                if (idle > longestIdle) {
                                    oldest = task;
                                    longestIdle = idle;
                                }
                            }

                            waitNanos = queue.timeoutNanos;
                            // Nothing is evicted while the oldest idle entry is younger than
                            // timeoutNanos and idleCount stays within maxConcurrent. It then waits
                            // out the rest; for example, a 60 s timeout with 45 s idle waits 15 s.
                            // With only busy entries, it waits the full timeout.
                            if (longestIdle < waitNanos && idleCount <= queue.maxConcurrent) {
                                if (idleCount > 0) {
                                    waitNanos -= longestIdle;
                                    break cleanup;
                                }
                                if (busyCount > 0) {
                                    break cleanup;
                                }
                                // An empty queue clears running, and -1 ends the loop.
                                queue.running = false;
                                waitNanos = -1L;
                                break cleanup;
                            }

                            queue.queue.remove(oldest);
                        }

                        // The payload is disposed outside the lock. waitNanos 0 makes the loop
                        // rescan at once.
                        Disposer.dispose(oldest.payload);
                        waitNanos = 0L;
                    }

                    if (waitNanos == -1L) {
                        return;
                    }
                    if (waitNanos > 0L) {
                        // Splits the wait for Object.wait: 2,500,000 ns becomes 2 ms plus 500,000
                        // ns.
                        long millis = waitNanos / 1000000L;
                        long nanos = waitNanos - 1000000L * millis;
                        synchronized(queue) {
                            // An interrupt only ends the wait early, and the loop then rescans.
                            try {
                                queue.wait(millis, (int)nanos);
                            } catch (InterruptedException ignored) {
                            }
                        }
                    }
                }
        }

    }
}
