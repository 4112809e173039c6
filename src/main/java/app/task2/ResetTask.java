/*
 * Clears the host's lastPayload in the background, so the next attach task sends its payload even
 * if it equals the previous one; it returns null.
 */
package app.task2;

import h1.TaskHost;

public final class ResetTask extends HierarchyTask
{
    @Override
    public final String doInBackground(Object[] params)
    {
        ((TaskHost) host).lastPayload = null;
        return null;
    }

    public ResetTask(Host host)
    {
        super(host);
    }
}
