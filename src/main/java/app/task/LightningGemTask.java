/*
 * Adds the level's goal counts of kinds 2 and 3 to stored progress toward 150 on type-0 events,
 * which are treated as level ends, and stops once progress equals the goal.
 */
package app.task;

import app.event.FeatureTask;
import app.event.LevelEndEvent;
import app.goal.GoalStats.GoalKey;
import com.zentafen.three.game.GameMain;

/** 
 * Task specifying collecting 150 lightning gems
 */
public final class LightningGemTask extends Task2 {

	public LightningGemTask() {
		super("c_l_g", 150);
	}

	@Override
	public void onEvent(FeatureTask event) {
		switch(event.eventType){
			case 0:
				if(!isComplete()){
					LevelEndEvent levelEnd = (LevelEndEvent)event;
					
					int gemCount = 0;
					// Both kinds feed one sum, so 3 of kind 2 and 4 of kind 3 add 7.
					for(GoalKey item : levelEnd.goalCounts.keySet()){
						switch(item.kind){
							case 2:
							case 3:
								gemCount += levelEnd.goalCounts.get(item);
								break;
						}
					}
					
					if(gemCount > 0){
						// Capped so that 148 plus 7 stores 150, matching isComplete's equality
						// test.
						saveProgress(Math.min(getProgress()+gemCount, goal));
					}
				}
				break;
		}
	}

	@Override
	public String getDescription() {
		return GameMain.formatText("collect_lightning_gem_task_des", 150);
	}
}
