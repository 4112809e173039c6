package area;

import app.screens.GameScreen2;

/**
 * Runnable used for the "AREA_BTN" flow of {@link AreaTask}.
 *
 * <h3>Modes ({@link #mode})</h3>
 * <ul>
 *   <li><b>0</b> – queues mode 1 on the screen.</li>
 *   <li><b>Any other</b> – resets the "AREA_BTN" button and marks the owner task as done.</li>
 * </ul>
 *
 * @see AreaTask
 */
public final class AreaButtonRunnable implements Runnable {
  public final int mode;
  public final AreaTask owner;
  public final GameScreen2 screen;

  /** Creates a new callback with the specified mode. */
  public AreaButtonRunnable(AreaTask owner, GameScreen2 screen, int mode) {
    this.mode = mode;
    this.owner = owner;
    this.screen = screen;
  }

  /**
   * Executes the step selected by {@link #mode}.
   */
  @Override
  public final void run() {
    switch(mode) {
      case 0: {
        AreaTask task = owner;
        GameScreen2 gs = screen;
        task.getClass();
        // Mode 0 does not reset the button itself. It queues mode 1 on the screen, so the reset
        // happens later.
        gs.schedule(new AreaButtonRunnable(task, gs, 1));
        break;
      }
      default: {
        AreaTask task = owner;
        GameScreen2 gs = screen;
        task.getClass();

        gs.getStatusBar().areaButton.reset();

        // Setting active makes AreaTask.isDone() return true.
        task.active = true;
      }
    }

  }
}
