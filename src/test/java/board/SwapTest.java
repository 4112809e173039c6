/*
 * Plays the swap that lines up three gems of colour 5 in row 1, once by two taps and once by a
 * drag, on a level kept going by its 99 gems of colour 0. The tests read BoardGroup's selection
 * after the swap, and for the drag that one of the 20 moves levelJson gives by default was spent.
 */
package board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.screens.LevelScreen;
import app.state.GameState;
import com.badlogic.gdx.math.Vector2;
import org.junit.Test;

/**
 * A tap selects a gem and a tap on its neighbour swaps the two (SwipeListener →
 * BoardGroup.select/trySwap); the swap takes the selection away, so the next tap selects again. A
 * finger dragged from a gem onto its neighbour swaps them too.
 */
public class SwapTest extends LevelHost {

  @Test
  public void aTapAfterASwapSelectsTheGemItHits() {
    // A swap of (2,1) and (3,1) lines up three gems of colour 5 in row 1.
    LevelScreen level = play("\"gemCounts\":{\"0\":99}", "012340", "123401", "234012", "340123", "552534", "012340");
    skipIntro(level);
    swap(2, 1, 3, 1);
    // (2,1) was the first cell tapped, so the swap has to clear its selection.
    assertFalse("nothing stays selected", board.isSelected(2, 1));
    // settle lets the cascade end, so the next tap is taken as a selection rather than ignored
    // during motion.
    settle(level);
    tapCell(2, 2);
    assertTrue(board.isSelected(2, 2));
  }

  @Test
  public void aGemDraggedOntoItsNeighbourSwapsWithIt() {
    LevelScreen level = play("\"gemCounts\":{\"0\":99}", "012340", "123401", "234012", "340123", "552534", "012340");
    skipIntro(level);
    Vector2 from = onScreen(2, 1);
    Vector2 to = onScreen(3, 1);
    swipe(from.x, from.y, to.x, to.y);
    // levelJson's default moves is 20, so 19 means exactly one move was played by the drag.
    assertEquals("the drag played the move", 19, GameState.startMoves);
    assertFalse("nothing stays selected", board.isSelected(2, 1));
  }
}
