/*
 * Starts the game before each test and swaps Actor2.timer for a clock that returns the static now,
 * which at(millis) sets. After each test a plain Actor2.Clock is put back, so later tests read
 * real time again.
 */
package app.platform2;

import com.zentafen.three.game.AndroidLauncher;
import com.zentafen.three.game.GameMain;
import org.junit.After;
import org.junit.Before;

/**
 * The game started on a clock the test sets (Actor2.timer): at(millis) moves it, and the real
 * clock comes back after each test.
 */
public abstract class ClockHost extends host.GameHost {
  private static long now;

  @Before
  public void startGameOnASetClock() {
    start(AndroidLauncher.class);
    frames(30);
    Actor2.timer = new Actor2.Clock() {
      @Override public long nowMillis() { return now; }
    };
  }

  @After
  public void realClock() {
    Actor2.timer = new Actor2.Clock();
  }

  /** Sets the clock to millis; returns the time the game reads from now on. */
  protected static Actor2 at(long millis) {
    now = millis;
    GameMain.instance.lastReloadTime = 0;
    return GameMain.instance.refreshSession(500L);
  }
}
