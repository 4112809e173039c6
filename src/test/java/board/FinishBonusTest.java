/*
 * Drives the end of a level through LevelHost: each test plays a level dealt from BOARD, skips the
 * intro, makes the swap that lines up three gems of colour 5, then runs frames until the finish
 * sequence or the victory and taps the board. win sets the profile's current and max level after
 * the level screen is built and before the swap, so the current level picks a finish with or
 * without the bonus. allowSkip writes the remote_config preference before the level is played.
 * GameState.startMoves is read as the moves left.
 */
package board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.gamecore.Constants;
import app.screens.LevelScreen;
import app.state.GameState;
import com.zentafen.three.game.GameMain;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The end of a level holds play (BoardScreen): once no move is left no swap is played while the
 * board still moves, nor during the finish bonus; with remote config's allow_skip_finish_bonus a
 * tap skips the finish once per level (SwipeListener), and a tap at the end of a level without a
 * finish bonus finds nothing to skip.
 */
public class FinishBonusTest extends LevelHost {
  // A swap of (2,1) and (3,1) lines up three gems of colour 5.
  private static final String[] BOARD = {"012340", "123401", "234012", "340123", "552534", "012340"};

  /** The level won by the first swap, on a level with the finish bonus or, below it, without. */
  private LevelScreen win(int currentLevel) {
    // gemCounts asks for three gems of colour 5, which the first swap supplies, so the level is
    // won on that move with four of its five moves left for the finish.
    LevelScreen level = play("\"gemCounts\":{\"5\":3},\"moves\":5", BOARD);
    GameMain.getProfile().setCurrentLevel(currentLevel);
    // maxLevel is SKIP_MIN_LEVEL in every case, so only currentLevel decides between the level
    // with a finish bonus and the one without.
    GameMain.getProfile().maxLevel = Constants.SKIP_MIN_LEVEL;
    skipIntro(level);
    swap(2, 1, 3, 1);
    return level;
  }

  private void allowSkip() {
    // Mode 0 is Context.MODE_PRIVATE, and commit writes at once, so the value is stored before the
    // level that reads it is played.
    RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", 0).edit()
        .putString("allow_skip_finish_bonus", "true").commit();
  }

  @Test
  public void noSwapIsPlayedOnceNoMoveIsLeftWhileTheBoardMoves() {
    LevelScreen level = play("\"gemCounts\":{\"0\":99},\"moves\":1", BOARD);
    skipIntro(level);
    swap(2, 1, 3, 1);
    // Two frames let the swap start its cascade, so the tap below lands while the board still
    // moves.
    frames(2);
    // With moves 1 the swap spent the last move, and 99 gems of colour 0 cannot be collected, so
    // the level is not won here.
    assertEquals(0, GameState.startMoves);
    assertFalse("the cascade goes on", level.isIdle());
    tapCell(0, 0);
    assertFalse("the tap selects nothing", board.isSelected(0, 0));
    settle(level);
    assertEquals(0, GameState.startMoves);
  }

  @Test
  public void theFinishBonusHoldsPlayToTheVictory() {
    LevelScreen level = win(Constants.SKIP_MIN_LEVEL);
    // The tap waits until the finish sequence exists and its dialog has closed, so it lands inside
    // the finish bonus itself.
    until(() -> level.finishSequence != null && level.finishBonus.dialog.closed, 600);
    tapCell(0, 0);
    assertFalse("the tap selects nothing", board.isSelected(0, 0));
    until(() -> level.finished, 1500);
    assertTrue(level.isWon());
    assertEquals("every move left went to the finish", 0, GameState.startMoves);
  }

  @Test
  public void aTapSkipsTheFinishBonusOncePerLevel() {
    allowSkip();
    // The second round plays a new level after a skip, which shows the skip is available again on
    // the next level.
    for (int round = 0; round < 2; round++) {
      LevelScreen level = win(Constants.SKIP_MIN_LEVEL);
      until(() -> level.finishSequence != null && level.finishBonus.dialog.closed, 600);
      assertFalse(level.finished);
      tapCell(0, 0);
      // finished is checked straight after the tap, so the skip must have ended the level without
      // the rest of the bonus.
      assertTrue("level " + (round + 1) + " skipped to its end", level.finished);
      assertEquals(0, GameState.startMoves);
    }
  }

  @Test
  public void aTapAtTheEndOfALevelWithoutFinishBonusFindsNothingToSkip() {
    allowSkip();
    LevelScreen level = win(1);
    until(() -> level.finished, 600);
    // 300 frames let the victory panel come up before its button is tapped.
    frames(300);
    GameMain.getProfile().maxLevel = Constants.SKIP_MIN_LEVEL; // a level replayed
    tap(555, 1181); // the victory's button, which leads home
    frames(60);
    // The screen has left the level, so the tap reached the victory's button instead of being
    // spent on a skip.
    assertFalse(screen() instanceof LevelScreen);
  }
}
