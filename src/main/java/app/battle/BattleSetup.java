/*
 * Holds the single shared PvP match state that the loading and match screens read and write.
 * getInstance creates it lazily, and nextMatchId resets the per-match results and stores a
 * persistent counter. isFinished turns live combatant scores into a fixed ranking once someone
 * reaches maxScore. BattleLoadState fills maxScore and the bot paces from the current level before
 * play.
 */
package app.battle;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.zentafen.three.game.GameMain;

import java.util.Arrays;
import java.util.Comparator;

import app.room.RoomClient;
import config.BoardConfig;

/**
 * The PvP match: three combatants (slot 0 is the local player) racing on the same level to the
 * score to win (maxScore); the first to reach it ends the match, and places ranks them by score.
 * mode 0 is a match against two bots, mode 1 one against the players of a room (room). The
 * loading screen fills it in and sets ready; the room cards read the entry fees from it.
 */
public final class BattleSetup {

    /**
     * Public and static, so it can also be assigned directly; getInstance only creates it when it
     * is still null.
     */
    public static BattleSetup instance;

    /**
     * The levels a match is played on; the loading screen draws one of the first 20.
     */
    public static final int[] levelIds = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};

    /**
     * Tokens to enter a room of tier 0, 1 and 2. The three fees make the prize: the first place
     * wins twice the fee (the 160, 1000 and 2400 the room cards show) and the second gets it back.
     */
    public static final int[] ENTRY_FEES = {80, 500, 1200};

    /**
     * Preferences key holding the last issued match id.
     */
    public static final String MATCH_ID_KEY = "pvp.match.id";

    public int mode;
    public int matchId;
    /** The tier of the room card the player entered from. */
    public int selectedTier;
    /**
     * getPlace and isFinished treat null as no match yet; getCombatant does not.
     */
    public Combatant[] combatants;
    /**
     * The bots' paces for the match being loaded, in points per second (BattleLoadState fills
     * it): the first bot takes the first, the second bot the second.
     */
    public final Array<Float> matchOpponents = new Array<>();
    public Array<Integer> turnOrder;
    public boolean ready;
    /**
     * Base of the place bonuses shown on the versus screen: scoreFor gives the first place twice
     * it and the second place it (the screen's "+500" and "+250").
     */
    public int bonusSeed = 250;
    public RoomClient room;
    /** The score that fills a bar and wins the match. */
    public int maxScore;
    /**
     * Combatant indexes by rising final score, so the winner is last; empty until the match is over.
     */
    public final Array<Integer> places = new Array<>();
    /** False while a room match has lost its connection to the room server. */
    public boolean connected = true;

    /**
     * Synchronized so two threads asking at once still share one object.
     */
    public static synchronized BattleSetup getInstance() {
        if (instance == null) {
            instance = new BattleSetup();
        }
        return instance;
    }

    /**
     * A new match id, counted on across sessions. The previous match's places and connection
     * state are dropped with it.
     */
    public static int nextMatchId() {
        BattleSetup setup = getInstance();
        // Without clearing places, isFinished would stay true from the previous match and never
        // rank the new one.
        setup.places.clear();
        setup.connected = true;
        // With no stored value the default 0 makes the first id 1; flush writes it before
        // returning, so a restart does not hand out the same id again.
        int id = GameMain.getPreferences().getInteger(MATCH_ID_KEY, 0) + 1;
        GameMain.getPreferences().putInteger(MATCH_ID_KEY, id).flush();
        return id;
    }

    /**
     * The place bonus for place 1 or 2 from the bonus base; other places get none.
     */
    public static int scoreFor(int seed, int place) {
        // With the default seed 250, place 1 gets 500, place 2 gets 250 and place 3 gets 0.
        switch (place) {
            case 1:
                return seed * 2;
            case 2:
                return seed;
            default:
                return 0;
        }
    }

    /**
     * The score to win on a level: its three-star score, else its target score, else 1000.
     */
    public static int scoreToWin(BoardConfig level) {
        if (level == null) {
            return 1000;
        }
        // A zero or negative threshold counts as unset: thirdThreshold 0 with targetScore 0 gives
        // 1000.
        if (level.thirdThreshold > 0) {
            return level.thirdThreshold;
        }
        return level.targetScore > 0 ? level.targetScore : 1000;
    }

    /**
     * Tokens to enter a room of the tier; tiers other than 1 and 2 cost as tier 0.
     */
    public int entryFee(int tier) {
        // Any other value, negative ones included, reads index 0, so an unknown tier never indexes
        // outside the array: entryFee(5) is 80.
        return ENTRY_FEES[tier == 1 || tier == 2 ? tier : 0];
    }

    public Combatant getCombatant(int index) {
        // No bounds or null check; a bad index or unset combatants throws.
        return combatants[index];
    }

    /**
     * Place of the combatant by score now: 1 plus the number of combatants ahead of it.
     */
    public int getPlace(int index) {
        if (combatants == null) {
            return 0;
        }
        int score = combatants[index].getScore();
        int place = 1;
        for (Combatant combatant : combatants) {
            // Only strictly higher scores push the place down, so ties share a place: scores 300,
            // 300 and 100 give places 1, 1 and 3.
            if (combatant.getScore() > score) {
                place++;
            }
        }
        return place;
    }

    /**
     * True once a combatant has reached maxScore. The first call that sees it fixes places.
     */
    public boolean isFinished() {
        // An empty places list means no ranking has been fixed yet; a maxScore of 0 never ends the
        // match.
        if (places.size == 0 && combatants != null && maxScore > 0) {
            boolean reached = false;
            for (Combatant combatant : combatants) {
                if (combatant.getScore() >= maxScore) {
                    reached = true;
                    break;
                }
            }
            if (reached) {
                Integer[] order = new Integer[combatants.length];
                // Scores are copied once so the comparator sorts on one fixed snapshot.
                final int[] scores = new int[combatants.length];
                for (int i = 0; i < combatants.length; i++) {
                    order[i] = i;
                    scores[i] = combatants[i].getScore();
                }
                // Arrays.sort on objects is stable, so tied combatants keep index order and the
                // higher index ranks later: scores 1200, 900 and 1200 give places [1, 0, 2] with
                // combatant 2 last.
                Arrays.sort(order, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer a, Integer b) {
                        return Integer.compare(scores[a], scores[b]);
                    }
                });
                places.addAll(order);
            }
        }
        // Once filled, the result stays true without rechecking scores until nextMatchId clears
        // it.
        return places.size > 0;
    }

    /**
     * Loads what a bot match needs for its level: the score to win from the level the board was
     * started with (BoardConfig.level) and a pace for each of the two bots. state is 0 while
     * loading, 1 when done and 2 when the level is missing.
     */
    public static final class BattleLoadState {
        public final int levelId;
        public int state;

        public BattleLoadState(int levelId) {
            this.levelId = levelId;
            // The level comes from the static BoardConfig.level; levelId is only stored.
            BoardConfig level = BoardConfig.level;
            if (level == null) {
                state = 2;
                return;
            }
            BattleSetup setup = getInstance();
            // maxScore must be set before the paces, which divide it.
            setup.maxScore = scoreToWin(level);
            setup.matchOpponents.clear();
            // For maxScore 3000 each pace lies between 3000/120 = 25 and 3000/60 = 50 points per
            // second.
            for (int i = 0; i < 2; i++) {
                // A bot fills its bar in 60 to 120 seconds.
                setup.matchOpponents.add(setup.maxScore / MathUtils.random(60f, 120f));
            }
            // Reached only after both paces are added.
            state = 1;
        }
    }
}
