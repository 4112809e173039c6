package app.effects4;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

/**
 * Base for scheduler tasks, pooled through Pools by default.
 */
public abstract class Task2 implements Pool.Poolable {

    /**
     * Event when the task is executed
     */
    public void start() {
    }

    /**
     * Event that checks if task can finish
     * @return is Task completed?
     */
    public abstract boolean isDone();

    @Override
    public void reset() {
    }

    /**
     * Task execution has finished so free this object via Pools
     */
    public void release() {
        // Pools.free also calls reset, so subclasses clear per-use state there. Called once the
        // whole batch is done.
        Pools.free(this);
    }


    /**
     * Called on every frame update while the task is active.
     * @param delta the frame time.
     */
    public void update(float delta) {
    }

    /**
     * @return Priority of the task; tasks with the same priority run together
     */
    public abstract int getPriority();
}
