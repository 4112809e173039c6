/*
 * Base page for the swiper: every actor added to it goes into the GatedGroup content, and each
 * BaseGroup among them is also stored in the children map. During a slide, wrapContent nests
 * content inside an overlay clipped to the screen size, and unwrapContent puts content back as a
 * direct child.
 */
package app.screens2;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.assets.Assets;
import app.scene.effects.BaseGroup;
import app.scene.effects.ContainerGroup;
import app.ui.Resettable;
import ui.panels.DispatchTask;

public class SwipePage extends ContainerGroup {
    public GatedGroup content;
    public Resettable overlay;
    public int childPanelCount;

    public SwipePage() {
        content = new GatedGroup();
        // The DispatchTask runs whenever the content's child list changes.
        content.onChildrenChanged = new DispatchTask(this, 13);
        overlay = new Resettable();
        float width = Assets.getScreenWidth();
        float height = Assets.getScreenHeight();

        childPanelCount = 0;

        content.setSize(width, height);
        overlay.setSize(width, height);
        overlay.setClipArea(0, 0, width, height);

        setSize(width, height);
        // super.addActor is needed because this class's own addActor would try to put content
        // inside itself.
        super.addActor(content);
    }


    @Override
    public final void addActor(Actor actor) {
        content.addActor(actor);
        registerChildPanel(actor);
    }

    @Override
    public final void addActorAfter(Actor actorAfter, Actor actor) {
        content.addActorAfter(actorAfter, actor);
        registerChildPanel(actor);
    }

    @Override
    public final void addActorAt(int index, Actor actor) {
        content.addActorAt(index, actor);
        registerChildPanel(actor);
    }

    @Override
    public final void addActorBefore(Actor actorBefore, Actor actor) {
        content.addActorBefore(actorBefore, actor);
        registerChildPanel(actor);
    }


    public final void registerChildPanel(Actor actor) {
        Class<?> type = actor.getClass();
        if (BaseGroup.class.isAssignableFrom(type)) {
            // Keys come from a counter that never goes down, so the first BaseGroup added gets key
            // 0 and the next gets key 1. Keys stay unique even after removals.
            children.put(childPanelCount++ + "", (BaseGroup) actor);
        }
    }


    public final void wrapContent() {
        content.remove();
        overlay.remove();
        super.addActor(overlay);
        // Content moves into the overlay after the overlay joins the page, so a clip of the page's
        // full width and height applies while the page slides.
        overlay.addActor(content);
    }

    // used for animated transitions
    public final void unwrapContent() {
        content.remove();
        overlay.remove();
        super.addActor(content);
    }


}
