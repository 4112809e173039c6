/*
 * Builds a six-by-six board from strings, clears three gems in row 1 with one swap, lets the board
 * settle, and checks where each gem ended up. Gems above the gap fall, drop sequences refill the
 * column tops, and cells off the board or under a box change the path. before keeps the Gem
 * objects of every cell as dealt, so assertSame proves that a cell holds the very gem that fell,
 * not merely an equal one.
 */
package game.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.bubble.Gem;
import app.scene.Cell;
import app.screens.LevelScreen;
import board.LevelHost;
import org.junit.Test;

/**
 * Once a match is cleared the gems above fall into the gap (BoardGroup.updateBoard's
 * gravity pass, ActorGrid.settle and ActorSlot.advance) and GemSpawner refills each column at its
 * top (here from the level's drop sequences), until every cell of the board holds a gem again.
 */
public class ActorGridTest extends LevelHost {
  /**
   * Indexed [column][row], like cell(c, r).
   */
  private final Gem[][] before = new Gem[6][6];

  /** Plays the board (its row 1 reads 0 0 1 0) and clears row 1's first three cells with a swap. */
  private void clearRow1(String drops, String row3, String row2) {
    // Row strings run top to bottom, so "001034" is row 1: swapping columns 2 and 3 gives 0 0 0 1,
    // a run of colour 0 in columns 0 to 2.
    LevelScreen level = play("\"objects\":[" + drops + "]", "012340", "123401", row3, row2, "001034", "012340");
    // Taken before the intro and the swap, so it holds the gems dealt from the strings.
    for (int c = 0; c < 6; c++) for (int r = 0; r < 6; r++) before[c][r] = cell(c, r).gem;
    skipIntro(level);
    swap(2, 1, 3, 1);
    settle(level);
  }

  private void assertFull() {
    for (int c = 0; c < 6; c++) {
      for (int r = 0; r < 6; r++) {
        Cell cell = cell(c, r);
        // Only cells on the board with upperState 0 must hold a gem; the failure message carries
        // the whole dump.
        if (cell.ready && cell.upperState == 0) assertNotNull("empty " + c + "," + r + "\n" + dump(), cell.gem);
      }
    }
  }

  /** A run of three clears just its three gems and makes no special (MatchChecker → resolveInstant). */
  @Test
  public void aRunOfThreeLeavesTheGemsAboveFallingOneCellAndTheDropsRefillTheTop() {
    clearRow1(drops(0, 1) + "," + drops(1, 2) + "," + drops(2, 3), "234012", "340123");
    // The dump lists rows top to bottom; the new top row 1 2 3 in columns 0 to 2 comes from those
    // columns' drops.
    assertEquals("123340\n012401\n123012\n234123\n340134\n012340\n", dump());
    for (int c = 0; c < 3; c++) {
      // Each gem from row r + 1 now sits one row lower, for rows 1 to 4.
      for (int r = 1; r < 5; r++) assertSame("fell from " + c + "," + (r + 1), before[c][r + 1], cell(c, r).gem);
      assertSame("below the clear nothing moves", before[c][0], cell(c, 0).gem);
    }
    assertSame("a column without a clear keeps its gems", before[4][3], cell(4, 3).gem);
  }

  @Test
  public void gemsFallThroughACellThatIsNotOnTheBoard() {
    // "x" puts column 0 of row 2 off the board.
    clearRow1(drops(0, 1), "234012", "x40123");
    // The gem from row 3 passes the gap at row 2 and lands in row 1; row 4's gem drops to row 3,
    // and the drop of colour 1 arrives at the top.
    assertSame("the gem above the gap lands below it", before[0][3], cell(0, 1).gem);
    assertNull("the gap gets no gem", cell(0, 2).gem);
    assertSame(before[0][4], cell(0, 3).gem);
    assertEquals(1, cell(0, 5).gem.color);
    assertFull();
  }

  @Test
  public void aCellUnderABoxIsFilledFromTheSide() {
    // Row 3 has a box "B" in column 2, so column 2 gets no drop and column 3 gets one instead.
    clearRow1(drops(0, 1) + "," + drops(1, 2) + "," + drops(3, 4), "23B012", "340123");
    assertSame("the gem under the box falls", before[2][2], cell(2, 1).gem);
    assertTrue("the box holds up the gems above it", before[2][4] == cell(2, 4).gem && before[2][5] == cell(2, 5).gem);
    // The box's own cell holds no gem.
    assertNull(cell(2, 3).gem);
    // (2,2), under the box, must still be filled, although the box holds up the gems above it.
    assertFull();
  }
}
