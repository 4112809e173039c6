/*
 * Counts down a bomb's remaining turns, starting from the level's bombTurns, by comparing
 * GameState.startMoves across frames. When the count reaches zero it opens a popup through
 * GameScreen. The popup closes through applyMove when moves are given back, when a match becomes
 * available, or when stop is called. popupId keeps the value that collectResult returned, so the
 * same id is later passed to applyMove.
 */
package game.effects2;

import config.BoardConfig;
import app.screens.GameScreen;
import app.state.GameState;
import board.BoardGroup;

public final class BombTimer
extends EffectBase {

    public int popupId;
    public boolean popupShown = false;
    // -10 marks that no move count has been recorded yet
    public int lastTick = -10;
    public int remaining = BoardConfig.level.bombTurns;

    @Override 
    public final void update(float dt) {
        // Nothing is counted while the target is locked or while movesEnabled is set.
        if (this.target.isLocked() || GameState.movesEnabled) {
            return;
        }
        int rem = this.remaining;
        if (this.remaining > 0) {
            if (this.lastTick == -10) {
                this.lastTick = GameState.startMoves;
                return;
            }
            if (this.lastTick != GameState.startMoves) {
                // The turns used are the drop in startMoves since the last recorded value. For
                // example, remaining 3, lastTick 10 and startMoves 8 leave remaining at 1.
                rem -= this.lastTick - GameState.startMoves;
                this.remaining = rem;
                this.lastTick = GameState.startMoves;
            }
        } else if (GameState.startMoves > this.lastTick && rem == 0) {
            this.remaining = rem + (GameState.startMoves - this.lastTick);
            this.lastTick = GameState.startMoves;
            if (this.popupShown) {
                this.popupShown = false;
                GameScreen.instance.applyMove(this.popupId);
            }
        }
        if (this.remaining <= 0) {
            if (!this.popupShown) {
                this.popupShown = true;
                this.popupId = GameScreen.instance.collectResult();
            }
            if (this.popupShown) {
                boolean cleared = BoardGroup.getInstance().hasMatchAvailable();
                if (cleared) {
                    GameScreen.instance.applyMove(this.popupId);
                    this.popupShown = false;
                    if (!GameState.musicEnabled) {
                        String key = "wooden_popup_bomb_exploded";
                        GameScreen.instance.showMessage(key);
                    }
                }
            }
        }
    }

    @Override 
    public final void stop() {
        if (this.popupShown) {
            GameScreen.instance.applyMove(this.popupId);
            this.popupShown = false;
        }
    }
}
