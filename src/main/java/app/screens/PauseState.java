/*
 * Holds one static, optional set of pause-menu flags that other classes read and write; nothing
 * here creates the instance.
 */
package app.screens;

/**
 * Pause-menu options of the level being played. PausePopup leaves out its restart button while
 * restartLocked is set; with no instance, restart is offered.
 */
public final class PauseState {

    public static PauseState instance;

    public boolean restartLocked;
}
