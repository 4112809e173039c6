/*
 * Factory the start-up code instantiates by reflection, so an implementation needs a public
 * no-argument constructor.
 */
package factory;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * Makes the screen the game opens with. The full initialization (popup.ActionTask 20)
 * instantiates the factory class by reflection and shows the screen it makes on the shared batch.
 */
public interface ScreenFactory {
    /**
     * Called once with the shared batch; the returned screen is the one that is shown.
     */
    Screen create(Batch batch);
}
