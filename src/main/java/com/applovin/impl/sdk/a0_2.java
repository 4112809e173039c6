/*
 * Maps a kind to one action that takes no argument. The action is a sound, a money panel refresh,
 * a stored purchase flag, a board shake, a guide reset or a back action. Callers build the object
 * with a kind and hand it on to whatever runs it.
 */
package com.applovin.impl.sdk;

import com.zentafen.three.game.GameMain;

import app.screens.BaseScreen;
import app.screens.GameScreen;
import app.screens.GameScreen3;
import audio.SoundPlayer;
import board.BoardGroup;
import powerup.PowerupGuide;

/**
 * One step that needs no captured value, chosen by kind. Most are the sound of a moment in an
 * animation sequence; sound ids are those SplashScreen registers (SoundPlayer.soundFiles).
 */
public final class a0_2 implements Runnable {
    /**
     * Fixed at construction; run dispatches on it, and unknown kinds throw.
     */
    public final int kind;

    public a0_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
            case 3:
                // Coins changed by a purchase (a booster package paid with coins, or an IAP): the
                // money panel of the current screen shows the new amount. Callers run this only
                // while a screen exists.
                BaseScreen.current.updateMoneyPanel();
                return;
            case 4:
                // The beginner bundle has been bought: ShopCatalog stops offering it.
                GameMain.getPreferences().putBoolean("beginner.sale.purchased", true).flush();
                return;
            case 8:
                // A gem sent to a board target has shrunk into it.
                SoundPlayer.play(88);
                return;
            case 9:
                // An acorn starts its hop.
                SoundPlayer.play(169);
                return;
            case 10:
                // A collected gem has shrunk into its goal counter.
                SoundPlayer.play(159);
                return;
            case 11:
                // A missile leaves on its tracked flight.
                SoundPlayer.play(111);
                return;
            case 12:
                // The arrow booster's arrow reaches the end of its row (ArrowPowerup times this to
                // the moment ArrowEffect stops there with its burst and sound 78): the board shakes,
                // as it does where a missile, a hop or an acorn strikes.
                BoardGroup.getInstance().shakeBoard(0.2f);
                return;
            case 13:
                // The booster guide's dimmer has faded out: the booster button goes back to its
                // panel and the guide is cleared.
                PowerupGuide.restoreCell();
                return;
            case 14:
                // The shuffle booster shuffles the board.
                SoundPlayer.play(40);
                return;
            case 15:
            case 17:
                // An item starts flying to its target (the stone's crystal, the area chest).
                SoundPlayer.play(130);
                return;
            case 16:
                // The area chest pops up.
                SoundPlayer.play(92);
                return;
            case 19:
                // A daily bonus card turns over.
                SoundPlayer.play(91);
                return;
            case 20:
                // The pause button shown where the device has no back key acts as back.
                GameScreen.instance.onBack();
                return;
            case 26:
                // The exit button of the PvP board panel acts as back on the PvP screen.
                ((GameScreen3) BaseScreen.current).onBack();
                return;
            default:
                throw new IllegalStateException("a0_2 has no kind " + kind);
        }
    }
}
