// The device for tests and the play runner (not rebuilt Android code): Robolectric starts an
// Activity as Android does, with the app's manifest, resources and assets (pom.xml: aapt), while
// the libGDX natives come from the desktop jars and OpenGL from GlStandIn. Tests that start the
// game extend this class, so all of them share one Robolectric sandbox (natives load once a JVM).
package host;

import android.app.Activity;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.SharedLibraryLoader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.microedition.khronos.opengles.GL10;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class, qualifiers = "w720dp-h1280dp-mdpi")
public abstract class GameHost {
  /** The screen size that onSurfaceChanged reports, in pixels (portrait). */
  public static final int WIDTH = 720, HEIGHT = 1280;
  /** One frame of game time: the runner's frames are 1/60 s apart whatever the wall clock says. */
  public static final long FRAME_NANOS = 1_000_000_000L / 60;

  public Activity activity;
  public ActivityController<? extends Activity> controller;
  public AndroidGraphics graphics;
  private final GL10 gl10 = GlStandIn.gl10();

  /** Starts the activity (create, start, resume), gives it a 720x1280 surface and runs the first frame. */
  public AndroidApplication start(Class<? extends Activity> activityClass) {
    new SharedLibraryLoader().load("gdx");
    new SharedLibraryLoader().load("gdx-freetype");
    // The device plays every media file as a short silent clip.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    // One seed (-Dplay.seed, default 1) deals the same boards each run, so a command file replays.
    MathUtils.random.setSeed(Long.getLong("play.seed", 1L));
    // What the remote config service would deliver: each -Dremote.KEY=VALUE is stored as the
    // fetched value of KEY, where RemoteConfigHolder reads it.
    SharedPreferences.Editor remote = RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", 0).edit();
    System.getProperties().stringPropertyNames().stream().filter(name -> name.startsWith("remote."))
        .forEach(name -> remote.putString(name.substring("remote.".length()), System.getProperty(name)));
    remote.commit();
    DeviceClock.install();
    DeviceClock.aheadMillis = 0;
    controller = Robolectric.buildActivity(activityClass).setup();
    activity = controller.get();
    Gdx.gl = Gdx.gl20 = GlStandIn.gl20();
    graphics = (AndroidGraphics) ((AndroidApplication) activity).getGraphics();
    graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
    frames(1);
    return (AndroidApplication) activity;
  }

  public ApplicationListener listener() {
    return ((AndroidApplication) activity).getApplicationListener();
  }

  /**
   * Runs n frames of 1/60 s each, with the Android main looper advanced by as much. While the game
   * works on threads of its own (an HTTP request in flight, a file read) a frame also takes 1/60 s
   * of real time, as on a device, so that their results come within as many frames.
   */
  public void frames(int n) {
    for (int i = 0; i < n; i++) {
      long due = System.nanoTime() + FRAME_NANOS;
      try {
        Field last = AndroidGraphics.class.getDeclaredField("lastFrameTime");
        last.setAccessible(true);
        // AndroidGraphics is instrumented, so its System.nanoTime() reads Robolectric's clock.
        last.setLong(graphics, ShadowSystem.nanoTime() - FRAME_NANOS);
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
      graphics.onDrawFrame(gl10);
      ShadowLooper.shadowMainLooper().idleFor(Duration.ofNanos(FRAME_NANOS));
      if (requestsInFlight() || gameThreadsAtWork()) {
        while (System.nanoTime() < due) Thread.onSpinWait();
      }
    }
  }

  /** True while a thread other than this one runs code of the game's own classes. */
  private static boolean gameThreadsAtWork() {
    for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
      if (thread.getKey() == Thread.currentThread() || thread.getKey().getState() != Thread.State.RUNNABLE) continue;
      for (StackTraceElement frame : thread.getValue()) {
        if (DeviceClock.gameClasses.contains(frame.getClassName().replace('.', '/'))) return true;
      }
    }
    return false;
  }

