/*
 * Each test deals a fixed 6×6 board of gem colours, makes one swap, and waits up to 90 frames for
 * a special gem of the expected type at the given cell. If it never appears, the assertion error
 * carries a dump of the board. The level JSON can change the outcome, as forceDoubleBomb does for
 * a T shape.
 */
package app.match.resolve;

import app.bubble.Gem;
import app.screens.LevelScreen;
import board.LevelHost;
import org.junit.Test;

/**
 * A player's swap that lines up gems clears them and the shape picks the special gem that
 * the moved gem turns into (MatchChecker hands a run of three to resolveInstant, see ActorGridTest,
 * other shapes to LineMatchResolver, three tied runs to GridMatchResolver; Gem.pendingMove).
 */
public class MatchResolverTest extends LevelHost {

  private LevelScreen start(String extra, String... rows) {
    LevelScreen level = play(extra, rows);
    skipIntro(level);
    return level;
  }

  /** Waits until the cell holds a gem of that type (the special appears after the clear). */
  private void expectType(int column, int row, int type) {
    // The special replaces cleared gems only after the clear plays out, so the check is repeated
    // each frame instead of made once.
    try {
      until(() -> cell(column, row).gem != null && cell(column, row).gem.type == type, 90);
    } catch (AssertionError e) {
      // Keeps the original failure as the cause and adds the board dump.
      throw new AssertionError("no type " + type + " at " + column + "," + row + "\n" + dump(), e);
    }
  }

  @Test
  public void aVerticalFourMakesType2WhereTheMovedGemLands() {
    start("", "012340", "123401", "235012", "340523", "405234", "015340");
    swap(3, 2, 2, 2);
    expectType(2, 2, 2);
  }

  @Test
  public void aHorizontalFourMakesType3() {
    start("", "012340", "123401", "235012", "553523", "401234", "012340");
    swap(2, 3, 2, 2);
    expectType(2, 2, 3);
  }

  @Test
  public void anLShapeMakesType1AtItsCorner() {
    start("", "012340", "123401", "253012", "350123", "425534", "051340");
    swap(1, 0, 1, 1);
    expectType(1, 1, 1);
  }

  @Test
  public void aTShapeMakesType9WhenTheLevelForcesDoubleBombs() {
    // forceDoubleBomb in the level JSON makes a T shape give type 9.
    start("\"forceDoubleBomb\":true", "012340", "123401", "235012", "345123", "451534", "015340");
    swap(2, 0, 2, 1);
    expectType(2, 1, 9);
  }

  @Test
  public void fiveInARowMakesType4() {
    start("", "012340", "123401", "234012", "345123", "552554", "012340");
    swap(2, 2, 2, 1);
    expectType(2, 1, 4);
  }

  @Test
  public void threeTiedRunsMakeOneSpecialPerCrossingAndPerLongRun() {
    // Dealt as preset: two columns joined by a row (an H whose left leg is four long).
    play("", "012340", "123401", "534012", "545123", "555234", "515340");
    try {
      // Two type-1 gems, one per crossing, and one type-2 gem for the four-long leg.
      until(() -> count(1) == 2 && count(2) == 1, 90);
    } catch (AssertionError e) {
      throw new AssertionError(dump(), e);
    }
  }

  private int count(int type) {
    int n = 0;
    // Scans all 36 cells; empty cells are skipped.
    for (int c = 0; c < 6; c++) {
      for (int r = 0; r < 6; r++) {
        Gem gem = cell(c, r).gem;
        if (gem != null && gem.type == type) n++;
      }
    }
    return n;
  }
}
