/*
 * All state is static and shared. signToRoom moves NO_ROOM to CONNECTING and, on a 200 reply, to
 * CONNECTED, then chains sendUpdateParams. That passes through SENDING_FIRST_PARAMS or
 * SENDING_PARAMS to UPDATED_PARAMS, or to ROOM_FINISHED and straight into exitRoom, whose every
 * outcome ends in EXITED_ROOM. The HTTP callbacks write state, the ids and current, and the is*
 * predicates read state to decide what callers may start next. Each step that changes the room
 * saves state to preferences, so restore can carry on from it.
 */
package app.tournament;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;

import app.ads2.BackgroundTask;
import app.data.JsonWriter2;
import app.experiment.ExperimentHandler;
import app.gamecore.Wallet;
import app.platform2.RegionSource;
import app.room.RoomServer;
import e6.ResultCallback;

import java.io.IOException;

/**
 * The player's weekly PvP tournament room on the room server: the player reports its token count
 * (the TOKENS_ID items won in PvP) and the room ranks everyone by it; the top three win the weekly
 * prizes. The states are those of the weekly server leaderboard; the room, the player's id and
 * password and the state are kept in preferences and the last room reply in PVPTournament.json, so
 * a restart picks the room up again (BackgroundTask 1).
 */
public final class TournamentState {

    /**
     * saveState writes these numbers to preferences, so a saved room is resumed by its number.
     */
    public static final int NO_ROOM = 0;
    public static final int CONNECTING = 1;
    public static final int CONNECTED = 3;
    public static final int SENDING_FIRST_PARAMS = 4;
    public static final int UPDATED_PARAMS = 6;
    public static final int SENDING_PARAMS = 7;
    public static final int ROOM_FINISHED = 8;
    public static final int EXITING_ROOM = 9;
    public static final int EXITED_ROOM = 10;
    /**
     * A saved room is being read back on a background thread.
     */
    public static final int RESTORING = 11;

    /**
     * Seven days in milliseconds (7 × 24 × 3,600,000); also the room length sent in config.
     */
    public static final long ROOM_DURATION_MS = 604800000L;

    public static final String FILE_NAME = "PVPTournament.json";
    public static final String STATE_KEY = "PVPTournamentHandler_STATE_KEY";
    public static final String LOCAL_PLAYER_ID_KEY = "PVPTournamentHandler_LOCAL_PLAYER_ID_KEY";
    public static final String ROOM_ID_KEY = "PVPTournamentHandler_ROOM_ID_KEY";
    public static final String LOCAL_PLAYER_PASSWORD_KEY = "PVPTournamentHandler_LOCAL_PLAYER_PASSWORD_KEY";
    public static final String END_TIME_KEY = "PVPTournamentHandler_END_TIME_KEY";

    /**
     * The arguments in order are: the room type, not real time, a sync interval of 1 ms, up to
     * 1000 players, the week-long duration and a 259,200,000 ms (three-day) join period.
     */
    public static final RoomSettings config = new RoomSettings("planet_pvp_tournament_v_0", false, 1, 1000,
            ROOM_DURATION_MS, 259200000L);

    /**
     * -1 marks an id or password the server has not yet given; reset puts all three back to it.
     */
    public static int state = NO_ROOM;
    public static int localPlayerId = -1;
    public static int roomId = -1;
    public static int localPlayerPassword = -1;
    public static PvpTournament current;

    private TournamentState() {
    }

    public static boolean isEnabled() {
        return (Boolean) ExperimentHandler.getInstance().overrideValue(Boolean.TRUE, "IS_PVP_TOURNAMENT_ACTIVE");
    }

    /**
     * A room is joined and still running or just over.
     */
    public static boolean isActiveNow() {
        // && binds tighter than ||, so this means CONNECTED or 6 to 10. SENDING_PARAMS,
        // ROOM_FINISHED and the exit states count, while SENDING_FIRST_PARAMS (4) and RESTORING
        // (11) do not.
        return state == CONNECTED || state >= UPDATED_PARAMS && state <= EXITED_ROOM;
    }

