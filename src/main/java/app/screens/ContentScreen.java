package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.esotericsoftware.spine.AnimationState;

import ui.panels.DispatchTask;

/**
 * A screen whose content is laid out in one container group by rebuild. An animation that
 * changes what the content shows ends with the content built again: its AnimationListener hands
 * the rebuild to the render thread (ui.panels.DispatchTask 11), which empties the container
 * first so the new content does not add to the old.
 */
public abstract class ContentScreen extends BaseScreen2 {
    public final Group container = new Group();

    /**
     * Fills container with the screen's current content.
     */
    public abstract void rebuild();

    public final class AnimationListener extends AnimationState.AnimationStateAdapter {
        public final ContentScreen outer = ContentScreen.this;

        @Override
        public void complete(AnimationState.TrackEntry entry) {
            Gdx.app.postRunnable(new DispatchTask(this, 11));
        }
    }
}
