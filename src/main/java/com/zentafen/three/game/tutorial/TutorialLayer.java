/*
 * Base overlay for tutorials. Callers lift actors with addActorToTutorial and add fingers, then
 * call fadeIn. Closing runs clear, which returns every lifted actor to its old parent, index and
 * position, and then fadeOut, which hides the layer and calls runClosed. onClosed is taken and
 * nulled before it runs, so each setting fires at most once. GameTutorialLayer overrides clear,
 * runClosed and the dim's listener.
 */
package com.zentafen.three.game.tutorial;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.zentafen.three.game.GameMain;

import app.assets.Assets;
import app.goal.TutorialFinger;

/**
 * Tutorial overlay of the meta screens: dims the whole screen and lifts the actors a tutorial points
 * at above the dim, with a finger animation. A tap on the dim closes it (fade out, then the
 * onClosed callback); closeImmediately hides it at once without the callback, for a tap on the
 * highlighted actor itself.
 */
public class TutorialLayer extends Group {

    /**
     * Seconds, the unit of scene2d actions.
     */
    public static final float FADE_TIME = 0.2f;
    /**
     * Also the alpha that GameTutorialLayer draws its banded dim with.
     */
    public static final float DIM_ALPHA = 0.7f;

    public final Image dim;
    /**
     * Actors lifted above the dim, with where they came from, so clear can put them back.
     */
    public final Array<Lifted> lifted = new Array<>();
    public final Array<TutorialFinger> fingers = new Array<>();
    public Runnable onClosed;

    public TutorialLayer() {
        setTransform(false);
        dim = new Image(GameMain.findRegion("common", "white-quad"));
        dim.setColor(0f, 0f, 0f, DIM_ALPHA);
        // The dim covers the whole visible screen, margins included.
        dim.setBounds(-Assets.getOffsetX(), -Assets.getOffsetY(), Assets.getScreenWidth(), Assets.getScreenHeight());
        dim.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Actors go back before the fade, so only the dim fades out.
                clear();
                fadeOut();
            }
        });
        addActor(dim);
    }

    /**
     * Moves the actor into this layer at the same place on screen.
     */
    public void addActorToTutorial(Actor actor) {
        Group parent = actor.getParent();
        Lifted entry = new Lifted();
        entry.actor = actor;
        entry.parent = parent;
        // The index keeps the actor's draw order for the return; it is -1 without a parent.
        entry.index = parent == null ? -1 : parent.getChildren().indexOf(actor, true);
        entry.x = actor.getX();
        entry.y = actor.getY();
        // Going from parent space to stage to this layer keeps the actor's place on screen; an
        // actor without a parent lands at this layer's origin.
        Vector2 pos = new Vector2(0, 0);
        if (parent != null) {
            parent.localToStageCoordinates(pos.set(actor.getX(), actor.getY()));
            stageToLocalCoordinates(pos);
        }
        lifted.add(entry);
        addActor(actor);
        actor.setPosition(pos.x, pos.y);
    }

    /**
     * The finger is placed by its caller; it starts pointing now.
     */
    public void addFingerAnim(TutorialFinger finger) {
        fingers.add(finger);
        addActor(finger);
        finger.setShown(true);
    }

    public void setOnClosed(Runnable onClosed) {
        this.onClosed = onClosed;
    }

    public boolean isLayerVisible() {
        return isVisible();
    }

    /**
     * Puts every lifted actor back where it was and drops the fingers; the dim stays.
     */
    @Override
    public void clear() {
        // Reverse order undoes lifts from one parent correctly: with children A, B, C, lifting A
        // then B records index 0 twice, and putting B back first, then A, gives A, B, C again.
        for (int i = lifted.size - 1; i >= 0; i--) {
            Lifted entry = lifted.get(i);
            entry.actor.remove();
            if (entry.parent != null) {
                // An index past the parent's current children, or -1, falls back to adding at the
                // end.
                if (entry.index >= 0 && entry.index <= entry.parent.getChildren().size) {
                    entry.parent.addActorAt(entry.index, entry.actor);
                } else {
                    entry.parent.addActor(entry.actor);
                }
            }
            // Back to the saved local position in the old parent.
            entry.actor.setPosition(entry.x, entry.y);
        }
        lifted.clear();
        for (TutorialFinger finger : fingers) {
            finger.setShown(false);
            finger.remove();
        }
        fingers.clear();
    }

    public void fadeIn() {
        fadeIn(FADE_TIME);
    }

    public void fadeIn(float duration) {
        // Cancels a running fadeOut, so its runClosed can't fire after the layer reopens.
        clearActions();
        toFront();
        setVisible(true);
        setTouchable(Touchable.enabled);
        // Actions.fadeIn animates from the current alpha to 1.
        addAction(Actions.fadeIn(duration));
    }

    public void fadeOut() {
        fadeOut(FADE_TIME);
    }

    /**
     * Hides the layer after the fade and then runs onClosed once.
     */
    public void fadeOut(float duration) {
        clearActions();
        // Touch goes off at once, so no second tap lands during the fade.
        setTouchable(Touchable.disabled);
        // A zero duration closes synchronously: onClosed has run by the time this returns.
        if (duration <= 0f) {
            Color color = getColor();
            color.a = 0f;
            setVisible(false);
            runClosed();
        } else {
            addAction(Actions.sequence(Actions.fadeOut(duration), Actions.visible(false), Actions.run(new Runnable() {
                @Override
                public void run() {
                    runClosed();
                }
            })));
        }
    }

    /**
     * Closes at once without running onClosed: the tutorial goes on elsewhere.
     */
    public void closeImmediately() {
        // Nulling first means that runClosed, called from fadeOut(0), finds no callback.
        onClosed = null;
        clear();
        fadeOut(0f);
    }

    public void runClosed() {
        Runnable callback = onClosed;
        // Nulled before running, so a callback that sets a new onClosed keeps it for the next
        // close.
        onClosed = null;
        if (callback != null) {
            callback.run();
        }
    }

    public static final class Lifted {
        public Actor actor;
        public Group parent;
        public int index;
        public float x;
        public float y;
    }
}
