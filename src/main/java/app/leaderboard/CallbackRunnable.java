/*
 * Wraps a result callback as a Runnable for posting to the application thread; run invokes the
 * callback with Boolean.TRUE whichever kind was given.
 */
package app.leaderboard;

import e6.ResultCallback;

public final class CallbackRunnable implements Runnable
{
	public final int kind;
	public final ResultCallback callback;

	public CallbackRunnable (ResultCallback callback, int kind)
	{
		this.kind = kind;
		this.callback = callback;
	}

	@Override
	public void run ()
	{
		switch (kind)
		{
			case 0: callback.invoke(Boolean.TRUE); return;
			default: callback.invoke(Boolean.TRUE); return;
		}
	}
}