  /** True while Gdx.net (libGDX's NetJavaImpl under AndroidNet) has a request queued or running. */
  private static boolean requestsInFlight() {
    try {
      Field impl = Gdx.net.getClass().getDeclaredField("netJavaImpl");
      impl.setAccessible(true);
      Object net = impl.get(Gdx.net);
      Field executor = net.getClass().getDeclaredField("executorService");
      executor.setAccessible(true);
      ThreadPoolExecutor pool = (ThreadPoolExecutor) executor.get(net);
      return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** A finger down and up at (x, y) in screen pixels (y down), through the game view's touch dispatch. */
  public void tap(float x, float y) {
    View view = graphics.getView();
    long down = SystemClock.uptimeMillis();
    MotionEvent event = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
    view.dispatchTouchEvent(event);
    event.recycle();
    frames(1);
    event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
    view.dispatchTouchEvent(event);
    event.recycle();
    frames(1);
  }

  /**
   * A finger put down at (x1, y1) and moved in three steps, one a frame, to (x2, y2), where it
   * lifts at once, as a quick swipe does.
   */
  public void swipe(float x1, float y1, float x2, float y2) {
    View view = graphics.getView();
    long down = SystemClock.uptimeMillis();
    int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
    for (int i = 0; i < actions.length; i++) {
      float f = Math.min(i, 3) / 3f;
      MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), actions[i], x1 + (x2 - x1) * f, y1 + (y2 - y1) * f, 0);
      view.dispatchTouchEvent(event);
      event.recycle();
      if (i != 3) frames(1);
    }
  }

