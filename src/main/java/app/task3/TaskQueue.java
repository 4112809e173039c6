/*
 * Runs callback tasks one at a time on a single-thread executor. startNext makes the next pending
 * task current, or sets current to null when none wait. Each finished task calls startNext again
 * through its listener.
 */
package app.task3;

import java.util.ArrayDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskQueue implements CallbackTask.TaskListener {

  public final ArrayDeque<CallbackTask> pending;
  public CallbackTask current;
  public final ThreadPoolExecutor executor;

  public TaskQueue() {
    this.pending = new ArrayDeque<>();
    this.current = null;
    LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    this.executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, workQueue);
  }

  public final void startNext() {
    // poll returns null on an empty deque, which leaves the queue idle.
    CallbackTask next = pending.poll();
    current = next;
    if (next != null) {
      next.executeOnExecutor(executor);
    }
  }

}
