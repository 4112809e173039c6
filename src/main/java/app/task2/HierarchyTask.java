/*
 * Base AsyncTask for hierarchy work, holding a host and an optional listener. When a task finishes
 * on the main thread and its listener is set, the listener is cast to TaskQueue. Its running slot
 * is cleared and the next pending task starts, which chains queued tasks one after another.
 */
package app.task2;

import android.os.AsyncTask;

public abstract class HierarchyTask extends AsyncTask<Object, Void, String>
{
    public final Host host;
    public Listener queuedTask;

    @Override
    public void onPostExecute(String hierarchy)
    {
        // With no listener set, finishing starts nothing else.
        if (queuedTask != null)
        {
            TaskQueue tq = (TaskQueue) queuedTask;
            tq.running = null;
            tq.runNext();
        }
    }

    public HierarchyTask(Host host)
    {
        this.host = host;
    }

    public interface Host {}
    public interface Listener {}
}
