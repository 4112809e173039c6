/*
 * Counts wins toward 80, adding one to stored progress for each type-0 level end event whose won
 * flag is set.
 */
package app.task;

import app.event.FeatureTask;
import app.event.LevelEndEvent;
import com.zentafen.three.game.GameMain;

/**
 * Task specifying the goal of winning 80 levels
 */
public final class WinLevelsTask extends Task2 {

	public WinLevelsTask() {
		super("w_l", 80);
	}

	@Override
	public void onEvent(FeatureTask event) {
		switch(event.eventType){
			case 0:
				if(!isComplete()){
					LevelEndEvent levelEnd = (LevelEndEvent)event;
					
					if(levelEnd.won){
						// No cap is needed: single steps stop exactly at 80, where isComplete
						// blocks any further writes.
						saveProgress(getProgress()+1);
					}
				}
				break;
		}
	}

	@Override
	public String getDescription() {
		return GameMain.formatText("win_levels_task_des", 80);
	}

}
