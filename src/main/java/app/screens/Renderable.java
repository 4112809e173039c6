/*
 * Holds the three flags of one level mode in a shared static instance. Level listeners and tasks
 * set the flags, and resume uses finished to choose the next step.
 */
package app.screens;

/**
 * State of the mode whose levels ScreenTask starts (the splash, then a LevelScreen, logged as
 * ofp_level_start): task 0 marks its level assets loaded, task 1 marks the mode finished. While a
 * level of the mode is pending, BaseScreen.showNext resumes the mode instead of going home.
 */
public final class Renderable {

    public static Renderable instance;

    public boolean pending;
    public boolean loaded;
    public boolean finished;

    /**
     * After a level: the next one starts behind the splash, or, once the mode is finished, the
     * player goes home.
     */
    public static void resume() {
        // Callers must have set instance first, because it is read here with no null check.
        Renderable mode = instance;
        if (mode.finished) {
            // Clearing pending before showNext makes showNext go home instead of coming back into
            // resume.
            mode.pending = false;
            BaseScreen.showNext();
        } else {
            new ScreenTask(mode, 0).run();
        }
    }
}
