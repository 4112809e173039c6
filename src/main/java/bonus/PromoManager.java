/*
 * Runs the timeline of one promo banner from a lazily made shared instance. update shows the
 * banner once delay has passed, then removes it after delay + duration and clears active.
 * createProgressView ends the promo early instead and returns a progress view built on this
 * manager.
 */
package bonus;

import com.badlogic.gdx.scenes.scene2d.Actor;

import popup.ProgressView;

/**
 * The promo banner of the finish bonus on later levels: once active it waits delay seconds, shows
 * its banner for duration seconds and ends. level is the level it was started on. A promo still
 * active when the post-level queue fills (app.effects4.TaskScheduler.refill) gets its progress
 * popup there, once.
 */
public final class PromoManager {
    private static PromoManager instance;

    public boolean active;
    public float duration;
    public float delay;
    public int level;
    public float elapsed;
    public Actor banner;

    public static PromoManager getInstance() {
        if (instance == null) {
            instance = new PromoManager();
        }
        return instance;
    }

    /**
     * Advances the promo: the banner shows between delay and delay + duration, then leaves.
     */
    public void update(float delta) {
        if (!active) {
            return;
        }
        // With a delay of 1 and a duration of 2, the banner is hidden until elapsed reaches 1,
        // shown until 3, then removed.
        elapsed += delta;
        if (banner != null) {
            banner.setVisible(elapsed >= delay);
        }
        if (elapsed >= delay + duration) {
            if (banner != null) {
                banner.remove();
                banner = null;
            }
            active = false;
        }
    }

    /**
     * True from the tap that started a promo until it ends or its progress popup is made.
     */
    public static boolean isActive() {
        // Does not create the instance, so it returns false before any call to getInstance.
        return instance != null && instance.active;
    }

    /**
     * Makes the progress popup of the running promo and ends the promo, so the popup shows once.
     * Null when no promo runs or it has no level. The popup's bar is timed by elapsed, from 0.
     */
    public ProgressView createProgressView() {
        if (!active) {
            return null;
        }
        // active is cleared before the level check, so the promo ends even when null is returned.
        active = false;
        if (banner != null) {
            banner.remove();
            banner = null;
        }
        if (level <= 0) {
            return null;
        }
        elapsed = 0f;
        ProgressView view = new ProgressView(this);
        // The view is kept in banner; with active now false, update leaves it alone.
        banner = view;
        return view;
    }
}
