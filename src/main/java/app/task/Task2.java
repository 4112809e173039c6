package app.task;

import app.event.FeatureTask;
import com.zentafen.three.game.GameMain;

/**
 * Base class of task, a task takes a taskId which is used to store its data, and a target value specifying the
 * goal, such as <collect 60 stars> is specified by a SmallStarsTask having a target value 60
 */
public abstract class Task2 {

	public String taskId;
	public int goal;

	public Task2(String taskId, int goal){
		this.taskId = taskId;
		this.goal = goal;
	}

	/**
	 * Listens to game event
	 * @param event the event to listen to
	 */
	public abstract void onEvent(FeatureTask event);

	/**
	 * Gets a human-readable description of this task, supposed to be used in a textual widget
	 * @return the description
	 */
	public abstract String getDescription();

	/**
	 * Get the progress of this task
	 * @return the progress
	 */
	public final int getProgress(){
		// Progress is stored in preferences under task_counter_ plus the id. A missing key reads
		// as 0, and tasks that share an id share this value.
		return GameMain.getPreferences().getInteger("task_counter_" + taskId, 0);
	}

	/**
	 * Test whether this task is complete or not
	 * @return test result
	 */
	public final boolean isComplete(){
		// This is an exact equality, so progress beyond the goal never reports complete;
		// subclasses cap at the goal or stop there.
		return getProgress() == goal;
	}

	/**
	 * Reset this task
	 */
	public final void reset(){
		// Removing the key makes getProgress() return 0 again.
		GameMain.getPreferences().remove("task_counter_" + taskId);
		GameMain.getPreferences().flush();
	}

	/**
	 * Save new progress value
	 * @param value the new value
	 */
	public final void saveProgress(int value){
		// Flushed on every save so progress persists immediately.
		GameMain.getPreferences().putInteger("task_counter_" + taskId, value).flush();
	}
}
