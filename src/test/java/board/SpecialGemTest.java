/*
 * Turns dealt gems into special types with setTypeAndUpdate and plays them on the level screen.
 * count tallies plain gems of one colour over the fixed 6 by 6 board. Where play must go on,
 * gemCounts asks for 99 of colour 0 so the level is not won. The last test taps the diamond video
 * button and counts gems of type 4.
 */
package board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.bubble.Gem;
import app.gamecore.Constants;
import app.panel.GamePanel;
import app.screens.LevelScreen;
import com.zentafen.three.game.GameMain;
import org.junit.Test;

/**
 * Special gems on a real board: a colour bomb swapped with a neighbour clears that colour and the
 * board comes to rest (ChainAction collects its queued gems); a level won with a special left
 * sets it off in the finish bonus and ends in the victory (BoardScreen.fireSpecials).
 */
public class SpecialGemTest extends LevelHost {
  /**
   * Rows top first, as levelJson reads them: row 3 is "234012", so (2,3) holds colour 4, and row 2
   * is "340123", so (2,2) holds 0.
   */
  private static final String[] BOARD = {"012340", "123401", "234012", "340123", "001034", "012340"};

  private int count(int colour) {
    int n = 0;
    for (int c = 0; c < 6; c++) {
      for (int r = 0; r < 6; r++) {
        Gem gem = cell(c, r).gem;
        // Only plain gems count, so the bomb itself, of type 4, never adds to the tally.
        if (gem != null && gem.type == 0 && gem.color == colour) n++;
      }
    }
    return n;
  }

  @Test
  public void aColourBombSwappedWithANeighbourClearsItsColourAndPlayGoesOn() {
    // With only colours 0 to 3 in the refills, count(4) reaches 0 only if the colour 4 gems that
    // were dealt are all cleared.
    LevelScreen level = play("\"colorCount\":4,\"gemCounts\":{\"0\":99}", BOARD); // refills bring no colour 4
    skipIntro(level);
    // Type 4 is the colour bomb, the same type the diamond test counts.
    cell(2, 2).gem.setTypeAndUpdate(4);
    swap(2, 2, 2, 3); // (2,3) holds colour 4
    settle(level);
    assertEquals(dump(), 0, count(4));
    assertEquals("play goes on", 0, level.state);
  }

  @Test
  public void aLevelWonWithASpecialLeftEndsInTheVictoryAfterTheFinishBonus() {
    // A swap of (2,1) and (3,1) lines up three gems of colour 5 with the last move.
    LevelScreen level = play("\"gemCounts\":{\"5\":3},\"moves\":1", "012340", "123401", "234012", "340123", "552534", "012340");
    GameMain.getProfile().setCurrentLevel(Constants.SKIP_MIN_LEVEL); // a level with the finish bonus
    skipIntro(level);
    // (0,5) is the top-left cell; a gem of type 2 there stays on the board for the finish bonus to
    // set off.
    cell(0, 5).gem.setTypeAndUpdate(2);
    swap(2, 1, 3, 1);
    // Up to 1500 frames for the finish bonus to fire the special and for the victory to follow.
    until(() -> level.finished, 1500);
    assertTrue(level.isWon());
    assertTrue(((GamePanel) app.assets.Assets.panel).victoryPanel.hasParent());
  }

  @Test
  public void aDiamondVideoWatchedInPlayPutsAColourBombOnTheBoard() {
    LevelScreen level = play("\"gemCounts\":{\"0\":99}", BOARD);
    skipIntro(level);
    app.image.DiamondAdsRewardButton diamond = ((app.image.BoosterPanel) app.assets.Assets.panel.getBottomPanel()).adButton;
    until(diamond::isVisible, 300); // shown once a rewarded video is ready
    click(diamond);
    frames(5);
    int bombs = 0;
    // Every cell is read, so every cell has to hold a gem five frames after the click.
    for (int c = 0; c < 6; c++) for (int r = 0; r < 6; r++) bombs += cell(c, r).gem.type == 4 ? 1 : 0;
    assertEquals(dump(), 1, bombs);
  }
}
