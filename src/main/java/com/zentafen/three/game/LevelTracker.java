/*
 * Builds and sends level analytics around one round of play. trackLevelStart opens a round with a
 * fresh UUID, stores the optional level prefix and ordinal, and sends game_start. trackLevelEnd
 * reads end-of-level counters from GameState and BoardConfig, sends game_finish, and clears the
 * round id, prefix and ordinal. The round id is the shared state that links the two; startRound
 * logs a crash exception when the previous round was never ended. Objective totals come from
 * integer-keyed count maps summed through sumAbove.
 */
package com.zentafen.three.game;

import com.badlogic.gdx.utils.Pools;
import com.teskin.vanEvents.VANSystem;

import app.input.ButtonListeners;

import app.leaderboard.ContestManager;

import analytics.AnalyticsEvent;

import app.assets.Assets;

import app.screens.GameScreen;
import app.screens.LevelScreen;

import app.state.GameState;

import app.gamecore.LevelConfig;

import config.BoardConfig;

import java.util.Map;
import java.util.UUID;

public final class LevelTracker {

    /**
     * An empty string means no round is open; it is set by startRound and cleared by trackLevelEnd
     * and GameMain.create.
     */
    public static String gameRoundId = "";
    /**
     * When non-null, the reported level becomes prefix_ordinal instead of the profile's current
     * level number.
     */
    public static String levelPrefix;
    public static int levelOrdinal;

    /**
     * For example, prefix "ev", ordinal 3, a mirror world with prefix "w" and level 12 gives
     * "ev_3_mrr_w_12"; with no prefix and no mirror it gives "w_12".
     */
    public static String getLevelDefinitionId() {
        int levelId = GameMain.getProfile().currentLevel;
        String levelName = GameMain.getProfile().currentWorld.prefix;
        String mirrored = GameMain.getProfile().currentWorld.isMirror ? "mrr_" : "";

        return ( levelPrefix != null ? levelPrefix + "_" + levelOrdinal + "_" : "" ) + mirrored + levelName + "_" + levelId;
    }

    /**
     * Sums every entry of the four level goal maps with no key threshold; each map's total is
     * clamped at zero.
     */
    public static int countObjectives() {
        int amount = 0;
        amount += sumAbove( BoardConfig.level.gemCounts, null );
        amount += sumAbove( BoardConfig.level.specialCounts, null );
        amount += sumAbove( BoardConfig.level.propCounts, null );
        amount += sumAbove( BoardConfig.level.tileCounts, null );
        return amount;
    }

    public static void startRound() {
        if ( !LevelTracker.gameRoundId.isEmpty() ) {
            String message = "Level started while gameRoundId wasn't reset after last level end: " + gameRoundId;
            Analytics.backend.logCrashException( new Exception( message ));
        }
        LevelTracker.gameRoundId = UUID.randomUUID().toString();
    }

    /**
     * Adds the values whose key is greater than minTile, or all values when minTile is null, and
     * clamps a negative total to 0; for example {5=2, 1000001=3} with 1000000 gives 3.
     */
    public static int sumAbove(Map<Integer, Integer> amounts, Integer minTile) {
        int result = 0;
        Object[] setsArray = amounts.entrySet().toArray();

        for (int i = 0; i < setsArray.length; i++) {
            if (minTile == null || ( (int)( (Map.Entry)setsArray[i] ).getKey() > minTile) ) {
                result += (int) ( (Map.Entry)setsArray[i] ).getValue();
            }
        }
        return Math.max(result, 0);
    }

    public static void trackLevelEvent(String eventName) {
        final int ordinal = GameMain.getProfile().currentLevel;
        // The event comes from the shared pool; the level number is sent as a string.
        AnalyticsEvent params = Pools.obtain(AnalyticsEvent.class);//
        params.put("Level", ordinal + "");//
        params.put("maps", GameMain.getProfile().getLevelsPrefix());//
        GameMain.trackEvent(eventName, params);
    }

