/*
 * Runs hierarchy tasks one at a time. pending holds waiting tasks, running holds the current one,
 * and a single-thread executor runs their background work. runNext takes the next task and
 * executes it; a finished task whose listener is this queue calls runNext again.
 */
package app.task2;

import java.util.ArrayDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskQueue implements HierarchyTask.Listener
{
    public final ArrayDeque<HierarchyTask> pending = new ArrayDeque<>();
    public final ThreadPoolExecutor executor;

    public HierarchyTask running = null;

    public TaskQueue()
    {
        // One core and one maximum thread with an unbounded queue, so background work never
        // overlaps.
        executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public final void runNext()
    {
        // When pending is empty, running becomes null and nothing starts until runNext is called
        // again.
        running = pending.poll();
        if (running != null) running.executeOnExecutor(executor);
    }
}
