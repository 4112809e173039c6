/*
 * Group base whose dispose and reset hooks do nothing until a subclass overrides them.
 */
package app.scene.effects;

import com.badlogic.gdx.scenes.scene2d.Group;

public class BaseGroup extends Group {
    public void dispose() {
    }

    public void reset() {
    }
}
