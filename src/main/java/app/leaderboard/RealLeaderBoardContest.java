/*
 * Runs a server-hosted weekly star leaderboard as a state machine driven by tick, refresh and
 * onTimerFinished. signToRoom joins a room and stores the returned room id, player id and password
 * in preferences. sendUpdateParams then posts the local star count, and UpdateParamsListener
 * applies the response by restarting the timer, merging players through loadPlayers and advancing
 * the state. Once the room time runs out the state becomes ROOM_FINISHED and exitRoom leaves it;
 * recordPlacement grants top-three rewards and reset returns to NO_ROOM. The state field is shared
 * with the anonymous and separate HTTP listeners, which move it on completion or failure.
 */
package app.leaderboard;

import app.contest.Contestant;
import app.contest.ContestantEntry;
import app.contest.RewardTable;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;
import com.teskin.vanEvents.ItemTransactionEvent;
import analytics.AnalyticsEvent;
import app.data.JsonWriter2;
import app.assets.Assets;
import app.ui.TournamentBoard.PlayerItem;
import app.platform2.RegionSource;
import app.room.RoomServer;
import popup.ActionTask;
import app.tournament.ParamValue;
import app.tournament.PlayerProfile;
import app.tournament.RoomPlayer;
import app.tournament.RoomSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public final class RealLeaderBoardContest implements ContestSource
{
	//room states
	static final int NO_ROOM = 0;
	static final int CONNECTING = 1;
	static final int CONNECTED = 3;
	static final int SENDING_FIRST_PARAMS = 4;
	/**
	 * UPDATED_PARAMS is the idle state between updates; tick sends params again from it, as from
	 * CONNECTED.
	 */
	static final int UPDATED_PARAMS = 6;
	/**
	 * SENDING_FIRST_PARAMS and SENDING_PARAMS mark an update in flight; refresh does nothing while
	 * either holds, and a failed update maps them back to CONNECTED or UPDATED_PARAMS.
	 */
	static final int SENDING_PARAMS = 7;
	static final int ROOM_FINISHED = 8;
	static final int EXITING_ROOM = 9;
	static final int EXITED_ROOM = 10;

	//length of a room in milliseconds
	static final int ROOM_DURATION_MS = 604800000;

	/**
	 * Local star total for the current room; zeroed on each successful join and read whenever
	 * params are sent.
	 */
	private static final String STARS_PREFS_KEY = "RealLeaderBoardContest_STARS_PREFS_KEY";
	private static final String ROOM_ID_KEY = "RealLeaderBoardContest_ROOM_ID_KEY";
	private static final String LOCAL_PLAYER_ID_KEY = "RealLeaderBoardContest_LOCAL_PLAYER_ID_KEY";
	private static final String LOCAL_PLAYER_PASSWORD_KEY = "RealLeaderBoardContest_LOCAL_PLAYER_PASSWORD_KEY";
	private static final String STATE_KEY = "RealLeaderBoardContest_STATE_KEY";
	/**
	 * Package-visible because UpdateParamsListener stores the timer's string form under this key.
	 */
	static final String END_TIME_KEY = "RealLeaderBoardContest_END_TIME_KEY";

	private static final String SIGN_TO_ROOM_URL = RoomServer.SIGN_TO_ROOM_URL;
	private static final String UPDATE_PARAMS_URL = RoomServer.UPDATE_PARAMS_URL;
	private static final String EXIT_ROOM_URL = RoomServer.EXIT_ROOM_URL;

	/**
	 * Request timeouts in milliseconds: 20 s for joining a room, 5 s for each params update.
	 */
	private static final int SIGN_TIMEOUT = 20000;
	private static final int UPDATE_PARAMS_TIMEOUT = 5000;

	//managing rooms
	public int state;
	/**
	 * Replaced on each successful params response and null until the first one, so
	 * getRemainingTime needs that response to have arrived.
	 */
	public RegionSource contestTimer;
	/**
	 * roomId, playerId and password identify the local player to the server; they come from the
	 * join response and are -1 after reset.
	 */
	public int roomId;
	public int playerId;
	public int password;
	public PlaceholderPlayer placeholder;

	//player data
	public HashMap<Integer, PlayerItem> playersById;
	/**
	 * Sorted ascending by starsComparator, so the leader is last. playersById holds the same
	 * PlayerItem objects keyed by server id, so repeat responses update them instead of adding
	 * duplicates.
	 */
	public ArrayList<ContestantEntry> players;

	//room settings sent when signing to a room
	public static final RoomSettings roomSettings = new RoomSettings("planet_real_leaderboard_v_0", false, 1, 1000, ROOM_DURATION_MS, 259200000);

	/**
	 * Writes the params object sent with each update: the stored star count under "stars", or
	 * nothing once the timer reads more than 10 seconds past its end (remaining at or below -10000
	 * ms).
	 */
	public JsonWriter2.FieldFiller starsParams = new JsonWriter2.FieldFiller()
	{
		@Override
		public void fillFields (JsonWriter2 writer)
		{
			if (contestTimer != null && contestTimer.getRemaining(GameMain.instance.refreshSession(500L)) <= -10000L)
				return;

			writer.put(GameMain.getPreferences().getInteger(STARS_PREFS_KEY, 0), "stars");
		}
	};

	/**
	 * Orders entries by their "stars" param, read as Float and truncated to int: more stars
	 * compare greater, equal stars favour the earlier timestamp, and a missing param compares
	 * lowest. For example A with 5 stars at timestamp 100 against B with 5 at 200 gives 1, so an
	 * ascending sort puts A nearer the end, the top. Two entries both lacking stars compare equal.
	 */
	public static final Comparator starsComparator = new Comparator()
	{
		@Override
		public int compare (Object a, Object b)
		{
			ParamValue starsA = ((PlayerItem)((ContestantEntry)a).getContestant()).data.getParam("stars");
			ParamValue starsB = ((PlayerItem)((ContestantEntry)b).getContestant()).data.getParam("stars");

			if (starsA != null && (starsB == null || (((Float)starsA.value).intValue() > ((Float)starsB.value).intValue() || (((Float)starsA.value).intValue() == ((Float)starsB.value).intValue() && starsA.timestamp < starsB.timestamp))))
				return 1;
			else if (starsB != null && (starsA == null || (((Float)starsB.value).intValue() > ((Float)starsA.value).intValue() || (((Float)starsB.value).intValue() == ((Float)starsA.value).intValue() && starsB.timestamp < starsA.timestamp))))
				return -1;

			return 0;
		}
	};

	public RealLeaderBoardContest()
	{
		state = NO_ROOM;

		placeholder = new PlaceholderPlayer();
		playersById = new HashMap<>();
		players = new ArrayList<>();
	}

	/**
	 * i is a 1-based rank counted from the end of the ascending list: with 4 players, i = 1 gives
	 * index 3, the leader. i = 0, or i above the player count, falls outside the list and yields
	 * the placeholder.
	 */
	@Override
	public Contestant getContestant (int i)
	{
		final int index = players.size() - i;

		if (index >= 0 && index < players.size())
			return players.get(index).getContestant();

		return placeholder;
	}

	@Override
	public ArrayList<ContestantEntry> getEntries ()
	{
		return players;
	}

	/**
	 * Advances the room one step; states with a request in flight or already exiting do nothing
	 * here.
	 */
	public void tick()
	{
		switch (state)
		{
			case NO_ROOM:
			{
				signToRoom();
				break;
			}
			case CONNECTED:
			case UPDATED_PARAMS:
			{
				sendUpdateParams();
				break;
			}
			case ROOM_FINISHED:
			{
				exitRoom();

				// exitRoom has just set EXITING_ROOM; overwriting it with NO_ROOM when the player
				// placed outside the top three makes the exit listener skip its update and lets
				// the next tick join a new room. Placed players stay in the exit states until
				// reset runs, as recordPlacement does.
				if (getCurrentReward() == null)
					state = NO_ROOM;

				break;
			}
		}
	}

	@Override
	public void recordPlacement (ItemTransactionEvent.Placement placement)
	{
		// The reward is chosen before reset clears playerId, since getPosition depends on it and
		// would return 1000 afterwards.
		RewardTable reward = getCurrentReward();

		if (reward != null)
			reward.grantRewards(placement);

		reset();
	}

	@Override
	public void addScore (int value)
	{
		// Ignored while the room is finishing or exited, and once the timer is more than 10
		// seconds past its end.
		if (isActive()) return;
		if (contestTimer != null && contestTimer.getRemaining(GameMain.instance.refreshSession(500L)) <= -10000L)
			return;

		// The stored total grows by value and is copied into the local entry's score and its
		// "stars" param, then the list is resorted so getPosition reflects it. Relies on the local
		// player already being in players, which a params response provides.
		GameMain.getPreferences().putInteger(STARS_PREFS_KEY, GameMain.getPreferences().getInteger(STARS_PREFS_KEY, 0) + value).flush();

		final ContestantEntry currentEntry = getCurrentEntry();
		currentEntry.setScore(GameMain.getPreferences().getInteger(STARS_PREFS_KEY, 0));

		final ParamValue starsEntry = ((PlayerItem)currentEntry.getContestant()).data.getParam("stars");

		if (starsEntry != null)
			starsEntry.value = (float)GameMain.getPreferences().getInteger(STARS_PREFS_KEY, 0);

		Collections.sort(players, starsComparator);

		System.out.println("stop");
	}

	@Override
	public int getPosition()
	{
		// Turns the local player's index in the ascending list into a 1-based rank: with 5 players
		// at index 4 the result is 1. 1000 means not found, which getCurrentReward maps to no
		// reward.
		for (int i = 0; i < players.size(); i++)
			if (((PlayerItem)players.get(i).getContestant()).data.id == playerId)
				return players.size() - i;

		return 1000;
	}

	@Override
	public boolean isActive ()
	{
		// True only in ROOM_FINISHED, EXITING_ROOM and EXITED_ROOM, the states after the room's
		// time ran out; addScore and refresh use it to stop scoring and sending.
		switch (state)
		{
			case ROOM_FINISHED:
			case EXITING_ROOM:
			case EXITED_ROOM:
				return true;
		}

		return false;
	}

	@Override
	public long getRemainingTime ()
	{
		// A negative remaining time, after the end, is clamped to 0.
		return Math.max(0L, contestTimer.getRemaining(GameMain.instance.refreshSession(500L)));
	}

	public void refresh ()
	{
		// Skips while a params request is in flight so updates do not overlap; otherwise a running
		// room sends its params and a finished one starts exiting.
		if (state != SENDING_FIRST_PARAMS && state != SENDING_PARAMS)
		{
			if (!isActive())
				sendUpdateParams();
			else if (state == ROOM_FINISHED)
				exitRoom();
		}
	}

	public void reset()
	{
		// Clears the credentials to -1 and persists them with the NO_ROOM state, so the next tick
		// joins a fresh room.
		state = NO_ROOM;
		playerId = -1;
		roomId = -1;
		password = -1;

		saveRoomPrefs();
		saveState();

		new Thread(new ActionTask(13)).start();
	}

	@Override
	public ContestantEntry getCurrentEntry ()
	{
		// Linear search by server id; null when the local player is not in the list, for example
		// after reset sets playerId to -1.
		for (int i = 0; i < players.size(); i++)
			if (((PlayerItem)players.get(i).getContestant()).data.id == playerId)
				return players.get(i);

		return null;
	}

	@Override
	public RewardTable getCurrentReward ()
	{
		final int position = getPosition();

		// Only positions 1 to 3 map to a reward table; any other position, including the not-found
		// 1000, gives null.
		switch (position)
		{
			case 1: return ContestManager.firstPlaceRewards;
			case 2: return ContestManager.secondPlaceRewards;
			case 3: return ContestManager.thirdPlaceRewards;
		}

		return null;
	}

	public void saveRoomPrefs()
	{
		// Credentials are written and flushed together, so the stored room id, player id and
		// password always belong to the same room.
		GameMain.getPreferences()
		.putInteger(ROOM_ID_KEY, roomId)
		.putInteger(LOCAL_PLAYER_ID_KEY, playerId)
		.putInteger(LOCAL_PLAYER_PASSWORD_KEY, password)
		.flush();
	}

	public void saveState()
	{
		GameMain.getPreferences()
		.putInteger(STATE_KEY, state)
		.flush();
	}

	/**
	 * Failure and cancellation also end in EXITED_ROOM unless the state has already moved on, so a
	 * failed exit request never blocks leaving.
	 */
	public void exitRoom()
	{
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
		httpRequest.setUrl(EXIT_ROOM_URL);
		httpRequest.setHeader("Content-Type", "application/json");

		final JsonWriter2 jsonWriter = new JsonWriter2();

		jsonWriter.put(roomId, "roomId");
		jsonWriter.put(playerId, "playerId");
		jsonWriter.put(password, "password");

		httpRequest.setContent(jsonWriter.toJsonString());

		// Set before sending so each listener callback can check it is still EXITING_ROOM; if tick
		// or reset has moved it on, the response leaves it alone.
		state = EXITING_ROOM;

		Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener()
		{
			@Override
			public void handleHttpResponse (Net.HttpResponse httpResponse)
			{
				if (httpResponse.getStatus().getStatusCode() == 200)
				{
					if (state == EXITING_ROOM)
					{
						state = EXITED_ROOM;
						saveState();
					}
				}
				else
					failed(null);
			}

			@Override
			public void failed (Throwable t)
			{
				if (state == EXITING_ROOM)
				{
					state = EXITED_ROOM;
					saveState();
				}
			}

			@Override
			public void cancelled ()
			{
				failed(null);
			}
		});
	}

	@Override
	public void onTimerFinished ()
	{
		tick();
	}

	public void sendUpdateParams()
	{
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);

		httpRequest.setUrl(UPDATE_PARAMS_URL);
		httpRequest.setHeader("Content-Type", "application/json");

		final JsonWriter2 jsonWriter = new JsonWriter2();

		jsonWriter.put(roomId, "roomId");
		jsonWriter.put(playerId, "playerId");
		jsonWriter.put(password, "password");
		// The params object is filled by starsParams, which omits stars after the room has ended.
		jsonWriter.putObject("params", starsParams);

		httpRequest.setContent(jsonWriter.toJsonString());
		httpRequest.setTimeOut(UPDATE_PARAMS_TIMEOUT);

		// Remembering whether this is the first update lets a failed request fall back to
		// CONNECTED rather than UPDATED_PARAMS.
		if (state == CONNECTED)
			state = SENDING_FIRST_PARAMS;
		else
			state = SENDING_PARAMS;

		Gdx.net.sendHttpRequest(httpRequest, new UpdateParamsListener(this));
	}

	/**
	 * Asks the server for a room using the fixed roomSettings and a profile of avatar region and
	 * profile name; the reply supplies the credentials later requests send.
	 */
	public void signToRoom()
	{
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
		httpRequest.setUrl(SIGN_TO_ROOM_URL);
		httpRequest.setHeader("Content-Type", "application/json");

		final JsonWriter2 jsonWriter = new JsonWriter2();

		jsonWriter.putObject("roomSettings", roomSettings);

		try
		{
			// The profile object is written through the underlying writer; an IOException there is
			// only printed, and the request is still sent.
			jsonWriter.writer.object("playerProfile");
			jsonWriter.put(0, "type");
			jsonWriter.put(UserContestant.getUserAvatarPicRegion(), "url");
			jsonWriter.put(GameMain.getProfile().getName(), "name");
			jsonWriter.writer.pop();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		httpRequest.setContent(jsonWriter.toJsonString());
		httpRequest.setTimeOut(SIGN_TIMEOUT);

		GameMain.instance.trackEvent("send_sign_real_lb", AnalyticsEvent.create());

		// CONNECTING keeps tick from sending another join while this one is pending.
		state = CONNECTING;

		Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener()
		{
			@Override
			public void handleHttpResponse (Net.HttpResponse httpResponse)
			{
				if (httpResponse.getStatus().getStatusCode() == 200)
				{
					String result = httpResponse.getResultAsString();

					final JsonReader jsonReader = new JsonReader();
					final JsonValue jsonValue = jsonReader.parse(result);

					roomId = jsonValue.getInt("roomId");
					playerId = jsonValue.getInt("playerId");
					password = jsonValue.getInt("password");

					// A new room starts from zero stars, so the stored total is cleared before the
					// first params update reports it.
					GameMain.getPreferences().putInteger(STARS_PREFS_KEY, 0).flush();
					state = CONNECTED;

					saveRoomPrefs();
					saveState();

					// The first update is sent at once rather than on the next tick, so the player
					// list arrives straight after joining.
					sendUpdateParams();
				}
				else
					failed(null);
			}

			@Override
			public void failed (Throwable t)
			{
				// Back to NO_ROOM so the next tick retries the join; ActionTask 14 is posted to
				// the application thread.
				state = NO_ROOM;

				Gdx.app.postRunnable(new ActionTask(14));
			}

			@Override
			public void cancelled ()
			{
				failed(null);
			}
		});
	}

	/**
	 * Merges the players array of a params response into players and playersById: unknown ids get
	 * a new entry built from their profile, each listed player's params are overwritten, then
	 * scores are recomputed from stars and the list resorted. Players absent from the response are
	 * kept.
	 */
	public void loadPlayers(JsonValue data)
	{
		for (JsonValue playerValues = data.getChild("players"); playerValues != null; playerValues = playerValues.next())
		{
			final int newId = playerValues.getInt("id");

			if (!playersById.containsKey(newId))
			{
				// getChild returns the first field inside "profile"; its parent is the profile
				// object itself, whose fields are then read by name.
				JsonValue profileVals = playerValues.getChild("profile").parent;

				int newType = profileVals.getInt("type");
				String newName = profileVals.getString("name");
				String newUrl = profileVals.getString("url");

				final RoomPlayer newPlayer = new RoomPlayer(newId, new PlayerProfile(newName, newType, newUrl));

				final PlayerItem playerItem = new PlayerItem(newPlayer);

				players.add(new ContestantEntry(playerItem, 0));
				playersById.put(newId, playerItem);
			}

			JsonValue paramStart = playerValues.getChild("params");
			final RoomPlayer player = playersById.get(newId).data;

			for (; paramStart != null; paramStart = paramStart.next)
			{
				long timeStamp = 0;
				Object objData = null;

				JsonValue paramValues = paramStart.child;
				final String newKey = paramStart.name();

				//each param holds a value and a timestamp
				for (int i = 0; i < 2; i++)
				{
					// The loop reads exactly two children per param; the one named "value" is
					// stored and any other is taken as the timestamp, so their order does not
					// matter.
					final String paramsKey = paramValues.name();

					if (paramsKey.equals("value"))
					{
						// Numbers are stored as Float, which the comparator and score code cast
						// back when reading "stars".
						if (paramValues.isNumber())
							objData = paramValues.asFloat();
						else if (paramValues.isString())
							objData = paramValues.asString();
						else if (paramValues.isBoolean())
							objData = paramValues.asBoolean();
						else if (paramValues.isLong())
							objData = paramValues.asLong();
					}
					else
						timeStamp = paramValues.asLong();

					paramValues = paramValues.next;
				}

				player.setParam(objData, newKey, timeStamp);
			}

			// Scoring and sorting sit inside the per-player loop, so they repeat after each player
			// is merged; the final pass covers all of them.
			for (ContestantEntry entry : players)
			{
				final ParamValue starsEntry = ((PlayerItem)entry.getContestant()).data.getParam("stars");
				entry.setScore(starsEntry != null ? ((Float)starsEntry.value).intValue() : 0);
			}

			Collections.sort(players, starsComparator);
		}
	}
}
