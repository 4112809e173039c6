/*
 * Counts gems of one color toward a goal that is saved between sessions, on each type-0 event,
 * which is cast to a level end event. Each goal key whose color matches and whose kind is in the
 * listed set adds its count. The sum is added to stored progress, capped at the goal. The three
 * nested subclasses fix the id, target, color and text key.
 */
package app.task;

import app.event.FeatureTask;
import app.event.LevelEndEvent;
import app.goal.GoalStats.GoalKey;
import com.zentafen.three.game.GameMain;

/**
 * Task specifying colored gems goal, such as <collect 850 pink gems>
 */
public abstract class ColoredGemTask extends Task2{

	/**
	 * Compared with each goal key's color, and only equal colors are counted.
	 */
	public int gemColor;
	/**
	 * Translation key for the color name, inserted into the description text.
	 */
	public String descriptionKey;

	public ColoredGemTask(String taskId, int target, int gemColor, String descriptionKey) {
		super(taskId, target);
		this.gemColor = gemColor;
		this.descriptionKey = descriptionKey;
	}

	@Override
	public void onEvent(FeatureTask event) {
		switch(event.eventType){
			case 0:
				if(!isComplete()){
					LevelEndEvent levelEnd = (LevelEndEvent)event;
					
					int gemCount = 0;
					// Sums over every key: two matching keys with counts 4 and 6 give 10, while
					// keys of other kinds fall through the switch and add nothing.
					for(GoalKey item : levelEnd.goalCounts.keySet()){
						if(item.color != gemColor)
							continue;
						switch(item.kind){
							case 0:
							case 1:
							case 2:
							case 3:
							case 5:
							case 8:
							case 9:
								gemCount += levelEnd.goalCounts.get(item);
								break;
						}
					}
					
					if(gemCount > 0){
						// The cap matters because isComplete tests equality: at 840 of 850, adding
						// 25 stores 850, not 865, which would never equal the goal.
						saveProgress(Math.min(getProgress()+gemCount, goal));
					}
				}
				break;
		}
	}

	@Override
	public String getDescription() {
		return GameMain.formatText("collect_colored_gem_task_des", goal, GameMain.translate(descriptionKey));
	}
	
	/**
	 * <collect 850 pink gems>
	 */
	public static final class PinkGemTask extends ColoredGemTask{

		public PinkGemTask() {
			super("c_c_g_pink", 850, 0, "collect_colored_gem_task_pink");
		}
	}
	
	/**
	 * <collect 1000 yellow gems>
	 */
	public static final class YellowGemTask extends ColoredGemTask{

		public YellowGemTask() {
			super("c_c_g_yellow", 1000, 1, "collect_colored_gem_task_yellow");
		}
	}
	
	/**
	 * <collect 750 blue gems>
	 */
	public static final class BlueGemTask extends ColoredGemTask{

		public BlueGemTask() {
			super("c_c_g_blue", 750, 2, "collect_colored_gem_task_blue");
		}
	}

}