    /**
     * A request to the room server is on its way, or a saved room is being read back.
     */
    public static boolean isBusy() {
        return state == CONNECTING || state == SENDING_FIRST_PARAMS || state == SENDING_PARAMS || state == EXITING_ROOM
                || state == RESTORING;
    }

    /**
     * The room is over and the player has not left it yet.
     */
    public static boolean isPending() {
        return state == ROOM_FINISHED;
    }

    /**
     * Leaves a room that is over, so its places are final.
     */
    public static void complete() {
        // Only a finished room is left; in any other state, including EXITING_ROOM, this does
        // nothing.
        if (state == ROOM_FINISHED) {
            exitRoom(null);
        }
    }

    /**
     * The placement popup is due once the player has left a finished room.
     */
    public static boolean canShow() {
        return state == EXITED_ROOM && current != null;
    }

    /**
     * A rewarded ad was watched, which may have brought tokens: the count is reported at once.
     */
    public static void onRewardedAdWatched() {
        // Skipped while a request is in flight; only a joined room, before or after its first
        // report, sends the count.
        if (!isBusy() && (state == CONNECTED || state == UPDATED_PARAMS)) {
            sendUpdateParams();
        }
    }

    /**
     * Carries on with the room read back at start: reports the tokens while it runs, leaves it
     * once it is over.
     */
    public static void restore() {
        // Unlike onRewardedAdWatched, this does not check isBusy; a RESTORING state falls through
        // both branches and nothing is sent.
        if (state == CONNECTED || state == UPDATED_PARAMS) {
            sendUpdateParams();
        } else if (state == ROOM_FINISHED) {
            exitRoom(null);
        }
    }

    /**
     * Forgets the players of the last room.
     */
    public static void clear() {
        current = null;
    }

    /**
     * Back to no room: ids and state are saved, the players forgotten and the saved room file
     * deleted on a background thread.
     */
    public static void reset() {
        state = NO_ROOM;
        localPlayerId = -1;
        roomId = -1;
        localPlayerPassword = -1;
        saveRoomPrefs();
        saveState();
        clear();
        // Runs off the calling thread; reset returns before that task has finished.
        new Thread(new BackgroundTask(2)).start();
    }

    /**
     * Leaves the room; the callback, if any, hears whether the server confirmed it.
     */
    public static void leave(ResultCallback callback) {
        exitRoom(callback);
    }

    public static void saveRoomPrefs() {
        GameMain.getPreferences().putInteger(ROOM_ID_KEY, roomId).putInteger(LOCAL_PLAYER_ID_KEY, localPlayerId)
                .putInteger(LOCAL_PLAYER_PASSWORD_KEY, localPlayerPassword).flush();
    }

    public static void saveState() {
        GameMain.getPreferences().putInteger(STATE_KEY, state).flush();
    }

