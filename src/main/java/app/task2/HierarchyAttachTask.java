/*
 * Sends the payload JSON as the native view hierarchy to the matching registered views and sets
 * their mode to 2. doInBackground returns null when the payload matches the host's lastPayload by
 * PayloadUtils.isSame; otherwise it records the payload as the new lastPayload. onPostExecute
 * sends only non-empty strings, then lets the base class start the next queued task.
 */
package app.task2;

import a1.ViewNode;

import android.text.TextUtils;

import d1.HierarchyBridge;
import d1.HierarchyRegistry;

import f1.ViewState;

import g1.PayloadUtils;

import h1.TaskHost;

import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;

public final class HierarchyAttachTask extends NativeTask
{
    @Override
    public final String doInBackground(Object[] params)
    {
        String hierarchy;
        // Skips a payload identical to the last one sent; a ResetTask clears lastPayload so the
        // same payload can be sent again.
        if (PayloadUtils.isSame(payload, ((TaskHost) host).lastPayload))
        {
            hierarchy = null;
        }
        else
        {
            ((TaskHost) host).lastPayload = payload;
            hierarchy = payload.toString();
        }
        return hierarchy;
    }

    @Override
    public final void onPostExecute(String hierarchy)
    {
        if (!TextUtils.isEmpty(hierarchy))
        {
            HierarchyRegistry reg = HierarchyRegistry.current;

            if (reg != null)
                for (ViewNode current : Collections.unmodifiableCollection(reg.nodes))
                {
                    // Only targeted views whose state was last updated no later than this task's
                    // start time are changed, so newer state is not overwritten.
                    if (targetIds.contains(current.id) && startTime >= current.state.lastUpdate)
                    {
                        ViewState state = current.state;
                        state.mode = 2;
                        HierarchyBridge.send(state.getNativeTag(), "setNativeViewHierarchy", hierarchy);
                    }
                }
        }

        // Runs even when nothing was sent, so the queue still moves on.
        super.onPostExecute(hierarchy);
    }

    public HierarchyAttachTask(TaskHost host, HashSet<String> targetIds, JSONObject payload, long startTime)
    {
        super(host, targetIds, payload, startTime);
    }
}
