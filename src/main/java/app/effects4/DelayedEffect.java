/*
 * A short task that sets TaskScheduler.maxLevel when it starts. Once more than 0.3 s have passed,
 * it bounces the game screen's play button, sprays additive sparkles over it and hands the emitter
 * to a delayed button action. The maximum is one past the total level count when the game is
 * finished or the end-of-content contest is active, and the profile's max level otherwise.
 */
package app.effects4;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;

import app.contest.EndOfContentContest;

import app.hud.ActionRunnable;

import app.menu.PlayButton;

import particles.ParticleSpawner;

import effect.EffectGroup;

import app.screens.BaseScreen;

import app.screens.GameScreen2;

import com.zentafen.three.game.GameMain;

public final class DelayedEffect extends Task2 { 

	private static final float THRESHOLD = 0.3f;
	public float elapsed = 0f;
	public boolean triggered = false;

	@Override
	public final int getPriority() {
		return 99;
	}

	@Override
	public final void start() {
		elapsed = 0;
		triggered = false;
		TaskScheduler.maxLevel = (GameMain.getProfile().isGameFinished() || EndOfContentContest.isActive()) ?
				GameMain.getGameInfo().getTotalLevels() + 1 :
				GameMain.getProfile().getMaxLevel();
	}

	@Override
	public final void update(float delta) {
		elapsed += delta;
		// The triggered flag makes the burst fire once, although update keeps running until isDone
		// turns true 0.6 s past the threshold.
		if (elapsed>THRESHOLD && !triggered) {
			triggered = true;
			PlayButton button = ((GameScreen2)BaseScreen.current).getStatusBar().playButton;
			button.bounceStrength = 1;
			button.elapsed = 0;
			EffectGroup emitter = Pools.obtain(EffectGroup.class);
			emitter.reset();
			emitter.additive = true;

			float width = button.button.getWidth();
			float edge = 72;
			float innerWidth = width - edge;
			ParticleSpawner.Area descriptor = new ParticleSpawner.Area((edge + innerWidth) * 0.06999999f / 2, (edge + 3) * 0.06999999f / 2 + 10, innerWidth * 0.93f, 36 * 0.93f, 2.79f);

			ParticleSpawner.emitSparkles(emitter, descriptor, 250, 4.f);
			button.addAction(Actions.delay(0.075f , Actions.run(new ActionRunnable(4, button, emitter))));
		}
	}

	@Override
	public final boolean isDone() {
		return elapsed>=THRESHOLD+0.6f && triggered;
	}
}
