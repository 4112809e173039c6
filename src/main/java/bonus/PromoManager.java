package bonus;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * The promo banner of the finish bonus on later levels: once active it waits delay seconds, shows
 * its banner for duration seconds and ends. level is the level it was started on.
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
}
