/*
 * The permissive default for per-gem rules. Every check returns true, so a subclass that overrides
 * nothing blocks nothing, and each override narrows exactly one behaviour.
 */
package logic;

import app.bubble.Gem;

/**
 * Base of the board rules that special gems follow (PhaseRules, SlotRule). Each check answers for
 * one gem; a rule restricts only the checks it overrides, so every check here lets the gem do
 * what an ordinary gem does.
 */
public abstract class ButtonListeners {

    /**
     * Whether the gem may be moved by a swap.
     */
    public boolean canMove(Gem gem) {
        return true;
    }

    /**
     * Whether the gem may go into the given slot.
     */
    public boolean acceptsGem(Gem gem, int slot) {
        return true;
    }

    /**
     * Whether the rule is in force at all.
     */
    public boolean isActive() {
        return true;
    }

    /**
     * Whether the gem may take part in a swap.
     */
    public boolean allowsSwap() {
        // Like allowsFall and allowsShuffle, this check takes no gem. Its answer holds for every
        // gem the rule covers, whereas canMove, acceptsGem and canTarget can decide gem by gem.
        return true;
    }

    /**
     * Whether effects may target the gem.
     */
    public boolean canTarget(Gem gem) {
        return true;
    }

    /**
     * Whether the gem falls into empty cells below it.
     */
    public boolean allowsFall() {
        return true;
    }

    /**
     * Whether a board shuffle may move the gem.
     */
    public boolean allowsShuffle() {
        return true;
    }
}
