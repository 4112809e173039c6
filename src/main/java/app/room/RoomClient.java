/*
 * Drives one PvP room as a state machine held in state. onSigned moves CONNECTING (set by the
 * caller before the sign-in) to CONNECTED, and update turns that into WAITING and sends the first
 * report. Answers move WAITING to FULL, and startMatch moves FULL to UPDATED_PARAMS. Each report
 * then toggles between UPDATED_PARAMS and SENDING_PARAMS until the duration passes and
 * ROOM_FINISHED is set. requestPending keeps a single report in flight, and every network callback
 * is posted to the render thread before it touches fields. disconnect ends in EXITED_ROOM from any
 * state.
 */
package app.room;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import app.battle.BattleSetup;
import app.battle.TurnController;
import app.data.JsonWriter2;
import app.tournament.ParamValue;
import app.tournament.PlayerProfile;
import app.tournament.RoomPlayer;
import app.tournament.RoomSettings;
import config.BoardConfig;

/**
 * One real-time PvP room on the room server (RoomServer). PvpLoadingScreen sends the sign-in and
 * RoomListener takes the answer; from then on update() reports the local player's parameters every
 * syncIntervalMs and takes the room's players from each answer, {"startTime", "nowTime",
 * "players": [{"id", "profile": {"type", "name", "url"}, "params": {key: {"value",
 * "timestamp"}}}]}. The room is full once it holds maxPlayers players; the server then gives the
 * start time (startTime stays 0 before), and the match runs from it until the room's duration is
 * over. Answers are handled on the render thread.
 */
public final class RoomClient {

    /**
     * Before any sign-in; update does nothing in this state.
     */
    public static final int NO_ROOM = 0;
    public static final int CONNECTING = 1;
    /** The sign-in failed; the loading screen leaves with an error. */
    public static final int FAILED = 2;
    public static final int CONNECTED = 3;
    /** Signed in, waiting for the room to fill. */
    public static final int WAITING = 4;
    /** The room is full and its match starts at startTime; the level is picked now. */
    public static final int FULL = 5;
    /**
     * The match is running and no report is in flight.
     */
    public static final int UPDATED_PARAMS = 6;
    /**
     * The match is running and a report is in flight.
     */
    public static final int SENDING_PARAMS = 7;
    /**
     * Set by an answer whose server time is at least startTime plus durationMs; update then stops
     * reporting.
     */
    public static final int ROOM_FINISHED = 8;
    public static final int EXITING_ROOM = 9;
    /**
     * Set by disconnect. A sign-in answered after this is sent straight back as an exit.
     */
    public static final int EXITED_ROOM = 10;

    /** Sent as "roomSettings" with the sign-in. */
    public final RoomSettings settings;
    public int state = NO_ROOM;
    /**
     * Stays -1 until signed in, and disconnect sends an exit only when it is 0 or above.
     */
    public int roomId = -1;
    /** The local player's id in the room, the key of its entry in players. */
    public int localSlot = -1;
    /**
     * Sent back in every report and exit together with the room and player ids.
     */
    public int password = -1;
    /** The room's players by id, the local player among them once the server lists it. */
    public final HashMap<Integer, RoomPlayer> players = new HashMap<>();
    /** Seeded with the room id, so every player of the room draws the same level. */
    public RandomXS128 random = new RandomXS128();
    public TurnController turnController;
    /** Server times of the last answer, in milliseconds; startTime is 0 until the room is full. */
    public long startTime;
    public long nowTime;
    /** Local time when the last answer came, to run the server clock on between answers. */
    public long answeredAt;
    /**
     * Seconds since the last report was sent; it is multiplied by 1000 before being compared with
     * syncIntervalMs.
     */
    public float sinceSync;
    /**
     * True while a report is on its way. The answer and failure handlers ignore callbacks that
     * arrive while it is false, such as after disconnect.
     */
    public boolean requestPending;

    public RoomClient(RoomSettings settings) {
        this.settings = settings;
    }

    /**
     * The sign-in was answered. A client already disconnected leaves the room it was given.
     */
    public void onSigned(int roomId, int playerId, int password) {
        // Any other state means the sign-in is stale. In EXITED_ROOM the server has already placed
        // the player, so the room is left using the ids just received.
        if (state != CONNECTING) {
            if (state == EXITED_ROOM) {
                sendExit(roomId, playerId, password);
            }
            return;
        }
        this.roomId = roomId;
        this.localSlot = playerId;
        this.password = password;
        this.random = new RandomXS128(roomId);
        state = CONNECTED;
    }

