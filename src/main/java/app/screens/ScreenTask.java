/*
 * Runnable that does one screen step by taskId. Id 0 marks the target loaded, starts the race and
 * shows the splash, giving it a task with id 2 to run next; id 1 marks the target finished.
 */
package app.screens;

import app.platform.SplashScreen;
import app.effects4.HolidayRaceManager;
import app.assets.Assets;
import analytics.AnalyticsEvent;
import sound.SoundManager;
import com.zentafen.three.game.GameMain;

public final class ScreenTask implements Runnable {

    public final Renderable screen;
    public final int taskId;

    public ScreenTask(Renderable target, int targetTaskId) {
        this.taskId = targetTaskId;
        this.screen = target;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0: {
                Renderable target = screen;
                target.loaded = true;
                HolidayRaceManager.getOrCreateRace().startRace();
                SplashScreen.showWithCallback(new ScreenTask(target, 2));
                break;
            }
            case 1: {
                screen.finished = true;
                break;
            }
            // Any other id resets the session, prepares the level, stops sounds, builds a
            // LevelScreen with a TimedActionBar listener, logs the level start, starts it and
            // makes it the screen.
            default: {
                Assets.resetSession();
                Assets.prepareLevel();
                SoundManager.stopAll();
                LevelScreen gameScreen = new LevelScreen();
                TimedActionBar splash = new TimedActionBar();
                gameScreen.listeners.addLast(splash);

                AnalyticsEvent event = AnalyticsEvent.create();
                GameMain.trackEvent("ofp_level_start", event);

                gameScreen.startLevel();
                GameMain.instance.setScreenDisposing(gameScreen);
                break;
            }
        }
    }
}
