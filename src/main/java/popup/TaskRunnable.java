/*
 * Runs one step of the lose-screen flow on a LoseScreen, chosen by the action code given at
 * construction. Code 0 shows it, 1 presents it through PopupManager and GameScreen, and 2 and 4
 * set its active and dismissed flags. Code 3 builds a follow-up step 5, and every other code, 5
 * included, spends the screen's tickets via GameScreen.applyMove.
 */
package popup;

import com.zentafen.three.game.GameMain;
import app.state.AppState;
import app.popup.PopupManager;
import app.popup.TaskEvent;
import app.screens.GameScreen;
import app.experiment.ExperimentHandler;
import app.input.ButtonListeners;

public final class TaskRunnable
  implements Runnable {
    public final int action;
    public final LoseScreen target;

    public TaskRunnable(LoseScreen screen, int action)
    {
        this.action = action;
        this.target = screen;
    }

    public final void run()
    {
        boolean enabled = true;
        switch(this.action)
        {
            case 0:
                this.target.show();
                return;
            case 1:
            {
                LoseScreen screen = this.target;

                if(AppState.getInstance().isActive())
                {
                    GameMain.getPreferences().putBoolean("TaskEventLevelLose_GAME_START_KEY", true).flush();
                }

                PopupManager.getInstance().show(screen);
                GameScreen.instance.showLoseScreen();
                screen.booster.activate();
                // The extra TaskEvent is queued only from level 30 up, and only when the
                // experiment value, which defaults to FALSE, is true.
                if(GameMain.getProfile().currentLevel >= 30 && ((Boolean)ExperimentHandler.getInstance().overrideValue(Boolean.FALSE, "exp_lose_rew_is_active")).booleanValue())
                {
                    PopupManager.getInstance().enqueue(new TaskEvent());
                }
                return;
            }
            case 2:
                this.target.active = false;
                return;
            case 3:
            {
                LoseScreen screen = this.target;
                // enabled goes false when no GameScreen exists or the screen has zero tickets.
                // Either way step 5 is built and handed to runIf with that flag.
                if(GameScreen.instance != null)
                {
                    if(screen.tickets == 0)
                    {
                        enabled = false;
                    }
                } else {
                    enabled = false;
                }

                Runnable next = new TaskRunnable(screen, 5);
                ButtonListeners.runIf(enabled, next);
                return;
            }
            case 4:
                this.target.dismissed = true;
                return;
            default:
            {
                LoseScreen screen = this.target;
                GameScreen.instance.applyMove(screen.tickets);
                return;
            }
        }
    }
}
