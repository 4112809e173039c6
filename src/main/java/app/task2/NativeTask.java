/*
 * Abstract hierarchy task holding target view ids, a JSON payload and a start time, which
 * subclasses use to pick the views to update.
 */
package app.task2;

import h1.TaskHost;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class NativeTask extends HierarchyTask
{
    public final HashSet<String> targetIds;
    public final JSONObject payload;
    public final long startTime;

    public NativeTask(TaskHost host, HashSet<String> targetIds, JSONObject payload, long startTime)
    {
        super(host);

        // Copied, so later changes to the caller's set do not change which views this task
        // targets.
        this.targetIds = new HashSet<>(targetIds);
        this.payload = payload;
        this.startTime = startTime;
    }
}
