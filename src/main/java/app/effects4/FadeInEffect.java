/*
 * Redraws the current board and fades a new DailyBonusScreen in over 0.1 s inside the effects
 * group. The task is done once that screen has no parent, so detaching the screen ends it.
 */
package app.effects4;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.dailybonus.DailyBonusScreen;

import app.screens.BaseScreen;

public final class FadeInEffect extends Task2 { 
	public DailyBonusScreen fadeActor;

	@Override
	public final int getPriority() {
		return 110;
	}

	@Override
	public final boolean isDone() {
		return fadeActor==null || fadeActor.getParent()==null;
	}

	@Override
	public final void start() {
		fadeActor = new DailyBonusScreen();
		fadeActor.setColor(1, 1, 1, 0);
		BaseScreen.current.refreshBoard();
		BaseScreen.current.getEffectsGroup().addActor(fadeActor);
		fadeActor.addAction(Actions.fadeIn(.1f));
	}
}
