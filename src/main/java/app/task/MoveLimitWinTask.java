package app.task;

import app.event.FeatureTask;
import app.event.LevelEndEvent;
import com.zentafen.three.game.GameMain;

/**
 * Task specifying the goal for winning 5 levels in limited amount of moves, such as <win 5 levels within 10 moves>
 */
public abstract class MoveLimitWinTask extends Task2{

	public int maxMoves;
	
	public MoveLimitWinTask(int maxMoves) {
		// The goal is always 5, and both variants share the id "w_l_w_m_r", so they share one
		// counter.
		super("w_l_w_m_r", 5);
		this.maxMoves = maxMoves;
	}

	@Override
	public void onEvent(FeatureTask event) {
		switch(event.eventType){
			case 0:
				if(!isComplete()){
					LevelEndEvent levelEnd = (LevelEndEvent)event;
					
					// A win counts only with strictly fewer moves than maxMoves: with 10, a win in
					// 9 moves counts and a win in 10 doesn't.
					if(levelEnd.won && levelEnd.moves < maxMoves){
						saveProgress(getProgress()+1);
					}
				}
				break;
		}
	}

	@Override
	public String getDescription() {
		return GameMain.formatText("win_levels_move_restriction_des", maxMoves);
	}

	/**
	 * <win 5 levels within 10 moves>
	 */
	public static final class TightMoveWinTask extends MoveLimitWinTask{

		public TightMoveWinTask() {
			super(10);
		}
	}
	
	/**
	 * <win 5 levels within 15 moves>
	 */
	public static final class LooseMoveWinTask extends MoveLimitWinTask{

		public LooseMoveWinTask() {
			super(15);
		}
	}
}
