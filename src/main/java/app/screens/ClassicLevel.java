/*
 * Runs a PvP match on BoardScreen's flow in place of its move-based checks. onTick reports the
 * score on every update; once BattleSetup says the match is finished, it counts down END_DELAY
 * before onLevelEnd. begin pays the entry fee and starts the level, and first rebuilds the screen
 * when another screen was the game screen. The level end, won or lost, pays out by place and opens
 * the tournament screen, while back disconnects and goes home with no payout.
 */
package app.screens;

import com.teskin.vanEvents.ItemTransactionEvent;
import com.zentafen.three.game.GameMain;

import app.assets.Assets;
import app.battle.BattleSetup;
import app.battle.LocalPlayer;
import app.gamecore.Wallet;
import app.panel.PanelBase;
import app.panel.PvpPanel;
import app.room.RoomClient;
import app.state.GameState;
import app.tournament.RoomPlayer;
import config.BoardConfig;

/**
 * The level of a PvP match (BattleSetup): the player races two others on the same board to the
 * score to win, with no limit on moves and a clock counting up (the PvP panel's timer reads
 * elapsed). The player's score goes to its side of the match every update; once a side has
 * reached the score the medals show the places for END_DELAY seconds, the places win their
 * share of the entry fees and the tournament screen comes back.
 */
public final class ClassicLevel extends BoardScreen {

    /**
     * Seconds the places stay on show before the match is left.
     */
    public static final float END_DELAY = 3f;

    public static ClassicLevel current;

    /**
     * Whole seconds the match has been played.
     */
    public long elapsed;
    /**
     * Seconds left to show the places, once the match is decided.
     */
    public float endDelay;

    public static ClassicLevel getInstance() {
        return current;
    }

    public ClassicLevel() {
        // The screen builds itself in its constructor, so the panel switch and the build are done
        // as soon as it is made.
        current = this;
        initialize();
    }

    /**
     * The match's screen shows the PvP panel (score bars, goals, clock) instead of the level panel.
     */
    @Override
    public void initialize() {
        // clearLevel runs before the panel switch and the base build, resetting the flags and the
        // goals.
        clearLevel();
        // One PvpPanel is made on first use and reused by later matches; Assets.panel points at
        // it, so the build and the board placement use it.
        if (Assets.alternatePanel == null) {
            Assets.alternatePanel = new PvpPanel();
        }
        Assets.panel = Assets.alternatePanel;
        super.initialize();
    }

    /**
     * Starts a match on the level loaded for it: the entry fee of the chosen room is paid and
     * the level starts. A screen shown before had its stage cleared when it was hidden, so it is
     * built again first.
     */
    public void begin() {
        // A new stage on GameMain's batch replaces the old one before initialize runs, so the
        // rebuilt actors land on the fresh stage.
        if (GameScreen.instance != this) {
            GameScreen.instance = this;
            stage.dispose();
            setBatch(GameMain.instance.batch);
            initialize();
        }
        BattleSetup battle = BattleSetup.getInstance();
        // The fee for the selected tier is taken as a negative grant of tokens before the level
        // starts.
        Wallet.grantItem(-battle.entryFee(battle.selectedTier), ItemTransactionEvent.Placement.pvp, "TOKENS_ID");
        startLevel();
    }

    @Override
    public void startLevel() {
        PanelBase panel = Assets.panel;
        float top = panel.getUpperPanel().getY();
        float bottom = panel.getBottomPanel().getTop();
        float cellSize = BoardConfig.cellSize();
        // The board is centred in the gap between the panels.
        board.setY((top + bottom) / 2f - BoardConfig.level.rows * cellSize / 2f);
        board.setX(480 / 2f - BoardConfig.level.columns * cellSize / 2f);
        hintOverlay.setPosition(board.getX(), board.getY());
        elapsed = 0L;
        // endDelay is restored on each start, so every match gets the full delay.
        endDelay = END_DELAY;
        Assets.prepareLevel();
        board.setVisible(true);
        board.setColor(1f, 1f, 1f, 1f);
        board.setupLevel();
        // State 1 is the intro: onTick only reports the score until state becomes 0.
        state = 1;
        hudController.showFlyingBadge(collectResult(), new IntroHintAction(this, 0));
        Assets.startGameSession();
    }

