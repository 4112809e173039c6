/*
 * Holds only a position in the shared turn order, so the order itself lives in BattleSetup and
 * several controllers could read the same setup.
 */
package app.battle;

/**
 * The turns of a room match: the combatant slots take turns in the match's turn order, starting
 * with its first.
 */
public final class TurnController {

    public final BattleSetup setup;
    /** Index into setup.turnOrder of the slot whose turn it is. */
    public int turn;

    public TurnController(BattleSetup setup) {
        this.setup = setup;
    }

    /**
     * The slot whose turn it is.
     */
    public int currentSlot() {
        // The libGDX Array throws when turn is not below the order's size.
        return setup.turnOrder.get(turn);
    }

    /**
     * Hands the turn to the next slot of the order, back to the first after the last.
     */
    public void advance() {
        // With three slots turn runs 0, 1, 2, 0; the order must hold at least one slot, since the
        // modulo divides by its size.
        turn = (turn + 1) % setup.turnOrder.size;
    }
}
