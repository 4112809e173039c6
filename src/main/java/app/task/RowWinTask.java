package app.task;

import app.event.FeatureTask;
import app.event.LevelEndEvent;
import com.zentafen.three.game.GameMain;

/**
 * Task specifying the goal for winning levels in a row without any single lose, such as <win 10 levels in a row>
 */
public abstract class RowWinTask extends Task2{

	public RowWinTask(int target) {
		// Both streak variants share the id "w_l_i_row" and so share one counter.
		super("w_l_i_row", target);
	}

	@Override
	public void onEvent(FeatureTask event) {
		// Once the task is complete, neither wins nor losses change the stored streak.
		if(!isComplete()){

			switch(event.eventType){
				case 0:
					LevelEndEvent levelEnd = (LevelEndEvent)event;
					if(levelEnd.won){
						// A step of 1 lands exactly on the goal, so no cap is needed before
						// isComplete() stops further counting.
						saveProgress(getProgress()+1);
					}
					break;
				case 1:
					// Event type 1 clears the streak; this event is never cast.
					reset();
					break;
			}
		}
	}

	@Override
	public String getDescription() {
		return GameMain.formatText("win_levels_in_a_row_task_des", goal);
	}
	
	/**
	 * <win 10 levels in a row>
	 */
	public static final class ShortWinStreakTask extends RowWinTask{

		public ShortWinStreakTask() {
			super(10);
		}
	}
	
	/**
	 * <win 15 levels in a row>
	 */
	public static final class LongWinStreakTask extends RowWinTask{

		public LongWinStreakTask() {
			super(15);
		}
	}
}