    public static Net.HttpRequest createRequest(String url) {
        Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.POST);
        request.setUrl(url);
        request.setHeader("Content-Type", "application/json");
        return request;
    }

    /**
     * Every room request after signing, both update and exit, carries this triple; at start or
     * after reset all three are -1.
     */
    public static JsonWriter2 createRoomBody() {
        JsonWriter2 json = new JsonWriter2();
        json.put(roomId, "roomId");
        json.put(localPlayerId, "playerId");
        json.put(localPlayerPassword, "password");
        return json;
    }

    /**
     * Joins a tournament room: the reply gives the room, the player's id and password, and the
     * token count is then reported.
     */
    public static void signToRoom() {
        Net.HttpRequest request = createRequest(RoomServer.SIGN_TO_ROOM_URL);
        JsonWriter2 json = new JsonWriter2();
        // The room settings go in through config.fillFields; the profile object is written by
        // hand, with type 0 for a game profile.
        json.putObject("roomSettings", config);
        try {
            json.writer.object("playerProfile");
            json.put(0, "type");
            json.put(UserContestant.getUserAvatarPicRegion(), "url");
            json.put(new UserContestant().getName(), "name");
            json.writer.pop();
        } catch (IOException e) {
            e.printStackTrace();
        }
        request.setContent(json.toJsonString());
        // Set before sending, so isBusy is already true while the request is in flight.
        state = CONNECTING;
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse response) {
                if (response.getStatus().getStatusCode() != 200) {
                    failed(null);
                    return;
                }
                // The body is parsed only on status 200; any other status, an error or a cancel
                // returns to NO_ROOM with nothing saved.
                JsonValue reply = new JsonReader().parse(response.getResultAsString());
                roomId = reply.getInt("roomId");
                localPlayerId = reply.getInt("playerId");
                localPlayerPassword = reply.getInt("password");
                // A fresh, empty tournament replaces any earlier one; players arrive with the
                // first params reply.
                current = new PvpTournament(config);
                state = CONNECTED;
                // Ids and state are saved before the first report, so the joined room is kept even
                // if that report never returns.
                saveRoomPrefs();
                saveState();
                sendUpdateParams();
            }

            @Override
            public void failed(Throwable t) {
                state = NO_ROOM;
            }

            @Override
            public void cancelled() {
                failed(null);
            }
        });
    }

    /**
     * Reports the token count. The reply lists the players and the room's start and current
     * times; a room whose week is over is left.
     */
    public static void sendUpdateParams() {
        Net.HttpRequest request = createRequest(RoomServer.UPDATE_PARAMS_URL);
        JsonWriter2 json = createRoomBody();
        json.putObject("params", new JsonWriter2.FieldFiller() {
            @Override
            public void fillFields(JsonWriter2 writer) {
                // Only the tokens count is reported, read from the wallet at the moment the body
                // is built.
                writer.put(Wallet.getItemCount("TOKENS_ID"), "tokens");
            }
        });
        request.setContent(json.toJsonString());
        // Kept so a failed or cancelled request can put the state back. A first report falls back
        // to CONNECTED and is sent again as a first report.
        final int previous = state;
        state = state == CONNECTED ? SENDING_FIRST_PARAMS : SENDING_PARAMS;
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse response) {
                if (response.getStatus().getStatusCode() != 200) {
                    failed(null);
                    return;
                }
                String result = response.getResultAsString();
                JsonValue reply = new JsonReader().parse(result);
                // Example: with startTime 0 and nowTime 600,000,000 the remaining time is
                // 4,800,000 ms. At 700,000,000 the result would be negative and is clamped to 0,
                // which finishes the room.
                long remaining = Math.max(0L, ROOM_DURATION_MS - ( reply.getLong("nowTime") - reply.getLong("startTime") ));
                if (current == null) {
                    current = new PvpTournament(config);
                }
                current.endTime = new RegionSource(GameMain.instance.refreshSession(500L), remaining);
                current.load(reply);
                // The raw reply is saved, replacing the previous file, so the room's players can
                // be loaded again from it.
                Gdx.files.local(FILE_NAME).writeString(result, false);
                GameMain.getPreferences().putString(END_TIME_KEY, current.endTime.toString()).flush();
                // State is saved last, after the reply file and the end time it refers to.
                state = remaining <= 0L ? ROOM_FINISHED : UPDATED_PARAMS;
                saveState();
                if (state == ROOM_FINISHED) {
                    exitRoom(null);
                }
            }

            @Override
            public void failed(Throwable t) {
                // The count is not retried here; the next call to sendUpdateParams, from
                // onRewardedAdWatched or restore, sends it again.
                state = previous;
            }

            @Override
            public void cancelled() {
                failed(null);
            }
        });
    }

    /**
     * Leaves the room. A failed request still counts as left, so leaving never blocks.
     */
    public static void exitRoom(final ResultCallback callback) {
        Net.HttpRequest request = createRequest(RoomServer.EXIT_ROOM_URL);
        request.setContent(createRoomBody().toJsonString());
        // Whatever the reply, finish sets EXITED_ROOM; only the callback learns whether the server
        // answered 200.
        state = EXITING_ROOM;
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse response) {
                finish(response.getStatus().getStatusCode() == 200);
            }

            @Override
            public void failed(Throwable t) {
                finish(false);
            }

            @Override
            public void cancelled() {
                finish(false);
            }

            public void finish(boolean confirmed) {
                state = EXITED_ROOM;
                saveState();
                if (callback != null) {
                    callback.invoke(confirmed);
                }
            }
        });
    }
}
