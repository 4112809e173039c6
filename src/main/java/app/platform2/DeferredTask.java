/*
 * Shared hand-off of one deferred job through static fields; the singleton instance itself holds
 * no state.
 */
package app.platform2;

/**
 * One job held back until the game panel next resets: GamePanel.reset clears pending and runs
 * the target once.
 */
public final class DeferredTask {

    public static boolean pending;
    public static Job target;

    private static DeferredTask instance;

    public static synchronized DeferredTask getInstance() {
        if (instance == null) {
            instance = new DeferredTask();
        }
        return instance;
    }

    public interface Job {
        void execute();
    }
}
