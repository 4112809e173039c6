/*
 * Decides once, at construction, whether the device counts as low-end from the system's memory
 * figures, and starts a daemon watchdog thread that shares this object's fields. The lifecycle
 * callbacks only flip paused or interrupt that thread, so they reach it only while the detector is
 * registered as a lifecycle listener.
 */
package app.platform2;

import android.app.ActivityManager;
import android.content.Context;

import com.badlogic.gdx.LifecycleListener;
import com.zentafen.three.game.AndroidLauncher;

import java.util.Random;
import java.util.UUID;

import dispatch.DispatchTask;

/**
 * Tells whether the device is a low-end one and watches the main thread for stalls: a watchdog
 * thread (dispatch.DispatchTask kind 9) sets cachedFlag and posts a task that clears it; finding
 * it still set on its next pass means the main thread stalled. The watchdog skips its checks
 * while the game is paused and stops when the game is disposed.
 */
public final class LowEndDeviceDetector implements LifecycleListener {

    /**
     * Devices with less memory than this count as low-end.
     */
    public static final long LOW_END_MEMORY_BYTES = 2L * 1024L * 1024L * 1024L;

    /**
     * Written by both the watchdog and the main thread, hence volatile.
     */
    public volatile Boolean cachedFlag = Boolean.FALSE;
    public volatile boolean paused;
    public final boolean lowEndDevice;
    public final Thread watchdog;

    public LowEndDeviceDetector(AndroidLauncher launcher) {
        // Without an ActivityManager the device is taken as not low-end.
        ActivityManager manager = (ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE);
        boolean lowEnd = false;
        if (manager != null) {
            ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(memory);
            // Either test suffices: a device with 1.5 GiB of total memory is below the 2 GiB limit
            // and counts as low-end even when isLowRamDevice is false.
            lowEnd = manager.isLowRamDevice() || memory.totalMem < LOW_END_MEMORY_BYTES;
        }
        this.lowEndDevice = lowEnd;
        this.watchdog = new Thread(new DispatchTask(this, launcher, new Random(), UUID.randomUUID().toString(), 9),
                "main-thread-watchdog");
        // A daemon thread does not keep the process alive on its own.
        this.watchdog.setDaemon(true);
        this.watchdog.start();
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void dispose() {
        // Interrupting is the only stop signal sent; the thread is not joined.
        watchdog.interrupt();
    }
}