    public static void trackLevelEnd(final String boardState, final boolean status) {
        GameScreen gLScreen = GameScreen.instance;
        // When the current screen is not a LevelScreen, nothing is sent and the round id, prefix
        // and ordinal stay as they were.
        if ( !(gLScreen instanceof LevelScreen) ) return;//
        int gameCount = 0;
        int ordinal = GameMain.getProfile().currentLevel;
        PlayerProfile profile = GameMain.getProfile();
        // game_count is non-zero only when the player is on the highest level and that level
        // matches the one stored when the cumulative start counter was saved.
        if (
                ordinal == profile.getMaxLevel() &&
                        ordinal == profile.prefs.getInteger( "current.cum.level.start.level" )
        ) {
            gameCount = profile.prefs.getInteger( "current.cum.level.start.counter", 0 );
        }//
        int gameScore = GameState.comboCount;//
        int stars = ButtonListeners.getStarCount( gameScore );//
        int gameLengthSec = (int) gLScreen.elapsedTime;
        long now = System.currentTimeMillis();
        PlayerProfile p = GameMain.getProfile();
        // A missing start time is reported as a crash exception, and the current time is used as
        // the fallback.
        if ( !p.prefs.contains("last.time.started.level") ) {
            Analytics.backend.logCrashException(new IllegalStateException("call updateLastTimeStartedLevel before getLastTimeStartedLevel"));
        }
        long elapsedSec = (now - p.prefs.getLong( "last.time.started.level", System.currentTimeMillis() ))/1000;//
        int leftOverFreeMoves = GameState.moveBonus;//
        // Only entries keyed above one million count toward objectives left.
        Integer minIdToCount = 1000000;
        int objectivesLeft = 0;
        objectivesLeft += sumAbove( GameState.pendingRewards, minIdToCount );
        objectivesLeft += sumAbove( GameState.playerScores, minIdToCount );
        objectivesLeft += sumAbove( GameState.tokenCounts, minIdToCount );
        objectivesLeft += sumAbove( GameState.boosterUses, minIdToCount );

        // A win with objectives still left is reported as a crash exception, but the event is
        // still sent.
        if ( boardState.equals( "level_win" ) && objectivesLeft > 0 ) {
            String message = "Called trackLevelEndEvent in level " + ordinal
                    + " with LEVEL_WIN while number of left objective is " + objectivesLeft + " (should be 0).";
            Analytics.backend.logCrashException(new Exception(message));
        }

        if ( status ) {
            int currentLevel = GameMain.getProfile().getMaxLevel();
            int levelAchieved = GameMain.getProfile().currentLevel;
            // Counted as a unique win only when the level played is the player's highest level;
            // the conversion scan checks the first 29 conversion levels and marks only the first
            // match.
            if ( currentLevel == levelAchieved ) {
                GameMain.trackEventSessionCount(currentLevel, "unique_level_win");
                //conversion_level_win_ tracking
                for (int i = 0; i < 29; i++) {
                    if ( Assets.isCandidate(currentLevel, Assets.conversionLevels[i], "conversion_level_win_" ) ) {
                        Assets.markConversion(Assets.conversionLevels[i], "conversion_level_win_" );
                        break;
                    }
                }
            }
            final AnalyticsEvent event6 = AnalyticsEvent.create();
            event6.name = "ADJUST_TOKEN_LEVEL_WIN";
            EventDispatcher.send("adjust.event", event6);
            if (GameMain.getProfile().getMaxLevel() == LevelConfig.specialLevel) {
                final AnalyticsEvent event4 = AnalyticsEvent.create();
                event4.name = "ADJUST_TOKEN_SPECIAL_LEVEL";
                EventDispatcher.send("adjust.event", event4);
            }
            if (ContestManager.isContestActive()) {
                ContestManager.incrementCounter("LeaderBoardContest_NUM_OF_LEVELS_WIN");
            }
        }//

        // Expected moves are the level's base moves plus tickCounter plus the move limit of each
        // stage below exitStage, stopping at the array end; for example 20 + 0 + 5 + 5 = 30, and 4
        // left over gives moves_used 26.
        int expectedMovesPlayed = BoardConfig.level.moves;//
        expectedMovesPlayed += GameState.tickCounter;
        for ( int i = 0; i < GameState.exitStage; i++ ) {
            if ( i >= GameState.stageMoveLimits.length ) break;
            expectedMovesPlayed += GameState.stageMoveLimits[i];
        }

        AnalyticsEvent params3 = AnalyticsEvent.create();//
        params3.put( "level", levelPrefix == null ? ordinal + "" : levelPrefix + "_" + levelOrdinal );
        params3.put( "game_count", gameCount );//
        params3.put( "status", status);//
        params3.put( "score", gameScore );//
        params3.put( "game_length", Math.max( gameLengthSec, 0 ));//
        params3.put( "level_definition_id", getLevelDefinitionId() );//
        params3.put( "game_round_id", LevelTracker.gameRoundId );//
        params3.put( "game_end_reason", boardState);//
        params3.put( "nb_stars", stars );//
        params3.put( "objectives_left", Math.max( objectivesLeft, 0 ));//
        params3.put( "soft_currency_used", 0 );//
        params3.put( "hard_currency_used", 0 );//
        params3.put( "rvs_used", GameState.exitStage + GameState.hintCount);//
        params3.put( "egps_used", GameState.exitStage + GameState.moveKeyIndex );
        params3.put( "egps_rv_used", GameState.exitStage );
        // Move fields are added only when a_2.b of the goal type returns 1.
        if ( androidx.appcompat.graphics.drawable.a_2.b( BoardConfig.level.goalType ) == 1 ) {//
            params3.put( "moves_left", leftOverFreeMoves );//
            params3.put( "moves_used", Math.max( expectedMovesPlayed - leftOverFreeMoves, 0 ));//
        }
        VANSystem.getInstance().trackEvent( "game_finish", params3 );//
        // Clearing the round here lets the next startRound begin without a stale-round report.
        gameRoundId = "";//
        levelPrefix = null;//
        levelOrdinal = 0;
    }

