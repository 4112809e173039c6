/*
 * Handles the response to a params update for a RealLeaderBoardContest, writing back into its
 * shared state field. A 200 reply restarts the contest timer from server times, merges the player
 * list, moves the room to UPDATED_PARAMS and persists the end time and state; if no time is left
 * it then marks the room finished and starts exiting. Errors either post a DispatchTask for a
 * "wrongConnectionInput" reply or fall back to the state before sending, so the next tick retries.
 */
package app.leaderboard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.GameMain;
import e6.ResultCallback;
import app.platform2.RegionSource;
import app.gamecore.ButtonAction;
import ui.panels.DispatchTask;

public final class UpdateParamsListener implements Net.HttpResponseListener
{
	public final RealLeaderBoardContest room;
	public final ResultCallback callback;

	public UpdateParamsListener (RealLeaderBoardContest room)
	{
		this.room = room;
		callback = null;
	}

	@Override
	public void handleHttpResponse (Net.HttpResponse httpResponse)
	{
		if (httpResponse.getStatus().getStatusCode() == 200)
		{
			String result = httpResponse.getResultAsString();

			final JsonReader jsonReader = new JsonReader();
			final JsonValue jsonValue = jsonReader.parse(result);

			final long startTime = jsonValue.getLong("startTime");
			final long nowTime = jsonValue.getLong("nowTime");
			// Remaining time comes from server clocks only: start 0 and now 600000000 leave
			// 604800000 - 600000000 = 4800000 ms; past the week it clamps to 0.
			final long remainingTime = Math.max(0L, RealLeaderBoardContest.ROOM_DURATION_MS - (nowTime - startTime));

			room.contestTimer = new RegionSource(GameMain.instance.refreshSession(500L), remainingTime);
			room.loadPlayers(jsonValue);

			room.state = RealLeaderBoardContest.UPDATED_PARAMS;

			GameMain.getPreferences().putString(RealLeaderBoardContest.END_TIME_KEY, room.contestTimer.toString()).flush();

			room.saveState();

			new Thread(new ButtonAction(result, 7)).start();

			if (remainingTime <= 0L)
			{
				room.state = RealLeaderBoardContest.ROOM_FINISHED;
				room.saveState();

				room.exitRoom();
			}

			if (callback != null)
				Gdx.app.postRunnable(new CallbackRunnable(callback, 0));
		}
		else
		{
			String result = httpResponse.getResultAsString();
			final JsonValue jsonValue = new JsonReader().parse(result);

			if (jsonValue.has("wrongConnectionInput"))
				Gdx.app.postRunnable(new DispatchTask(this, 9));
			else
				failed(null);
		}
	}

	@Override
	public void failed (Throwable t)
	{
		if (room.state == RealLeaderBoardContest.SENDING_FIRST_PARAMS)
			room.state = RealLeaderBoardContest.CONNECTED;
		else
			room.state = RealLeaderBoardContest.UPDATED_PARAMS;

		if (callback != null)
			callback.invoke(Boolean.FALSE);
	}

	@Override
	public void cancelled ()
	{
		failed(null);
	}
}
