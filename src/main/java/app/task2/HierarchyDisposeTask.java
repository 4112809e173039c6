/*
 * Serializes the payload and sends it to the matching registered views, switching them to mode 3.
 * Unlike the attach task, it neither reads nor updates the host's lastPayload. The base
 * onPostExecute then advances the queue.
 */
package app.task2;

import a1.ViewNode;

import d1.HierarchyBridge;
import d1.HierarchyRegistry;

import f1.ViewState;

import h1.TaskHost;

import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;

public final class HierarchyDisposeTask extends NativeTask
{
    @Override
    public final String doInBackground(Object[] params)
    {
        return payload.toString();
    }

    @Override
    public final void onPostExecute(String hierarchy)
    {
        HierarchyRegistry reg = HierarchyRegistry.current;

        if (reg != null)
            for (ViewNode current : Collections.unmodifiableCollection(reg.nodes))
            {
                if (targetIds.contains(current.id))
                {
                    ViewState state = current.state;

                    // Skips views updated after this task started and views already in mode 3, so
                    // each view gets this send once until its mode changes.
                    if (startTime >= state.lastUpdate && state.mode != 3)
                    {
                        state.mode = 3;
                        HierarchyBridge.send(state.getNativeTag(), "setNativeViewHierarchy", hierarchy);
                    }
                }
            }

        super.onPostExecute(hierarchy);
    }

    public HierarchyDisposeTask(TaskHost host, HashSet<String> targetIds, JSONObject payload, long startTime)
    {
        super(host, targetIds, payload, startTime);
    }
}
