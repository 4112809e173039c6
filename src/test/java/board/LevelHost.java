/*
 * Test base that boots the game through GameHost, starts level 1 from the world map and swaps in a
 * level file written by the test, then drives it with frames and taps. play resets the game's
 * static state, launches, starts the level, runs the loader and waits for the LevelScreen, keeping
 * BoardGroup's instance in board. levelJson and drops build the JSON that load writes to a temp
 * world for BoardConfig.startBoard. The cell, tap and dump helpers read board and
 * BoardConfig.level, so play must run before them.
 */
package board;

import app.experiment.ExperimentHandler;
import app.screens.LevelScreen;
import app.scene.Cell;
import app.state.GameState;
import app.worldmap.LevelButtonList;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.zentafen.three.game.GameMain;
import config.BoardConfig;
import grid.GridMath;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;

/**
 * Plays a level built for the test on the game's own level screen: the game is launched, level 1
 * is started from the world map as a tap on its button does, and the level read for it is
 * replaced by the test's level file (read by BoardConfig.startBoard, as races and PvP load
 * theirs) before the level screen is built.
 */
public abstract class LevelHost extends host.GameHost {
  /**
   * Set by play; tapCell, onScreen, cell and dump read it, so they need play to have run first.
   */
  protected BoardGroup board;

  /**
   * A level file (BoardConfig's format): rows[0] is the top row. Each character is a cell: a digit
   * is a plain gem of that colour, 'B' a box (upper state 3) without a gem, 'x' no cell. extra adds
   * JSON keys, which win over the defaults.
   */
  public static String levelJson(String extra, String... rows) {
    // Every row is taken to be as long as rows[0]; the column loop reads each row at every column
    // index up to that length.
    int columns = rows[0].length();
    StringBuilder layout = new StringBuilder();
    for (int c = 0; c < columns; c++) {
      layout.append(c == 0 ? "[" : ",[");
      for (int r = 0; r < rows.length; r++) {
        // Columns are written bottom row first: r counts up from the last string, so for rows
        // {"01","23"} column 0 holds the value of '2' and then of '0'.
        char ch = rows[rows.length - 1 - r].charAt(c);
        // A digit d becomes d << 18 with the 0x20000 bit set, so '5' gives 1310720 | 131072 =
        // 1441792; 'B' packs 30 << 21 with the same bit and 3; 'x' writes 0.
        int value = ch == 'x' ? 0 : ch == 'B' ? 30 << 21 | 0x20000 | 3 : (ch - '0') << 18 | 0x20000;
        layout.append(r == 0 ? "" : ",").append(value);
      }
      layout.append(']');
    }
    // The reader takes the first of two equal keys, so the extra keys come before the defaults.
    return "{" + (extra.isEmpty() ? "" : extra + ",") + "\"columns\":" + columns + ",\"rows\":" + rows.length
        + ",\"colorCount\":5,\"hasPreset\":true,\"goalType\":4,\"moves\":20,\"layout\":[" + layout + "]}";
  }

  /** Level objects: the plain gems of the given colours drop, in order, into that column. */
  public static String drops(int column, int... colours) {
    StringBuilder items = new StringBuilder();
    // Each item is the pair [0,colour], with a comma before every item but the first; drops(2, 1,
    // 3) gives the items [0,1],[0,3].
    for (int colour : colours) items.append(items.length() == 0 ? "" : ",").append("[0,").append(colour).append(']');
    return "{\"type\":2,\"column\":" + column + ",\"items\":[" + items + "]}";
  }

  /** Loads a level file as the one current, through a world "t" of one level in a temp folder. */
  public static void load(String json) {
    // nanoTime in the folder name keeps each load's folder apart from those of earlier loads.
    FileHandle dir = Gdx.files.absolute(System.getProperty("java.io.tmpdir") + "/board-test-" + System.nanoTime());
    dir.child("worlds.json").writeString("{\"worlds\":[{\"name\":\"t\",\"index\":0,\"levels\":[1]}]}", false);
    dir.child("t/1.json").writeString(json, false);
    // startBoard resolves every file through dir::child, so it reads worlds.json and t/1.json from
    // this folder; the folder is deleted only after the call returns.
    BoardConfig.startBoard(dir::child, "t", 1);
    dir.deleteDirectory();
  }

  /** Launches the game and plays the level on the level screen; returns once the board is dealt. */
  protected LevelScreen play(String extra, String... rows) {
    return play(() -> load(levelJson(extra, rows)));
  }

