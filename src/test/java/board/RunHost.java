/*
 * Extends LevelHost for tests that start at the launch rather than inside a level. launch ends the
 * last run with GameMain.dispose, clears the static singletons and TaskScheduler's queues, starts
 * the launcher again and accepts the terms when they are shown. button and find search an actor
 * tree depth first, by the action a ButtonClick runs or by class. tapOn sends a real screen tap at
 * an actor's centre, unlike LevelHost.click, and closePopups empties the process-wide popup stack
 * after each test.
 */
package board;

import app.effects4.TaskScheduler;
import app.popup.PopupManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.zentafen.three.game.GameMain;
import org.junit.After;

/**
 * LevelHost for jobs that run from the launch: a fresh process on the same device, taps on the
 * actors the screens show, and the popups of a run gone with it.
 */
public abstract class RunHost extends LevelHost {

  /**
   * A fresh process on the same device: the last run ends as the game ends it (GameMain.dispose),
   * the singletons it keeps outside the game are new, and no task of the last run is queued; the
   * device's files and preferences stay.
   */
  protected void launch() {
    // dispose runs only when a game exists and Gdx.app is set, so a first launch with nothing
    // running skips it.
    if (GameMain.instance != null && Gdx.app != null) GameMain.instance.dispose();
    GameMain.instance = new GameMain();
    app.experiment.ExperimentHandler.instance = null;
    app.contest.EndOfContentContest.instance = null;
    app.state.AppState.instance = null;
    app.platform.PvpLoadingScreen.instance = null;
    app.screens.TournamentScreen.instance = null;
    app.race.RaceHandler.activeRace = null;
    app.leaderboard.ContestManager.current = null;
    // Tasks queued by the last run would otherwise run in the new run's frames.
    TaskScheduler.pending.clear();
    TaskScheduler.activeTasks.clear();
    TaskScheduler.showTickets = false;
    start(com.zentafen.three.game.AndroidLauncher.class);
    // Sixty frames let the launch reach its first screen before the terms button is looked for.
    frames(60);
    // tap returns whether it found the button, and the extra frames run only for a player who had
    // to accept.
    if (tap("entrance_accept")) frames(30); // a new player accepts the terms first
  }

  /** The popup manager is a singleton of the process: a run's popups leave with the run. */
  @After
  public void closePopups() {
    while (!PopupManager.getInstance().popups.isEmpty()) PopupManager.getInstance().popups.pop().remove();
  }

  /** The first actor under root whose button click runs an action that matches. */
  protected static Actor button(Actor root, java.util.function.Predicate<Runnable> action) {
    for (com.badlogic.gdx.scenes.scene2d.EventListener l : root.getListeners()) {
      // A match on root itself wins over any match among its children.
      if (l instanceof app.input.ButtonListeners.ButtonClick && action.test(((app.input.ButtonListeners.ButtonClick) l).action)) return root;
    }
    if (root instanceof Group) {
      for (Actor child : ((Group) root).getChildren()) {
        // Children are tried in order, and the first match below the first child that has one ends
        // the search.
        Actor found = button(child, action);
        if (found != null) return found;
      }
    }
    // null when nothing under root matches, which is also the answer for a leaf actor without such
    // a listener.
    return null;
  }

  /** A finger down and up at the centre of the actor on the screen. */
  protected void tapOn(Actor actor) {
    // Unlike click, this goes through screen coordinates, so the stage's hit test decides which
    // actor receives the tap.
    Vector2 at = actor.getStage().stageToScreenCoordinates(
        actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
    tap(at.x, at.y);
  }

  /** The first actor of the type on the screen's stages, depth first. */
  protected <T> T find(Class<T> type) {
    for (Stage stage : stages()) {
      // Stages are searched in the order stages() gives them, so a match on an earlier stage hides
      // one on a later stage.
      T found = find(stage.getRoot(), type);
      if (found != null) return found;
    }
    // Throws instead of returning null, so a missing actor fails the test at this call.
    throw new AssertionError("no " + type.getSimpleName() + " on the screen");
  }

  private static <T> T find(Actor actor, Class<T> type) {
    if (type.isInstance(actor)) return type.cast(actor);
    if (actor instanceof Group) {
      for (Actor child : ((Group) actor).getChildren()) {
        T found = find(child, type);
        if (found != null) return found;
      }
    }
    return null;
  }
}
