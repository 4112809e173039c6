package app.screens2;

import app.scene.effects.BaseGroup;

/**
 * Group whose children only act while it is active, so animations on hidden pages are paused.
 */
public final class GatedGroup extends BaseGroup {
    public Runnable onChildrenChanged;
    public boolean active = true;

    @Override
    public final void act(float delta) {
        // While inactive, children and actions are frozen. PageSwiper clears this flag during a
        // slide.
        if (active) super.act(delta);
    }

    @Override
    public final void childrenChanged() {
        super.childrenChanged();
        // The callback runs after the superclass update, so it sees the new children.
        if (onChildrenChanged != null) onChildrenChanged.run();
    }
}