    public void onFailed() {
        if (state == CONNECTING) {
            state = FAILED;
        }
    }

    /**
     * Runs the room on the render thread: the first report right after the sign-in, then one
     * every syncIntervalMs while one is not on its way; a full room starts its match at the
     * server's start time.
     */
    public void update(float delta) {
        switch (state) {
            case CONNECTED:
                // Set before sending, so the next frame takes the periodic branch instead of
                // sending again.
                state = WAITING;
                sendParams();
                break;
            case WAITING:
            case FULL:
            case UPDATED_PARAMS:
            case SENDING_PARAMS:
                sinceSync += delta;
                // Example: with startTime 10000 and the last answer at nowTime 9500 received 600
                // ms ago, serverNow is 10100, so the match starts once no player's picture is
                // still loading.
                if (state == FULL && serverNow() >= startTime && picturesReady()) {
                    startMatch();
                }
                // With syncIntervalMs 1000, a report goes out on the first frame where sinceSync
                // reaches 1.0 s and none is pending. A slow answer delays the next report rather
                // than stacking reports up.
                if (!requestPending && sinceSync * 1000f >= settings.syncIntervalMs) {
                    sendParams();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The server clock now, run on from the last answer.
     */
    public long serverNow() {
        // Example: nowTime 5000 received 250 ms ago gives 5250.
        return nowTime + (TimeUtils.millis() - answeredAt);
    }

    public boolean picturesReady() {
        for (RoomPlayer player : players.values()) {
            // An empty players map counts as ready.
            if (player.loading) {
                return false;
            }
        }
        return true;
    }

    /**
     * The match runs: the level was picked while the room was full, so the score to win is
     * taken from it.
     */
    public void startMatch() {
        state = UPDATED_PARAMS;
        // Reads BoardConfig.level, so the level must already be set when the room turned full.
        BattleSetup.getInstance().maxScore = BattleSetup.scoreToWin(BoardConfig.level);
    }

    /**
     * Leaves the room (the server is told when the client was signed in) and stops reporting.
     */
    public void disconnect() {
        // roomId stays -1 until onSigned, so a client still connecting sends no exit here; its
        // later sign-in answer is handled by the EXITED_ROOM branch of onSigned.
        if (roomId >= 0 && state != EXITING_ROOM && state != EXITED_ROOM) {
            sendExit(roomId, localSlot, password);
        }
        state = EXITED_ROOM;
        // Clearing this makes any report answer still in flight return early.
        requestPending = false;
    }

    public static JsonWriter2 roomBody(int roomId, int playerId, int password) {
        JsonWriter2 json = new JsonWriter2();
        // JsonWriter2.put takes the value first and the key second.
        json.put(roomId, "roomId");
        json.put(playerId, "playerId");
        json.put(password, "password");
        return json;
    }

    public static Net.HttpRequest createRequest(String url, String content) {
        Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.POST);
        request.setUrl(url);
        request.setHeader("Content-Type", "application/json");
        request.setContent(content);
        // The timeout is in milliseconds, so 20 seconds.
        request.setTimeOut(20000);
        return request;
    }

    /**
     * Reports the local player's parameters (what the level stores in its room entry).
     */
    public void sendParams() {
        JsonWriter2 json = roomBody(roomId, localSlot, password);
        RoomPlayer local = players.get(localSlot);
        // Until the server lists the local player, an empty params object is sent.
        final HashMap<String, ParamValue> params = local == null ? new HashMap<String, ParamValue>() : local.params;
        json.putObject("params", new JsonWriter2.FieldFiller() {
            @Override
            public void fillFields(JsonWriter2 writer) {
                for (Map.Entry<String, ParamValue> param : params.entrySet()) {
                    // Only the value is sent; the stored timestamp stays local.
                    writer.put(param.getValue().value, param.getKey());
                }
            }
        });
        // Resetting here rather than on the answer makes the interval count from the send.
        sinceSync = 0f;
        requestPending = true;
        // WAITING and FULL keep their state; only a running match marks the report as in flight.
        if (state == UPDATED_PARAMS) {
            state = SENDING_PARAMS;
        }
        Gdx.net.sendHttpRequest(createRequest(RoomServer.UPDATE_PARAMS_URL, json.toJsonString()), new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse response) {
                // Status and body are read on the network thread, then handled on the render
                // thread through postRunnable, because the client's fields are only changed there.
                final int status = response.getStatus().getStatusCode();
                final String result = response.getResultAsString();
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (status == 200) {
                            onParamsAnswer(result);
                        } else {
                            onParamsFailed();
                        }
                    }
                });
            }

