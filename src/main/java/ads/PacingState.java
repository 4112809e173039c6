/*
 * Lazily created singleton for one pending pacing value: pending tells whether value still has to
 * be applied, and refresh clears both.
 */
package ads;

/**
 * A pacing value waiting to be applied: PlayerProfile.onResume resets the profile's pacing (all
 * banner holds released) and then applies the pending value, if any.
 */
public final class PacingState {
    public static PacingState instance;

    public boolean pending;
    /**
     * Meaningful only while pending is true; refresh sets it back to 0.
     */
    public int value;

    public static synchronized PacingState getInstance() {
        if (instance == null) {
            instance = new PacingState();
        }
        return instance;
    }

    /**
     * Starts a new period: a value not applied by now is dropped.
     */
    public final void refresh() {
        pending = false;
        value = 0;
    }
}
