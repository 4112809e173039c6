package app.screens;

import app.experiment.ExperimentHandler;
import app.effects4.TaskScheduler;
import app.input.ButtonListeners;
import app.popup.PopupManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.zentafen.three.game.AndroidLauncher;
import com.zentafen.three.game.GameMain;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Plays the program to its home screen (GameScreen2) as a player does; finds and taps what it shows. */
public abstract class HomeHost extends host.GameHost {

  /**
   * A fresh process on a fresh device, up to the entrance, whose terms a new player accepts first; a
   * test may then set preferences before home().
   */
  protected void entrance() {
    launch();
    if (tap("entrance_accept")) frames(30);
  }

  /** A fresh process on a fresh device, up to the entrance's first screen. */
  protected void launch() {
    GameMain.instance = new GameMain();
    ExperimentHandler.instance = null;
    // a new process holds no race or leaderboard week of an earlier run (the device's files do)
    app.race.RaceHandler.activeRace = null;
    app.leaderboard.ContestManager.current = null;
    BaseScreen.current = null; // nor the home screen and areas it built
    area.AreaRegistry.instance = null;
    // none open in a new process (a popup left by a test that quit would hold the shared screen)
    PopupManager.getInstance().popups.forEach(Actor::remove);
    PopupManager.getInstance().popups.clear();
    PopupManager.getInstance().pending.clear();
    TaskScheduler.activeTasks.clear();
    TaskScheduler.pending.clear();
    TaskScheduler.showTickets = false; // nor the tickets of a level won before
    start(AndroidLauncher.class);
    frames(30);
  }

  /** From the entrance to home, with the first-play tutorial closed by back (home.txt). */
  protected void home() {
    tap(360, 474); // the entrance's play button
    until(() -> screen() instanceof GameScreen2, 120);
    for (int i = 0; i < 120 && !tutorial(); i++) frames(1);
    if (tutorial()) {
      back();
      until(() -> !tutorial(), 120);
    }
    frames(30);
  }

  private boolean tutorial() {
    return ((GameScreen2) screen()).tutorialOverlay.isLayerVisible();
  }

  /** The first visible actor of that class on the screen's stages. */
  protected <T extends Actor> T find(Class<T> type) {
    return type.cast(first(a -> type.isInstance(a)));
  }

  /** The first visible actor under root whose button click runs an action that matches. */
  protected static Actor button(Actor root, Predicate<Runnable> action) {
    return first(root, a -> {
      for (EventListener l : a.getListeners()) {
        if (l instanceof ButtonListeners.ButtonClick && action.test(((ButtonListeners.ButtonClick) l).action)) return true;
      }
      return false;
    });
  }

  private Actor first(Predicate<Actor> match) {
    for (Stage stage : stages()) {
      Actor found = first(stage.getRoot(), match);
      if (found != null) return found;
    }
    return null;
  }

  /** The first visible actor under actor that matches. */
  protected static Actor first(Actor actor, Predicate<Actor> match) {
    if (!actor.isVisible()) return null;
    if (match.test(actor)) return actor;
    if (actor instanceof Group) {
      for (Actor child : ((Group) actor).getChildren()) {
        Actor found = first(child, match);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** A finger down and up at the actor's centre on the screen. */
  protected void tap(Actor actor) {
    if (actor == null) throw new AssertionError("no such actor on the screen");
    Stage stage = actor.getStage();
    Vector2 at = stage.stageToScreenCoordinates(
        actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
    tap(at.x, at.y);
  }

  /** Runs frames until the condition holds; fails after max frames. */
  protected void until(BooleanSupplier done, int max) {
    for (int i = 0; !done.getAsBoolean(); i++) {
      if (i >= max) throw new AssertionError("not reached in " + max + " frames");
      frames(1);
    }
  }
}