            @Override
            public void failed(Throwable t) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        onParamsFailed();
                    }
                });
            }

            @Override
            public void cancelled() {
                // A cancelled request is handled as a failure.
                failed(null);
            }
        });
    }

    /**
     * A report went unanswered: the room is kept and the next report tries again; during the
     * match the battle shows the connection as lost.
     */
    public void onParamsFailed() {
        if (!requestPending) {
            return;
        }
        requestPending = false;
        if (state == SENDING_PARAMS) {
            state = UPDATED_PARAMS;
        }
        // Only a running match reports the lost connection; before the match, a failed report just
        // waits for the next interval.
        if (state == UPDATED_PARAMS) {
            setConnected(false);
        }
    }

    public void onParamsAnswer(String result) {
        if (!requestPending) {
            return;
        }
        requestPending = false;
        JsonValue reply;
        try {
            reply = new JsonReader().parse(result);
        } catch (RuntimeException e) {
            onParamsFailed();
            return;
        }
        // Missing fields read as 0, so startTime 0 keeps the room from counting as full.
        nowTime = reply.getLong("nowTime", 0L);
        startTime = reply.getLong("startTime", 0L);
        answeredAt = TimeUtils.millis();
        load(reply);
        // The room turns FULL only when the answer lists at least maxPlayers players and gives a
        // start time: with maxPlayers 4 and three players listed, it stays WAITING.
        if (state == WAITING && players.size() >= settings.maxPlayers && startTime > 0L) {
            state = FULL;
        } else if (state == SENDING_PARAMS || state == UPDATED_PARAMS) {
            setConnected(true);
            // Example: with durationMs 180000 and startTime 10000, an answer whose nowTime is
            // 190000 or more ends the room.
            state = nowTime - startTime >= settings.durationMs ? ROOM_FINISHED : UPDATED_PARAMS;
        }
    }

    /**
     * Takes the listed players: new ones are added, known ones keep their entry and get the new
     * parameters (the local player keeps its own), and players no longer listed have left.
     */
    public void load(JsonValue reply) {
        // Ids seen in this answer. Every other key is dropped at the end, including the local
        // player if the server stops listing it.
        HashSet<Integer> listed = new HashSet<>();
        for (JsonValue player = reply.getChild("players"); player != null; player = player.next) {
            int id = player.getInt("id");
            listed.add(id);
            RoomPlayer roomPlayer = players.get(id);
            if (roomPlayer == null) {
                JsonValue profile = player.get("profile");
                // A missing profile gives an empty name and url and type 0. A known player keeps
                // the profile it was first created with.
                roomPlayer = new RoomPlayer(id, new PlayerProfile(profile == null ? "" : profile.getString("name", ""),
                        profile == null ? 0 : profile.getInt("type", 0), profile == null ? "" : profile.getString("url", "")));
                players.put(id, roomPlayer);
            }
            if (id == localSlot) {
                // The server's copy would replace the values the local level is writing, so it is
                // skipped.
                continue;
            }
            JsonValue params = player.get("params");
            for (JsonValue param = params == null ? null : params.child; param != null; param = param.next) {
                JsonValue value = param.get("value");
                // Numbers become Float, booleans Boolean and anything else its string form; a
                // param without a value gets null.
                Object content = value == null ? null
                        : value.isNumber() ? (Object) value.asFloat()
                        : value.isBoolean() ? (Object) value.asBoolean() : value.asString();
                roomPlayer.setParam(content, param.name(), param.getLong("timestamp", 0L));
            }
        }
        players.keySet().retainAll(listed);
    }

    public void setConnected(boolean connected) {
        BattleSetup setup = BattleSetup.getInstance();
        // Only the client that BattleSetup is bound to may change its connected flag, so an older
        // client cannot mark the current match as lost.
        if (setup.room == this) {
            setup.connected = connected;
        }
    }

    public static void sendExit(int roomId, int playerId, int password) {
        // The answer and any error are ignored.
        Gdx.net.sendHttpRequest(createRequest(RoomServer.EXIT_ROOM_URL, roomBody(roomId, playerId, password).toJsonString()),
                new Net.HttpResponseListener() {
                    @Override
                    public void handleHttpResponse(Net.HttpResponse response) {
                        // leaving needs no answer
                    }

                    @Override
                    public void failed(Throwable t) {
                        // the server drops a silent player when the room ends
                    }

                    @Override
                    public void cancelled() {
                        // as failed
                    }
                });
    }
}
