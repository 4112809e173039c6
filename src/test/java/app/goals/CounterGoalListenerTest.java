package app.goals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.assets.Assets;
import app.bubble.Gem;
import app.image.GoalCounter;
import app.image.RewardBar;
import app.panel.GamePanel;
import app.popup.PopupManager;
import app.screens.GameScreen;
import app.screens.LevelScreen;
import app.state.GameState;
import board.LevelHost;
import org.junit.Test;
import popup.LoseScreen;

/**
 * The gems a clear collects count the level's goal down (CounterGoalListener keeps the
 * GameState maps: goal key k and its twin k + 1000000, which the spawners' drop tables read); the
 * level screen then decides: goals met win the level, moves used up with goals unmet lose it.
 */
public class CounterGoalListenerTest extends LevelHost {
  // A swap of (2,1) and (3,1) lines up three gems of colour 5 in row 1.
  private static final String[] BOARD = {"012340", "123401", "234012", "340123", "552534", "012340"};

  private LevelScreen start(String extra) {
    LevelScreen level = play(extra, BOARD);
    skipIntro(level);
    swap(2, 1, 3, 1);
    return level;
  }

  @Test
  public void anIngredientOwedAtTheStartTakesTheOneFreeTopOfANarrowBoard() {
    // Six columns, five topped by a box: only column 5's top gem can become the ingredient.
    play("\"specialCounts\":{\"14\":1}", "BBBBB0", "123401", "234012", "340123", "552534", "012340");
    CounterGoalListener goals = (CounterGoalListener) GoalRegistry.instance.listeners.values().stream()
        .filter(l -> l instanceof CounterGoalListener).findFirst().get();
    Gem top = board.getCell(5, 5).gem;
    for (int deal = 0; deal < 10; deal++) { // each deal shuffles the order of the columns anew
      assertEquals("deal " + deal, 14, top.type);
      top.setType(0);
      goals.onBoardReady(board);
    }
  }

  @Test
  public void collectedGemsCountTheGoalAndItsTwinDownOnce() {
    LevelScreen level = start("\"gemCounts\":{\"5\":10,\"0\":4}");
    RewardBar goalBar = (RewardBar) GameScreen.instance.levelPanel.getUpperPanel().getChild("TARGETS");
    assertTrue("the goal counter shows its gem", ((GoalCounter) goalBar.gemActors.get(5)).icon.hasParent());
    // The three gems fly to the goal counter and count as they land.
    until(() -> (Integer) GameState.pendingRewards.get(5) == 7, 120);
    settle(level);
    assertEquals("the twin follows the goal", 7, GameState.pendingRewards.get(1000005));
    assertEquals("a goal of another colour is left as it was", 4, GameState.pendingRewards.get(0));
    assertEquals("the move is spent", 19, GameState.startMoves);
    assertFalse(GameState.movesEnabled);
    assertEquals(0, level.state);
  }

  @Test
  public void meetingEveryGoalWinsTheLevel() {
    LevelScreen level = start("\"gemCounts\":{\"5\":3}");
    until(() -> GameState.movesEnabled, 120);
    assertEquals(0, GameState.pendingRewards.get(5));
    until(() -> level.finished, 1500);
    assertTrue(level.isWon());
    assertTrue("the victory panel shows", ((GamePanel) Assets.panel).victoryPanel.hasParent());
  }

  @Test
  public void runningOutOfMovesWithAGoalUnmetLosesTheLevel() {
    LevelScreen level = start("\"gemCounts\":{\"5\":4},\"moves\":1");
    until(() -> level.finished, 600);
    assertEquals(1, GameState.pendingRewards.get(5));
    assertEquals(0, GameState.startMoves);
    assertFalse(level.isWon());
    assertTrue(PopupManager.getInstance().popups.getLast() instanceof LoseScreen);
  }

  @Test
  public void theNextLevelCountsItsOwnGoals() {
    LevelScreen first = start("\"gemCounts\":{\"5\":3}");
    // The next level, as the world map starts it while the goals of this one are still held.
    new app.worldmap.LevelButtonList.LevelStartTask(1).run();
    load(levelJson("\"gemCounts\":{\"0\":4}", BOARD));
    until(() -> screen() instanceof LevelScreen && screen() != first, 200);
    assertEquals(4, GameState.pendingRewards.get(0));
    assertFalse(GameState.pendingRewards.containsKey(5));
  }

  @Test
  public void gemsClearedTogetherCountTheTwinDownAsTheGoal() {
    // A swap of (3,2) and (2,2) lines up four gems of colour 5, which join into a line gem at once.
    LevelScreen level = play("\"gemCounts\":{\"5\":10}", "012340", "123401", "235012", "340523", "405234", "015340");
    skipIntro(level);
    swap(3, 2, 2, 2);
    settle(level);
    assertEquals("the twin follows the goal", GameState.pendingRewards.get(5), GameState.pendingRewards.get(1000005));
  }
}
