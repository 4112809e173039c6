/*
 * Holds two values and a kind, and on run performs the step for that kind, casting the values to
 * the types the caller passed.
 */
package com.applovin.exoplayer2.b;

import com.google.android.gms.ads.AdValue;
import com.zentafen.three.game.GameMain;

import app.telnevo.TelneVoPopup;

/**
 * Runs one deferred step, chosen by kind: 2 closes the piggy race table popup when the race's
 * time runs out (the hidden timer label of the popup calls it), 5 adds the revenue of a paid
 * AdMob impression to the player's ad LTV on the render thread, in micros and in the ad's
 * currency, as MAX revenue is added through app.ads.DispatchTask.
 */
public final class c0_2 implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public c0_2(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                ((TelneVoPopup) first).dismiss();
                return;
            case 5: {
                // first must be a non-null Long; a null would throw on unboxing.
                long valueMicros = (Long) first;
                AdValue adValue = (AdValue) second;
                // Only the currency code is read from the ad value; the amount comes from first.
                GameMain.getProfile().trackRevenue(valueMicros, adValue.getCurrencyCode());
                return;
            }
            default:
                // Unknown kinds throw.
                throw new IllegalStateException("c0_2 has no kind " + kind);
        }
    }
}
