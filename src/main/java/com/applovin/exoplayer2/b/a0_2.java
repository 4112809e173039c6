/*
 * Holds a target, a flag and a kind, and on run performs the victory panel step for that kind;
 * each kind casts target to the panel type its caller passes.
 */
package com.applovin.exoplayer2.b;

import app.input.ButtonListeners;
import app.platform2.AdHelper;
import ui.panels.DoubleRewardButton;
import ui.panels.DoubleRewardListener;
import ui.panels.PanelRunnable;
import ui.panels.StarsPanel;
import ui.panels.VictoryCallback;
import ui.panels.WinStarsPanel;

/**
 * Victory panel steps, chosen by kind: 2 is the click of the x2 button (a rewarded video whose
 * listener doubles the level's coins), 3 and 4 run when a star of StarsPanel or WinStarsPanel has
 * appeared and tell the panel that the stars are done after the last new star.
 */
public final class a0_2 implements Runnable {
    public final Object target;
    /**
     * Its meaning depends on kind: it is the free flag for kind 2 and the last-star flag for kinds
     * 3 and 4.
     */
    public final boolean flag;
    public final int kind;

    public a0_2(Object target, boolean flag, int kind) {
        this.target = target;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                // flag is the button's noWinCoins, which the listener reads as isFree.
                AdHelper.showRewarded("victory_x2_rv", new DoubleRewardListener((DoubleRewardButton) target, flag));
                return;
            case 3:
                // flag is true only for the last star that animates in.
                ButtonListeners.runIf(flag, new PanelRunnable((StarsPanel) target, 1));
                return;
            case 4:
                // Works as kind 3 does, but for WinStarsPanel.
                ButtonListeners.runIf(flag, new VictoryCallback((WinStarsPanel) target, 1));
                return;
            default:
                // An unknown kind throws instead of being ignored.
                throw new IllegalStateException("a0_2 has no kind " + kind);
        }
    }
}