  /** Launches the game and plays the level that load makes current, as play(extra, rows) does. */
  protected LevelScreen play(Runnable load) {
    // A fresh process: new game singletons and no goals of an earlier level.
    GameMain.instance = new GameMain();
    ExperimentHandler.instance = null;
    for (Map<?, ?> goals : new Map<?, ?>[] {GameState.roomStates, GameState.pendingRewards, GameState.itemLocks,
        GameState.playerScores, GameState.listeners, GameState.boosterUses, GameState.animationStates, GameState.tokenCounts}) {
      // These maps are static and would carry an earlier test's entries into this one, so they are
      // emptied before the launch.
      goals.clear();
    }
    start(com.zentafen.three.game.AndroidLauncher.class);
    // Thirty frames let the loading screens hand over before the level start task runs.
    frames(30);
    new LevelButtonList.LevelStartTask(1).run();
    load.run();
    // Up to 200 frames for the level screen to be shown; until throws an AssertionError past that.
    until(() -> screen() instanceof LevelScreen, 200);
    board = BoardGroup.getInstance();
    return (LevelScreen) screen();
  }

  /** A frame that a failure broke off leaves its batch open; it is closed for the next test. */
  @After
  public void closeBrokenFrame() {
    // A null activity means start never ran in this test, so there is no stage to close.
    if (activity == null) return;
    for (Stage stage : stages()) {
      // libGDX's batch throws when begin is called while it is still drawing, so a batch left open
      // would fail the next frame drawn with it.
      if (stage.getBatch().isDrawing()) stage.getBatch().end();
    }
  }

  /** Runs frames until the condition holds; fails after max frames. */
  protected void until(BooleanSupplier done, int max) {
    // The condition is checked before each frame, so one that already holds runs no frame; with
    // max 10, ten frames run before the failure.
    for (int i = 0; !done.getAsBoolean(); i++) {
      if (i >= max) throw new AssertionError("not reached in " + max + " frames");
      frames(1);
    }
  }

  /** The level's intro (state 1): the goal badge is tapped away, as a player may, and play begins. */
  protected void skipIntro(LevelScreen level) {
    // click fires straight at the badge, so where the badge sits on the screen does not matter.
    click(ui.overlay.OverlayController.instance.flyingBadge);
    until(() -> level.state != 1, 400);
  }

  /** Taps the centre of a cell. */
  protected void tapCell(int column, int row) {
    Vector2 at = onScreen(column, row);
    tap(at.x, at.y);
  }

  /** The centre of a cell in screen pixels. */
  protected Vector2 onScreen(int column, int row) {
    // Half a cell added to the cell's corner gives its centre, which goes from board-local to
    // stage coordinates and then to the screen coordinates that tap takes.
    float half = BoardConfig.cellSize() / 2;
    Vector2 at = board.localToStageCoordinates(new Vector2(GridMath.cellX(column) + half, GridMath.rowToY(row) + half));
    return board.getStage().stageToScreenCoordinates(at);
  }

  /**
   * A touch down and up on the actor, sent to it as the stage sends a tap that hits it (the
   * actor's place on the screen is not checked).
   */
  protected void click(Actor actor) {
    Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    // A touch down then a touch up, with one frame run only after both.
    for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
      InputEvent event = new InputEvent();
      event.setType(type);
      event.setStage(actor.getStage());
      event.setStageX(at.x);
      event.setStageY(at.y);
      // fire hands the event to the actor and its ancestors without the stage's hit test, so an
      // actor covered by another still gets it.
      actor.fire(event);
    }
    frames(1);
  }

  /** The player's move: a tap on one gem, then on its neighbour. */
  protected void swap(int c1, int r1, int c2, int r2) {
    tapCell(c1, r1);
    tapCell(c2, r2);
  }

  protected Cell cell(int column, int row) {
    return board.getCell(column, row);
  }

  /** Runs frames until no gem moves and no clear is pending. */
  protected void settle(LevelScreen level) {
    // The two frames first let a move just made start before isIdle is asked; without them the
    // wait could end at once on a board not yet moving.
    frames(2);
    until(level::isIdle, 600);
  }

  /** The board, top row first: colour digits for plain gems, letters a.. for types 1.., '-' empty. */
  protected String dump() {
    StringBuilder out = new StringBuilder();
    // r runs from the top row down, so the text reads like levelJson's rows: the board
    // "0123","4501","2345" dumps as "0123\n4501\n2345\n".
    for (int r = BoardConfig.level.rows - 1; r >= 0; r--) {
      for (int c = 0; c < BoardConfig.level.columns; c++) {
        Cell cell = cell(c, r);
        // A cell that is not ready prints 'x', like levelJson's missing cell; a gem of type 2
        // prints 'b' and one of type 4 prints 'd'.
        out.append(!cell.ready ? 'x' : cell.gem == null ? '-'
            : cell.gem.type == 0 ? (char) ('0' + cell.gem.color) : (char) ('a' + cell.gem.type - 1));
      }
      out.append('\n');
    }
    return out.toString();
  }
}