    public static void trackLevelStart(int levelOrdinal, String levelPrefix) {
        // The round id is set first so that game_start carries it and the next game_finish can
        // match it.
        startRound();
        LevelTracker.levelPrefix = levelPrefix;//
        LevelTracker.levelOrdinal = levelOrdinal;
        Assets.startGameSession();

        int ordinal = GameMain.getProfile().currentLevel;
        int numOfObjectives = countObjectives();

        Integer zero = 0;
        AnalyticsEvent params = AnalyticsEvent.create();//
        params.put( "level", LevelTracker.levelPrefix == null ? ordinal + "" : LevelTracker.levelPrefix + "_" + LevelTracker.levelOrdinal );
        params.put( "game_count", zero );//
        params.put( "best_score", zero );//
        params.put( "ordinal", ordinal );//
        params.put( "loop", 1 );//
        params.put( "level_definition_id", getLevelDefinitionId() );//
        params.put( "game_round_id", gameRoundId );//
        params.put( "progression", GameMain.getProfile().getLevelsPrefix() );
        params.put( "number_of_objectives", numOfObjectives );//
        // The mode is "score" when a_2.F of the goal type equals "MovesScore", and "collect"
        // otherwise.
        String gameMode = androidx.appcompat.graphics.drawable.a_2.F( BoardConfig.level.goalType ).equals( "MovesScore" ) ? "score" : "collect";
        params.put( "game_mode", gameMode );//
        params.put( "seed", "NULL" );//
        // As in trackLevelEnd, the move count and granted moves are sent only when a_2.b of the
        // goal type returns 1.
        if ( androidx.appcompat.graphics.drawable.a_2.b( BoardConfig.level.goalType ) == 1 ) {//
            params.put( "level_moves", BoardConfig.level.moves );//
            params.put( "additional_moves_granted", zero );//
        }
        VANSystem.getInstance().trackEvent( "game_start", params );//
    }
}
