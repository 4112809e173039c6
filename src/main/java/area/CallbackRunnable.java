/*
 * Calls the board's onComplete when a delayed action fires; mode 0 and every other mode make the
 * same call.
 */
package area;

public final class CallbackRunnable implements Runnable {
  public final int mode;
  public final AreaBoard owner;

  public CallbackRunnable(AreaBoard owner, int mode) {
    this.mode = mode;
    this.owner = owner;
  }

  @Override
  public final void run() {
    switch(mode) {
      case 0:
        owner.onComplete.run();
        return;
      default:
        owner.onComplete.run();
        return;
    }
  }
}
