/*
 * Answers gem rules according to the mode fixed at construction; modes 0 to 4 have their own
 * cases, and every other value falls through to each switch's default. For example, mode 4 accepts
 * gems and is active but forbids swaps and shuffles. Mode 3 rejects moves and gems and is
 * inactive, and it lets only type 5 gems be targeted.
 */
package app.state.rules;

import logic.ButtonListeners;

import app.bubble.Gem;
import board.BoardGroup;
import game.effects2.PulseEffect;
import game.effects2.StoneGem;

public final class PhaseRules extends ButtonListeners {
    public final int mode;

    public PhaseRules(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean canMove(Gem gem) {
        switch (mode) {
            case 0:
                // Because of short-circuit order, the PulseEffect cast runs only while bombs
                // remain, so a mode 0 gem needs that behavior state only then.
                return !BoardGroup.getInstance().bombsLeft || !((PulseEffect) gem.behaviorState).triggered;
            case 2:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean acceptsGem(Gem gem, int slot) {
        switch (mode) {
            case 0:
                return false;
            case 1:
                return true;
            case 2:
            case 3:
                return false;
            case 4:
                return true;
            default:
                // Modes outside 0 to 4 accept a gem only when its StoneGem state is 1, so the gem
                // must carry a StoneGem behavior state.
                return ((StoneGem) gem.behaviorState).state == 1;
        }
    }

    @Override
    public boolean isActive() {
        switch (mode) {
            case 0:
                return BoardGroup.getInstance().bombsLeft;
            case 1:
                return true;
            case 2:
            case 3:
                return false;
            case 4:
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean allowsSwap() {
        switch (mode) {
            case 4:
                return false;
            default:
                return true;
        }
    }

    @Override
    public boolean canTarget(Gem gem) {
        switch (mode) {
            case 0:
                return true;
            case 1:
            case 4:
            default:
                return false;
            case 2:
                return true;
            case 3:
                return gem.type == 5;
        }
    }

    @Override
    public boolean allowsFall() {
        // Both branches return true, so falling is allowed in every mode.
        switch (mode) {
            case 4:
                return true;
            default:
                return true;
        }
    }


    @Override
    public boolean allowsShuffle() {
        switch (mode) {
            case 4:
                return false;
            default:
                return true;
        }
    }
}