    /**
     * A match has no moves to run out of: the clock runs, the score is reported, a board without
     * a swap is shuffled, and the match ends when a side has reached the score.
     */
    @Override
    public void onTick(float delta) {
        if (finished) {
            return;
        }
        // The cast drops the fraction, so 12.9 s counts as 12.
        elapsed = (long) elapsedTime;
        reportScore();
        // This branch runs on every update once a side is done: state 9 stops the play checks, and
        // endDelay falls by delta until it reaches 0. Example: at 60 updates a second, about 180
        // updates pass before onLevelEnd.
        if (BattleSetup.getInstance().isFinished()) {
            state = 9;
            passFinish();
            hintTimer.setActive(false);
            endDelay -= delta;
            if (endDelay <= 0f) {
                onLevelEnd();
            }
            return;
        }
        // Goals and moves are never checked here, so the level ends only when the match is
        // decided.
        if (state == 0) {
            if (!introDone) {
                onEnter();
            }
            if (isPlayable() && isIdle() && !board.shuffler.hasMatch(null)) {
                showBonus();
            }
        }
    }

    /**
     * The player's side takes the level score: a bot match keeps it in the local player, a room
     * match in the room entry that the client reports.
     */
    private void reportScore() {
        BattleSetup battle = BattleSetup.getInstance();
        // Nothing is reported until the combatants are set.
        if (battle.combatants == null) {
            return;
        }
        int score = GameState.comboCount;
        // When the first combatant is a LocalPlayer, the score is written straight into it and no
        // room is involved.
        if (battle.combatants[0] instanceof LocalPlayer) {
            battle.combatants[0].score = score;
            return;
        }
        RoomClient room = battle.room;
        RoomPlayer local = room == null ? null : room.players.get(room.localSlot);
        // The room param is sent only when it is missing or different, so an unchanged score is
        // not sent again on every update; it is stamped with the server's clock.
        if (local != null && (local.getParam("score") == null || !Integer.valueOf(score).equals(local.getParam("score").value))) {
            local.setParam(score, "score", room.serverNow());
        }
    }

    /**
     * The first place wins the match.
     */
    @Override
    public boolean isWon() {
        // Place 1 for side 0 wins and every other place loses, yet leaveMatch pays out either way.
        return BattleSetup.getInstance().getPlace(0) == 1;
    }

    @Override
    public void onLevelWon() {
        leaveMatch();
    }

    @Override
    public void onLevelLost() {
        leaveMatch();
    }

    /**
     * The room is left, the places get their share of the fees (twice the fee for the first, the
     * fee back for the second) and the tournament screen comes back.
     */
    private void leaveMatch() {
        BattleSetup battle = BattleSetup.getInstance();
        if (battle.room != null) {
            battle.room.disconnect();
        }
        // scoreFor turns the fee and the place into the prize; nothing is granted when it is 0 or
        // less.
        int prize = BattleSetup.scoreFor(battle.entryFee(battle.selectedTier), battle.getPlace(0));
        if (prize > 0) {
            Wallet.grantItem(prize, ItemTransactionEvent.Placement.pvp, "TOKENS_ID");
        }
        TournamentScreen.open();
    }

    /**
     * Back leaves the match for good: the room is told and the home screen shown.
     */
    @Override
    public void handleBack() {
        BattleSetup battle = BattleSetup.getInstance();
        if (battle.room != null) {
            battle.room.disconnect();
        }
        // Setting finished makes onTick and onLevelEnd return at once, so no payout and no results
        // follow.
        finished = true;
        GameState.finished = true;
        BaseScreen.showNext();
    }

    @Override
    public void dispose() {
        super.dispose();
        // current is cleared only if no newer ClassicLevel has replaced it.
        if (current == this) {
            current = null;
        }
    }
}
