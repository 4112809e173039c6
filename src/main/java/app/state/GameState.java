package app.state;

import com.badlogic.gdx.utils.Array;

import java.util.LinkedHashMap;

import config.BoardConfig;

/**
 * Process-wide game state kept in static fields; every caller reads and writes the same values.
 */
public final class GameState {
    public static boolean movesEnabled;
    public static boolean exitEnabled;
    public static boolean soundEnabled;
    public static boolean musicEnabled;
    public static boolean tutorialShown;
    public static int boardLevel;

    public static int startMoves;
    public static int moveBonus;
    public static int extraMoves;
    public static float speedScale;

    public static int comboCount;
    /**
     * Index into moveKeys of the moves package offered next; each claim moves it on.
     */
    public static int moveKeyIndex;
    public static int coinCount;

    public static int exitStage;
    /**
     * Index into exitKeys of the exit package offered next; each claim moves it on, up to the last.
     */
    public static int exitKeyIndex;
    public static int hintCount;
    /**
     * Set once reset has prepared the state for a level.
     */
    public static boolean initialized;

    public static boolean paused;
    public static boolean gameOver;
    /**
     * The level has ended (won or lost): the goal listeners and the finish bonus stop.
     */
    public static boolean finished;

    public static LinkedHashMap pendingRewards = new LinkedHashMap<>();
    public static LinkedHashMap playerScores = new LinkedHashMap<>();
    public static LinkedHashMap tokenCounts = new LinkedHashMap<>();
    public static LinkedHashMap boosterUses = new LinkedHashMap<>();
    public static LinkedHashMap roomStates = new LinkedHashMap<>();
    public static LinkedHashMap itemLocks = new LinkedHashMap<>();
    public static LinkedHashMap animationStates = new LinkedHashMap<>();
    public static LinkedHashMap listeners = new LinkedHashMap<>();
    public static String[] moveKeys = {"package.moves.1", "package.moves.2", "package.moves.3", "package.moves.4"};
    public static String[] exitKeys = {"package.exit.1", "package.exit.2", "package.exit.3"};
    public static int[] stageMoveLimits = {3, 2, 1};
    public static int tickCounter = 0;

    public static Array<Integer> collectedItemIds = new Array<>();

    /**
     * Clears the per-level counters and flags before a level is played again: combo, coins, extra
     * moves, the rewarded and bought exit stages, hints, move packages, ticks and the end flags.
     * The goal maps are refilled by the level's goal setup.
     */
    public static void reset() {
        comboCount = 0;
        coinCount = 0;
        extraMoves = 0;
        moveBonus = 0;
        exitStage = 0;
        exitKeyIndex = 0;
        hintCount = 0;
        moveKeyIndex = 0;
        tickCounter = 0;
        movesEnabled = false;
        exitEnabled = false;
        gameOver = false;
        paused = false;
        finished = false;
        initialized = true;
    }

    public static int remainingMoves() {
        // With moveCount 20, startMoves 1 and extraMoves 0 this gives 20. Each step up in
        // startMoves takes one move off.
        return BoardConfig.level.moves - startMoves + 1 + extraMoves;
    }

    public static int exitLimit() {
        // Stages 0, 1 and 2 give 3, 2 and 1, and stage 3 or higher gives 0. The stage must not be
        // negative.
        return exitStage < stageMoveLimits.length ? stageMoveLimits[exitStage] : 0;
    }

    public static void updateBoardLevel() {
        // Level types 4, 5, 6 and 7 map to 5, 4, 3 and 3. Every other type maps to 6.
        switch (BoardConfig.level.levelType) {
            case 4:
                boardLevel = 5;
                break;
            case 5:
                boardLevel = 4;
                break;
            case 6:
            case 7:
                boardLevel = 3;
                break;
            default:
                boardLevel = 6;
        }
    }
}
