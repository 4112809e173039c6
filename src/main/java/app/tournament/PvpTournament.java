/*
 * load merges replies into playersById, which keeps one RoomPlayer per id, and into players. sort
 * then orders players with TOKENS_ORDER and rebuilds entries one-to-one from it, so after a load
 * or sort the two lists share indices. getPosition and getReward read places off that order, and
 * the static helpers let other code rank players the same way.
 */
package app.tournament;

import com.badlogic.gdx.utils.JsonValue;

import app.contest.ContestantEntry;
import app.contest.RewardTable;
import app.leaderboard.ContestManager;
import app.platform2.RegionSource;
import app.ui.TournamentBoard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The players of a PvP tournament room and their token counts, as the room server last reported
 * them. Both lists run from the lowest to the highest count, so the leader is last; on equal
 * counts the one who reached it first ranks higher.
 */
public final class PvpTournament {

    public final RoomSettings settings;
    public final ArrayList<RoomPlayer> players = new ArrayList<>();
    public final ArrayList<ContestantEntry> entries = new ArrayList<>();
    public final HashMap<Integer, RoomPlayer> playersById = new HashMap<>();

    /**
     * The time left in the room, set from the server's start and current times.
     */
    public RegionSource endTime;

    /**
     * Example: A has 10 tokens set at time 5 and B has 10 set at time 9. compare(A, B) returns
     * Long.compare(9, 5) = 1, so A sorts after B and ranks above it.
     */
    public static final Comparator<RoomPlayer> TOKENS_ORDER = new Comparator<RoomPlayer>() {
        @Override
        public int compare(RoomPlayer a, RoomPlayer b) {
            int tokensA = tokensOf(a);
            int tokensB = tokensOf(b);
            if (tokensA != tokensB) {
                return tokensA < tokensB ? -1 : 1;
            }
            // The earlier timestamp ranks higher, so it sorts later.
            return Long.compare(timeOf(b), timeOf(a));
        }
    };

    public PvpTournament(RoomSettings settings) {
        this.settings = settings;
    }

    /**
     * The tokens the player last reported; 0 without a report.
     */
    public static int tokensOf(RoomPlayer player) {
        ParamValue tokens = player.getParam("tokens");
        // load stores numbers as Float, so the count goes through Number.intValue and any fraction
        // is dropped; a string or boolean value counts as 0.
        return tokens != null && tokens.value instanceof Number ? ( ( Number ) tokens.value ).intValue() : 0;
    }

    public static long timeOf(RoomPlayer player) {
        ParamValue tokens = player.getParam("tokens");
        // A player without a tokens report gets the latest possible time, so it ranks below
        // everyone else with the same count.
        return tokens != null ? tokens.timestamp : Long.MAX_VALUE;
    }

    /**
     * Merges a room reply: {"players": [{"id", "profile": {"type", "name", "url"}, "params": {key:
     * {"value", "timestamp"}}}]}. Known players keep their entry and get the new params; players
     * missing from the reply stay.
     */
    public void load(JsonValue data) {
        for (JsonValue player = data.getChild("players"); player != null; player = player.next) {
            int id = player.getInt("id");
            RoomPlayer roomPlayer = playersById.get(id);
            // Only a new id reads the profile; a known player keeps the profile it first arrived
            // with.
            if (roomPlayer == null) {
                JsonValue profile = player.get("profile");
                roomPlayer = new RoomPlayer(id, new PlayerProfile(profile.getString("name", ""), profile.getInt("type", 0),
                        profile.getString("url", "")));
                playersById.put(id, roomPlayer);
                players.add(roomPlayer);
            }
            JsonValue params = player.get("params");
            for (JsonValue param = params == null ? null : params.child; param != null; param = param.next) {
                JsonValue value = param.get("value");
                // A missing value is stored as null; anything that is neither a number nor a
                // boolean is kept as its string form.
                Object content = value == null ? null
                        : value.isNumber() ? ( Object ) value.asFloat()
                        : value.isBoolean() ? ( Object ) value.asBoolean() : value.asString();
                roomPlayer.setParam(content, param.name(), param.getLong("timestamp", 0L));
            }
        }
        sort();
    }

    /**
     * Re-reads every entry's score from its tokens and sorts both lists.
     */
    public void sort() {
        Collections.sort(players, TOKENS_ORDER);
        entries.clear();
        for (RoomPlayer player : players) {
            // A new PlayerItem is made for every entry on each sort, and the score is the
            // truncated token count.
            entries.add(new ContestantEntry(new TournamentBoard.PlayerItem(player), tokensOf(player)));
        }
    }

    /**
     * Place of the player, 1 for the leader; the number of players plus one when it is not listed.
     */
    public int getPosition(int playerId) {
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).id == playerId) {
                // The list runs upward, so with 5 players index 4 gives place 1 and index 0 gives
                // place 5; an unlisted id gives 6.
                return players.size() - i;
            }
        }
        return players.size() + 1;
    }

    /**
     * The prize of the local player: the weekly prize tables for places 1 to 3, otherwise null.
     */
    public RewardTable getReward() {
        return ContestManager.placeRewards(getPosition(TournamentState.localPlayerId));
    }
}
