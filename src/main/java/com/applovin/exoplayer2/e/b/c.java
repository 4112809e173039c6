/*
 * Binds one owner object to a kind and serves it as a Runnable, a value function or a task popup
 * listener. run handles only kind 20 and invoke handles only kind 23; any other kind throws from
 * either method.
 */
package com.applovin.exoplayer2.e.b;

import com.badlogic.gdx.scenes.scene2d.Actor;

import functions.ValueFunction;
import popup.EditProfilePopup;
import popup.TaskPopup;

/**
 * A callback bound to one owner d, chosen by kind c_3:
 * 19 marks the area map's task popup, so TaskPopup counts how often it is shown (TaskPopup reads
 * the owner through d);
 * 20 is the effect the daily bonus leaves after a rewarded ad closed: the hidden x2 panel leaves
 * the screen;
 * 23 is the pick of an avatar in EditProfilePopup: the picked avatar is marked, the others are
 * unmarked.
 * Kinds 17 (LevelOverride.callback) and 22 (the piggy race table's onSettled) are only stored by
 * their owners; nothing in the game runs them.
 */
public final class c implements Runnable, ValueFunction, TaskPopup.TaskPopupListener {
    /**
     * The owner, whose type depends on the kind.
     */
    public final Object d;
    public final int c_3;

    public c(Object owner, int kind) {
        this.d = owner;
        this.c_3 = kind;
    }

    @Override
    public final void run() {
        switch (c_3) {
            case 20:
                ((Actor) d).remove();
                return;
            default:
                // Every kind other than 20 throws here.
                throw new IllegalStateException("c kind " + c_3 + " is not run");
        }
    }

    /** value is the picked index, an Integer. */
    @Override
    public final void invoke(Object value) {
        switch (c_3) {
            case 23: {
                // value must be a non-null Integer.
                int picked = (Integer) value;
                EditProfilePopup.AvatarItem[] avatars = ((EditProfilePopup) d).avatars;
                for (int i = 0; i < avatars.length; i++) {
                    // Null slots are skipped, and a picked index out of range leaves every avatar
                    // unmarked; picking 2 marks only avatars[2].
                    if (avatars[i] != null) {
                        avatars[i].setSelected(i == picked);
                    }
                }
                return;
            }
            default:
                throw new IllegalStateException("c kind " + c_3 + " takes no int");
        }
    }
}
