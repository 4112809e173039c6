/*
 * Adds the level's goal counts of kind 4 to stored progress toward 35, on type-0 events cast to
 * level end events, until the goal is reached.
 */
package app.task;

import app.event.FeatureTask;
import app.event.LevelEndEvent;
import app.goal.GoalStats.GoalKey;
import com.zentafen.three.game.GameMain;

/**
 * Task specifying collecting 35 hyper gems
 */
public final class HyperGemTask extends Task2 {

	public HyperGemTask() {
		super("c_h_g", 35);
	}

	@Override
	public void onEvent(FeatureTask event) {
		switch(event.eventType){
			case 0:
				if(!isComplete()){
					LevelEndEvent levelEnd = (LevelEndEvent)event;
					
					int gemCount = 0;
					for(GoalKey item : levelEnd.goalCounts.keySet()){
						switch(item.kind){
							case 4:
								gemCount += levelEnd.goalCounts.get(item);
								break;
						}
					}
					
					if(gemCount > 0){
						// Capped at the goal so the equality test in isComplete can become true:
						// 30 plus 8 stores 35.
						saveProgress(Math.min(getProgress()+gemCount, goal));
					}
				}
				break;
		}
	}

	@Override
	public String getDescription() {
		return GameMain.formatText("collect_hyper_gem_task_des", 35);
	}

}
