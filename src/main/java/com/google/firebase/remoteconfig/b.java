/*
 * Gives each gem of a group collected together its place in the list of trails and builds its
 * flight with installations.b.flight, where each place takes 0.06 s off the flight.
 */
package com.google.firebase.remoteconfig;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import java.util.concurrent.Callable;

import app.bubble.Gem;

/**
 * Builds the flight of a collected gem to its goal counter when the gem is one of several
 * collected together (kind 2): gems later in the list start shorter flights, so the group reaches
 * the counter one after another. CollectEffects.playCollect calls it.
 */
public final class b implements Callable<Object> {
    public final int kind;
    public final Object first;
    public final Object second;

    public b(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 2: {
                // Kind 2 needs first to be the array and second the gem; other types fail here
                // with a ClassCastException.
                Array<Actor> trails = (Array<Actor>) first;
                Gem gem = (Gem) second;
                // A gem missing from the list flies as the first one.
                int order = trails.indexOf(gem, true);
                // The place comes from an identity search, so only this very Gem object matches; a
                // gem at place 3 flies 0.18 s shorter than the first, down to the 0.1 s floor.
                return com.google.firebase.installations.b.flight(gem, Math.max(order, 0));
            }
            default:
                throw new IllegalStateException("b has no kind " + kind);
        }
    }
}
