/*
 * A group drawn without its own transform, so its children use the parent's coordinates.
 */
package layers;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A board layer for actors that exist while something is in progress on the board (flying
 * pieces, markers of running effects). reset ends their actions and clear drops them.
 */
public final class ActiveTracker extends Group {
    public ActiveTracker() {
        setTransform(false);
    }

    /**
     * Stops whatever its actors are doing.
     */
    public void reset() {
        // Clears the group's own actions and those of each direct child. Grandchildren keep
        // theirs, and the children stay attached.
        clearActions();
        for (int i = 0; i < getChildren().size; i++) {
            getChildren().get(i).clearActions();
        }
    }
}
