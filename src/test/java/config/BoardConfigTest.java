/*
 * Checks BoardConfig's two ways of reading a level, and that the board dealt from it matches the
 * file. loadLevel reads the profile's current level, and startBoard reads a named world's level
 * through a file lookup. Each load runs inside LevelHost's play, so the level screen is built from
 * the BoardConfig.level it leaves behind; cells are then inspected through cell(column, row). The
 * results sit in static state (BoardConfig.level, GameState.startMoves, GameState.pendingRewards),
 * which the assertions read after play returns.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.bubble.Gem;
import app.state.GameState;
import board.LevelHost;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.zentafen.three.game.GameMain;
import game.data.ItemList;
import java.util.Map;
import org.junit.Test;

/**
 * BoardConfig reads a level file (loadLevel for the player's level,
 * startBoard for a world's level), and the level screen deals the board from it
 * (BoardGroup.setupLevel: bit 17 on board, type bits 21-27, colour bits 18-20).
 */
public class BoardConfigTest extends LevelHost {
  /** The test levels under src/test/resources/levels: world "t" lists levels 7 (a file) and 8 (none). */
  private static void startTestWorld(int level) {
    // The lambda maps each level file name to a classpath resource under levels/, so the test
    // levels need no game assets. Level 1 of world "t" is its level 7 and level 2 is level 8,
    // which has no file.
    BoardConfig.startBoard(name -> Gdx.files.classpath("levels/" + name), "t", level);
  }

  @Test
  public void loadLevelReadsThePlayersLevelFileAndTheBoardFollowsItsLayout() {
    play(() -> {
      GameMain.getProfile().setCurrentLevel(2);
      BoardConfig.loadLevel(); // World 1/2.json: corners off the board, every other cell random
    });
    BoardConfig level = BoardConfig.level;
    assertEquals(9, level.columns);
    assertEquals(9, level.rows);
    assertEquals(5, level.colorCount);
    assertEquals(4, level.goalType);
    assertEquals(22, level.moves);
    assertEquals(Map.of(0, 15, 1, 15), level.gemCounts);
    // The corner is off the board: not ready, and (8,8) likewise holds no gem.
    assertFalse(cell(0, 0).ready);
    assertNull(cell(8, 8).gem);
    Gem random = cell(4, 4).gem;
    assertTrue(cell(4, 4).ready);
    // A random cell gets a plain gem (type 0) with a colour below colorCount, here 0 to 4.
    assertTrue("a random gem is plain, of a colour in play", random.type == 0 && random.color < 5);
    // The level's moves are also copied to GameState.startMoves.
    assertEquals(22, GameState.startMoves);
  }

  @Test
  public void theLayoutBitsGiveEachCellItsGemAndTheRestOfTheFileItsLevel() {
    play(() -> startTestWorld(1));
    assertEquals(2, cell(1, 1).gem.type);
    assertEquals(3, cell(1, 1).gem.color);
    assertEquals(1, cell(3, 3).gem.type);
    assertEquals(1, cell(3, 3).gem.color);
    // The layout array is indexed [column][row] with row 0 at the bottom, so the file's colour 2
    // at [2][2] appears at cell (2,2).
    assertEquals("layout[column][row], row 0 at the bottom", 2, cell(2, 2).gem.color);
    assertFalse("bit 17 clear: no cell", cell(0, 4).ready);
    Gem random = cell(4, 0).gem, anyColour = cell(0, 0).gem;
    assertTrue("type 31 deals a plain gem", random.type == 0 && random.color < 4);
    // Type 31 and colour 7 ask for a random choice; with colorCount 4 the colour falls in 0 to 3.
    assertTrue("colour 7 takes a colour in play", anyColour.type == 0 && anyColour.color < 4);
    BoardConfig level = BoardConfig.level;
    assertEquals(4, level.colorCount);
    assertTrue(level.hasPreset);
    assertEquals(Map.of(1, 2), level.spawnLimits);
    ItemList drops = (ItemList) level.objects.get(0);
    assertEquals(4, drops.column);
    // A drop item packs type and colour into a short: type 1 and colour 3 give 1 | 3 << 8 = 769.
    assertEquals("type in the low byte, colour in the high one", (short) (1 | 3 << 8), drops.items.get(1));
    assertEquals(17, GameState.startMoves);
    // The file's reward lands in GameState.pendingRewards, 12 under key 2.
    assertEquals(12, GameState.pendingRewards.get(2));
  }

  @Test
  public void aLevelWithoutAFileFailsAndLeavesTheCurrentLevel() {
    play(() -> startTestWorld(1));
    BoardConfig current = BoardConfig.level;
    try {
      startTestWorld(2);
      fail("level 2 of world t has no file");
    } catch (GdxRuntimeException e) {
      // The exception message names the missing file, t/8.json.
      assertTrue(e.getMessage(), e.getMessage().contains("t/8.json"));
    }
    // The failed read leaves BoardConfig.level at the level loaded before it.
    assertSame(current, BoardConfig.level);
  }

  @Test
  public void theGenericRaceReadsItsBoardsFromWorldsTwentyThreeToTwentyEightAndLevelThirtyOneIsInWorldThree() {
    play(() -> {
      // Reads board 96 of "World 24" through the lookup built here; that level's goal type is 3.
      BoardConfig.startBoard(new com.yandex.div2.f_2(4), "World 24", 96); // the race's furthest position
      assertEquals(3, BoardConfig.level.goalType);
      // Level 31 through loadLevel must make "World 3" the profile's current world and report 31
      // levels in total.
      GameMain.getProfile().setCurrentLevel(31);
      BoardConfig.loadLevel();
    });
    assertEquals("World 3", GameMain.getProfile().currentWorld.name);
    assertEquals(31, GameMain.getGameInfo().getTotalLevels());
  }
}
