/*
 * Sets the coin burst to 5 coins at 0.7 scale, with durations of 0.2 and 0.6 seconds.
 */
package app.hud;

import app.scene.effects.CoinBurstEffect;

public final class TuningConfig extends CoinBurstEffect {
	public final void applyDefaults() {
		totalCount = 5;
		coinScale = 0.7F;
		coinDuration = 0.2F;
		moveDuration = 0.6F;
	}
}
