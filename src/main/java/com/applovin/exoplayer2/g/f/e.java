/*
 * Compares two objects by a number chosen by kind, either the coin amount of shop items or the
 * priority of tasks, for use in sorting.
 */
package com.applovin.exoplayer2.g.f;

import java.util.Comparator;

import app.effects4.Task2;
import shop.ShopItem;

/**
 * Orders the game's queued tasks and shop packs, chosen by kind: 9 and 10 order shop items by
 * their coin amount, smallest first (the titled and the plain coin packs of the shop list), 11
 * orders scheduled tasks by priority, lowest first, so the task scheduler starts the batch with
 * the lowest priority value.
 */
public final class e implements Comparator<Object> {
    public final int kind;

    public e(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (kind) {
            case 9:
            case 10:
                // Integer.compare avoids the overflow that subtraction could cause; a pack of 500
                // coins sorts before one of 1200.
                return Integer.compare(((ShopItem) first).coins, ((ShopItem) second).coins);
            case 11:
                return Integer.compare(((Task2) first).getPriority(), ((Task2) second).getPriority());
            default:
                // Unknown kinds throw, so a comparator built wrongly fails on its first
                // comparison.
                throw new IllegalStateException("e has no kind " + kind);
        }
    }
}
