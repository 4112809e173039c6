/*
 * Lazily created singleton that listens for foreground changes. Coming to the foreground starts
 * TimerController. Going to the background removes its pending tick callback and clears its
 * handler, so no further ticks run until the next start.
 */
package app.visibility;

import android.os.Handler;

import e6.BitFlags;
import r0.Scheduler;
import r0.ViewabilityListener;
import w0.TimerController;

public final class MeasurementController
    implements AppForegroundMonitor.StateListener, ViewabilityListener {

  public static MeasurementController instance;
  public final BitFlags primaryQueue;
  public final BitFlags secondaryQueue;
  public SessionRegistry registry;
  public Scheduler scheduler;
  public float ratio = 0f;

  public MeasurementController(BitFlags primaryQueue, BitFlags secondaryQueue) {
    this.primaryQueue = primaryQueue;
    this.secondaryQueue = secondaryQueue;
  }

  public static MeasurementController getInstance() {
    if (instance == null) {
      BitFlags secondaryQueue = new BitFlags(4);
      BitFlags primaryQueue = new BitFlags(5);
      instance = new MeasurementController(primaryQueue, secondaryQueue);
    }
    return instance;
  }

  @Override
  public final void onStateChanged(boolean foreground) {
    if (foreground) {
      TimerController.start();
    } else {
      Handler handler = TimerController.handler;
      // A null handler means the timer is already stopped.
      if (handler != null) {
        handler.removeCallbacks(TimerController.tickRunnable);
        TimerController.handler = null;
      }
    }
  }

}
