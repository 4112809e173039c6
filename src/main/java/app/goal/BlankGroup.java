/*
 * An empty Group that adds nothing to scene2d's Group.
 */
package app.goal;

import com.badlogic.gdx.scenes.scene2d.Group;

public final class BlankGroup extends Group {
    public BlankGroup() {
    }
}
