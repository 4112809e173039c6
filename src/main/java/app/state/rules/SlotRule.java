/*
 * Accepts a gem into a slot when its counter is zero, its index matches the slot, or the slot is
 * 7.
 */
package app.state.rules;

import logic.ButtonListeners;

import app.bubble.Gem;
import game.effects2.CounterState;

public final class SlotRule extends ButtonListeners {
    @Override
    public boolean acceptsGem(Gem gem, int slot) {
        CounterState counterState = (CounterState) gem.behaviorState;
        // slot 7 accepts any gem
        return counterState.count == 0 || counterState.index == slot || slot == 7;
    }
}
