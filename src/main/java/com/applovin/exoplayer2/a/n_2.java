/*
 * Holds a kind and two values, and acts on them for that kind when an ad becomes ready.
 */
package com.applovin.exoplayer2.a;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import app.platform2.AdHelper;

/**
 * Waits for a rewarded ad, chosen by kind. Kind 24: the daily bonus screen shows its "claim x2"
 * button once an ad has loaded (the button is added only when an ad is ready).
 */
public final class n_2 implements AdHelper.Callback {
    public final int kind;
    public final Object first;
    public final Object second;

    public n_2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onReady() {
        switch (kind) {
            // Kind 24 expects first to be the Group and second the actor that the group gains.
            case 24:
                ((Group) first).addActor((Actor) second);
                return;
            default:
                // Any other kind is a caller error and fails loudly.
                throw new IllegalStateException("n_2 has no kind " + kind);
        }
    }
}
