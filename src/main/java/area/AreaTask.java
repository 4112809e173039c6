package area;

import com.applovin.exoplayer2.b.g0_2;

import app.screens.GameScreen2;

import popup.BasePopup;

import app.effects4.Task2;

/**
 * {@link Task2} that waits for a {@link Booster} popup to close and then schedules
 * follow-up work for the current area board on the game screen.
 */
public final class AreaTask extends Task2 {
  public int order;
  public boolean active = false;
  /**
   * Booster popup being watched, if any.
   */
  public BasePopup booster;

  public AreaTask(int order) {
    this.order = order;
  }

  @Override
  public final void update(float delta) {
    // The reference is cleared first, so the follow-up work is scheduled only once per closed
    // booster.
    if (this.booster != null && this.booster.closed) {
      this.booster = null;
      final GameScreen2 gameScreen = (GameScreen2) GameScreen2.current;
      // Assumes the current screen is a GameScreen2 whose current area holds an AreaBoard.
      final AreaBoard board = (AreaBoard) gameScreen.pager.getGamePage().content2;
      gameScreen.schedule(new g0_2(18, this, board, gameScreen));
    }

  }

  @Override
  public final void reset() {

  }

  @Override
  public final boolean isDone() {
    return this.active;
  }

  @Override
  public final void start() {
    // Each start makes the task not done again, until AreaButtonRunnable sets active.
    this.active = false;
  }

  @Override
  public final int getPriority() {
    return 9;
  }
}
