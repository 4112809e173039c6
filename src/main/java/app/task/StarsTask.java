/*
 * Adds the star count of each type-0 level end event to stored progress, capped at the goal. The
 * two nested subclasses set targets of 60 and 240 but both use the id c_st, so they read and write
 * the same stored counter.
 */
package app.task;

import app.event.FeatureTask;
import app.event.LevelEndEvent;
import com.zentafen.three.game.GameMain;

/**
 * Task specifying stars goal, such as <collect 60 stars>
 */
public abstract class StarsTask extends Task2{
	
	public StarsTask(int target) {
		super("c_st", target);
	}

	@Override
	public void onEvent(FeatureTask event) {
		switch(event.eventType){
			case 0:
				int progress = getProgress();
				if(!isComplete()){
					LevelEndEvent levelEnd = (LevelEndEvent)event;
					if(levelEnd.starCount > 0){
						// A count of zero stars writes nothing, and the cap turns 55 plus 9 into
						// 60 for the small task.
						saveProgress(Math.min(progress+levelEnd.starCount, goal));
					}
				}
				break;
		}
	}
	
	@Override
	public String getDescription(){
		return GameMain.formatText("collect_stars_task_des", goal);
	}

	/**
	 * <collect 60 stars>
	 */
	public static final class SmallStarsTask extends StarsTask{

		public SmallStarsTask() {
			super(60);
		}
	}
	
	/**
	 * <collect 240 stars>
	 */
	public static final class LargeStarsTask extends StarsTask{

		public LargeStarsTask() {
			super(240);
		}
	}
}
