package app.tasks;

import app.event.FeatureTask;
import app.state.AppState;
import app.task.Task2;

/**
 * Hands game events (level won or lost) to every quest of the running quest event.
 */
public final class EventBus {

    public static final EventBus instance = new EventBus();

    /**
     * post reads the quests through AppState.getInstance, which may start a new event first, and
     * hands the event to each quest in array order.
     */
    public void post(FeatureTask event) {
        for (Task2 task : AppState.getInstance().tasks) {
            task.onEvent(event);
        }
    }
}
