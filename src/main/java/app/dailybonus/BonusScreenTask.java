/*
 * Runnable with two behaviours chosen by mode. Mode 0 moves the hint finger onto a random card,
 * and any other value closes the daily bonus screen, undoing what the screen changed and recording
 * the pick time that isBonusDue checks.
 */
package app.dailybonus;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;

import com.zentafen.three.game.GameMain;

import app.effects4.FadeInEffect;
import app.effects4.Task2;
import app.effects4.TaskScheduler;
import app.platform2.AdHelper;
import app.screens.BaseScreen;

import java.util.Calendar;

public final class BonusScreenTask implements Runnable {
    public final int mode;
    public final DailyBonusScreen screen;

    public BonusScreenTask(DailyBonusScreen screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    /**
     * The bonus is offered once a calendar day (device time zone): never picked yet, or last picked
     * on an earlier day than today. Closing the screen writes LAST_REWARD_TIME.
     */
    public static boolean isBonusDue() {
        long last = GameMain.getPreferences().getLong("LAST_REWARD_TIME", 0L);
        if (last == 0L) {
            return true;
        }
        Calendar lastDay = Calendar.getInstance();
        lastDay.setTimeInMillis(last);
        Calendar today = Calendar.getInstance();
        // Across a year change, after() decides, so a stored time in a later year gives false.
        // Within one year the day numbers are compared: a last pick on day 40 and today 41 gives
        // true, and both on day 40 gives false.
        return today.get(Calendar.YEAR) != lastDay.get(Calendar.YEAR)
                ? today.after(lastDay)
                : today.get(Calendar.DAY_OF_YEAR) > lastDay.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public final void run() {

        switch (this.mode) {

            default:

                AdHelper.pendingEffect = null;

                {
                    // The match is found first and removed after the loop, so the collection is
                    // not changed inside its own for-each. Only the first task whose exact class
                    // is FadeInEffect is removed.
                    Task2 task = null;
                    for (Task2 taskToRemove : TaskScheduler.pending) {
                        Class<? extends Task2> taskClass = taskToRemove.getClass();
                        if (FadeInEffect.class == taskClass) {
                            task = taskToRemove;
                            break;
                        }
                    }
                    if (task != null) {
                        TaskScheduler.pending.remove(task);
                    }
                }

                screen.finger.addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.removeActor()));
                // Restores the profile state and turn count captured when DailyBonusScreen was
                // constructed.
                GameMain.getProfile().setState(screen.initialCount);
                BaseScreen.current.setTurn(screen.initialScore);
                BaseScreen.current.updateView();
                BonusCard[] cards = screen.cards;
                for (BonusCard card : cards) {
                    // Freeing calls BonusCard.reset, which also detaches each card from its group.
                    Pools.free(card);
                }

                // Flushed at once so the next isBonusDue call sees the current time.
                GameMain.getPreferences().putLong("LAST_REWARD_TIME", System.currentTimeMillis()).flush();

                screen.remove();

                return;

            case 0:

                // The bound is inclusive, so the result is 0 to 8 for the nine cards.
                int pickedIndex = MathUtils.random(screen.cards.length - 1);

                // getX(1) and getY(1) give the card's centre. The 27 matches the finger's origin x
                // set in DailyBonusScreen, and the finger's top edge lands at the card's centre
                // height.
                screen.finger.setPosition(
                        screen.cards[pickedIndex].getX(1) - 27.0f,
                        screen.cards[pickedIndex].getY(1) - (float) screen.finger.getHeight()
                );

                return;

        }

    }
}