  /** Taps the centre of the first visible actor of that name; false when no stage shows one. */
  public boolean tap(String name) {
    for (Stage stage : stages()) {
      Actor actor = stage.getRoot().findActor(name);
      if (actor != null && actor.isVisible()) {
        Vector2 at = stage.stageToScreenCoordinates(
            actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        tap(at.x, at.y);
        return true;
      }
    }
    return false;
  }

  /** The Back key pressed and released, through the game view's key dispatch. */
  public void back() {
    View view = graphics.getView();
    view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    frames(1);
  }

  /** The key of that name (KeyEvent.KEYCODE_NAME, e.g. DEL) down and up, through the game view's key dispatch. */
  public void key(String name) {
    int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
    View view = graphics.getView();
    view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    frames(1);
  }

  /** Text typed on the keyboard: it goes to the focused text field, through the game view's key dispatch. */
  public void type(String text) {
    graphics.getView().dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), text, KeyCharacterMap.VIRTUAL_KEYBOARD, 0));
    frames(1);
  }

  /**
   * The Home key: the Activity goes to the background (pause, stop), and the game with it. libGDX
   * has its GL thread tell the game (GameMain.pause); true once that ran.
   */
  public boolean pause() {
    boolean running = flag("running");
    controller.pause().stop();
    CountDownLatch done = new CountDownLatch(1);
    ((GLSurfaceView) graphics.getView()).queueEvent(done::countDown); // after the pause event
    try {
      done.await();
    } catch (InterruptedException e) {
      throw new IllegalStateException(e);
    }
    return running;
  }

  /** Back to the app: the Activity restarts and resumes; true once the next frame resumed the game. */
  public boolean resume() {
    controller.restart().resume();
    boolean asked = flag("resume");
    frames(1);
    return asked && !flag("resume");
  }

  /**
   * The finished Activity (as Gdx.app.exit asks) is destroyed. libGDX's destroy waits for a frame
   * of the GL thread, which draws only as Android's renderer asks, so a second thread stands in for
   * it; true once that frame disposed the game.
   */
  public boolean finish() {
    boolean[] disposed = {false};
    // A flag, not an interrupt: libGDX's destroy returns as soon as the frame starts, and what the
    // game's dispose runs in that frame may swallow an interrupt.
    AtomicBoolean stop = new AtomicBoolean();
    Thread gl = new Thread(() -> {
      while (!stop.get()) {
        if (flag("destroy")) {
          graphics.onDrawFrame(gl10);
          disposed[0] = true;
        }
        Thread.onSpinWait();
      }
    }, "GLThread stand-in");
    gl.start();
    controller.pause().stop().destroy();
    stop.set(true);
    try {
      gl.join();
    } catch (InterruptedException e) {
      throw new IllegalStateException(e);
    }
    return disposed[0];
  }

  /** The phone left alone for so many hours: every clock the game reads moves on as much. */
  public void waitHours(double hours) {
    long millis = Math.round(hours * 3_600_000);
    DeviceClock.aheadMillis += millis;
    ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
    ShadowLooper.shadowMainLooper().idle();
    frames(1);
  }

  private boolean flag(String name) {
    try {
      Field field = AndroidGraphics.class.getDeclaredField(name);
      field.setAccessible(true);
      return field.getBoolean(graphics);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The current screen of a Game listener, else the listener itself. */
  public Object screen() {
    ApplicationListener listener = listener();
    if (listener instanceof Game && ((Game) listener).getScreen() != null) return ((Game) listener).getScreen();
    return listener;
  }

  /** The stages held in the screen's fields (its own and inherited ones). */
  public List<Stage> stages() {
    List<Stage> stages = new ArrayList<>();
    Object screen = screen();
    for (Class<?> c = screen.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        if (!Stage.class.isAssignableFrom(field.getType()) || java.lang.reflect.Modifier.isStatic(field.getModifiers())) continue;
        try {
          field.setAccessible(true);
          Stage stage = (Stage) field.get(screen);
          if (stage != null && !stages.contains(stage)) stages.add(stage);
        } catch (ReflectiveOperationException | RuntimeException e) {
          // a field that can't be read holds no stage we can show
        }
      }
    }
    return stages;
  }

  /** The screen's class, then each visible actor of its stages (class, name, label text) by depth. */
  public String describe() {
    StringBuilder out = new StringBuilder("screen " + screen().getClass().getName() + "\n");
    for (Stage stage : stages()) describe(stage.getRoot(), 1, out);
    describe(activity.getWindow().getDecorView(), out);
    return out.toString();
  }

  /** Each shown Android view that the app put beside the game's view (an ad banner), with its centre. */
  private void describe(View view, StringBuilder out) {
    if (!view.isShown() || view == graphics.getView()) return;
    if (view.getClass().getName().startsWith("android.") || view.getClass().getName().startsWith("com.android.")) {
      if (view instanceof ViewGroup) {
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), out);
      }
      return;
    }
    int[] at = new int[2];
    view.getLocationOnScreen(at);
    out.append("  android view ").append(view.getClass().getName()).append(" at ").append(at[0] + view.getWidth() / 2)
        .append(',').append(at[1] + view.getHeight() / 2).append('\n');
  }

  /** True when the actor's own class (not scene2d's) says what it is, as a gem tells its colour. */
  private static boolean describesItself(Actor actor) {
    try {
      Class<?> declaring = actor.getClass().getMethod("toString").getDeclaringClass();
      return !declaring.getName().startsWith("com.badlogic.gdx.");
    } catch (NoSuchMethodException e) {
      return false;
    }
  }

  private static void describe(Actor actor, int depth, StringBuilder out) {
    if (!actor.isVisible()) return;
    out.append("  ".repeat(depth)).append(actor.getClass().getName());
    if (actor.getName() != null) out.append(" name=").append(actor.getName());
    if (actor instanceof Label) out.append(" text=\"").append(((Label) actor).getText()).append('"');
    if (actor instanceof TextField) out.append(" text=\"").append(((TextField) actor).getText()).append('"');
    if (describesItself(actor)) out.append(' ').append(actor);
    if (actor.getStage() != null) {
      Vector2 at = actor.getStage().stageToScreenCoordinates(
          actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
      out.append(" at ").append(Math.round(at.x)).append(',').append(Math.round(at.y));
    }
    out.append('\n');
    if (actor instanceof Group) {
      for (Actor child : ((Group) actor).getChildren()) describe(child, depth + 1, out);
    }
  }
}
