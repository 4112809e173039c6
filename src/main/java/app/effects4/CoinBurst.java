/*
 * Runs when one flying coin reaches the money counter. It plays a sound, puts a three-particle
 * puff at the counter point into the current screen's effects group, pulses the counter and
 * credits this coin's share. CoinRain builds one of these per coin, each with the same share,
 * remainder and owner, and its own tracker id.
 */
package app.effects4;

import com.badlogic.gdx.utils.Pools;

import app.hud.MoneyCounter;

import particles.EffectParticle;
import particles.ParticleSpawner;
import effect.EffectGroup;

import app.screens.BaseScreen;

import audio.SoundPlayer;

import com.zentafen.three.game.GameMain;

public final class CoinBurst implements Runnable {
	public final CoinRain owner;
	public final float x;
	public final float y;
	public final MoneyCounter target;
	public final int firstStep;
	public final int progressStep;
	public final int secondStep;

	public CoinBurst(CoinRain owner, float x, float y, MoneyCounter target, int firstStep, int progressStep, int secondStep) {
		this.owner = owner;
		this.x = x;
		this.y = y;
		this.target = target;
		this.firstStep = firstStep;
		this.progressStep = progressStep;
		this.secondStep = secondStep;
	}

	@Override
	public final void run() {
		SoundPlayer.play(60);
		EffectGroup burst = Pools.obtain(EffectGroup.class);
		EffectParticle particle = Pools.obtain(EffectParticle.class);
		particle.reset();
		particle.speedMin = 150.0F;
		particle.speedMax = 150.0F;
		particle.region = GameMain.findRegion("particles", "small_blur_ball");
		particle.lifetime = 0.1F;
		particle.gravity = 0.0F;
		particle.scaleStart = 0.05F;
		particle.minScale = 0.01F;
		particle.fadeTime = 0.1F;
		ParticleSpawner.spawn(burst, new ParticleSpawner.Area(x, y, 0.0F, 0.0F, 1), 3, particle);
		BaseScreen.current.getEffectsGroup().addActor(burst);
		target.bounce.pulse();
		target.addMoney(firstStep);
		// The remainder is added, and the owner marked done, only when the tracker has nothing
		// pending after this coin's id is completed.
		owner.spawner.complete(progressStep);
		if (!owner.spawner.hasPending()) {
			target.addMoney(secondStep);
			owner.done = true;
		}
	}
}
