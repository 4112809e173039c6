/*
 * Checks the level screen's shuffle with boards dealt by the test. colours reads the gem colours
 * into a [column][row] grid, hasRun looks for three of a colour in a line and hasMove tries every
 * neighbour swap on a copy of the grid. The first test deals alternating rows with no move and
 * expects the same gems rearranged into a board with a move and no run. The second deals a board
 * where each of six colours appears twice, so no three can ever line up, and expects it left as
 * dealt and the level lost.
 */
package board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.bubble.Gem;
import app.screens.LevelScreen;
import app.state.GameState;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

/**
 * A board without a possible swap is shuffled by the level screen
 * (BoardScreen.play → showBonus → BoardGroup.shuffleBoard(true)): the same gems, no run, and a
 * swap that makes one. A board whose gems can never make a run is not shuffled and the level ends.
 */
public class ShuffleTest extends LevelHost {

  private int[][] colours(int columns, int rows) {
    int[][] colours = new int[columns][rows];
    // Every cell must hold a gem, since its colour is read without a null check.
    for (int c = 0; c < columns; c++) for (int r = 0; r < rows; r++) colours[c][r] = cell(c, r).gem.color;
    return colours;
  }

  private static boolean hasRun(int[][] g) {
    for (int c = 0; c < g.length; c++) {
      for (int r = 0; r < g[0].length; r++) {
        // Only runs going right and going up are tested from each cell; every run starts at its
        // lowest, leftmost cell, so each is still found.
        if (c + 2 < g.length && g[c][r] == g[c + 1][r] && g[c][r] == g[c + 2][r]) return true;
        if (r + 2 < g[0].length && g[c][r] == g[c][r + 1] && g[c][r] == g[c][r + 2]) return true;
      }
    }
    return false;
  }

  private static boolean hasMove(int[][] g) {
    for (int c = 0; c < g.length; c++) {
      for (int r = 0; r < g[0].length; r++) {
        // Only the right and upper neighbours are tried, since a swap with a left or lower
        // neighbour is the same swap seen from the other cell.
        for (int[] d : new int[][] {{1, 0}, {0, 1}}) {
          if (c + d[0] >= g.length || r + d[1] >= g[0].length) continue;
          int[][] s = new int[g.length][];
          // Each trial swaps on a fresh copy of the rows, so g stays as read for the next trial.
          for (int i = 0; i < g.length; i++) s[i] = g[i].clone();
          s[c][r] = g[c + d[0]][r + d[1]];
          s[c + d[0]][r + d[1]] = g[c][r];
          if (hasRun(s)) return true;
        }
      }
    }
    return false;
  }

  private Set<Gem> gems(int columns, int rows) {
    Set<Gem> gems = new HashSet<>();
    // The set is compared with Gem's equals and hashCode, so equal sets before and after show the
    // same gems are on the board.
    for (int c = 0; c < columns; c++) for (int r = 0; r < rows; r++) gems.add(cell(c, r).gem);
    return gems;
  }

  @Test
  public void aBoardWithoutAMoveIsShuffledIntoOneWithAMoveAndNoRun() {
    LevelScreen level = play("", "010101", "232323", "010101", "232323", "010101", "232323");
    // The dealt board must have no move, otherwise the shuffle would have no cause to run.
    assertFalse(hasMove(colours(6, 6)));
    Set<Gem> before = gems(6, 6);
    skipIntro(level);
    // Judged as dealt, while the gems still slide to their new cells.
    until(() -> hasMove(colours(6, 6)), 10);
    assertFalse("no run after the shuffle\n" + dump(), hasRun(colours(6, 6)));
    assertEquals("the same gems, rearranged", before, gems(6, 6));
    assertEquals("play goes on", 0, level.state);
  }

  @Test
  public void aBoardThatCanNeverMakeARunEndsTheLevelLost() {
    LevelScreen level = play("", "0123", "4501", "2345");
    skipIntro(level);
    until(() -> level.finished, 400);
    assertEquals("not shuffled\n" + dump(), "0123\n4501\n2345\n", dump());
    assertFalse(level.isWon());
    assertTrue(GameState.finished);
    // The last popup pushed must be the lose screen.
    assertTrue(app.popup.PopupManager.getInstance().popups.getLast() instanceof popup.LoseScreen);
  }
}
