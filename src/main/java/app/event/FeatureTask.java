/*
 * Holds only a type code set at construction; subclasses add the event's data, and listeners check
 * the type before casting.
 */
package app.event;

/**
 * A game event that quests (app.task.Task2) listen to. The type tells the quest what happened and
 * which subclass it is: LEVEL_END comes as a LevelEndEvent.
 */
public class FeatureTask {

    /**
     * A level was finished, won or lost (a LevelEndEvent).
     */
    public static final int LEVEL_END = 0;

    /**
     * A level was lost, which breaks a winning streak.
     */
    public static final int LEVEL_LOST = 1;

    /**
     * Set once, so a listener can check it before casting to the matching subclass.
     */
    public final int eventType;

    public FeatureTask(int eventType) {
        this.eventType = eventType;
    }
}
