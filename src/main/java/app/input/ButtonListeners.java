/*
 * Gathers static helpers. onClick and ButtonClick work as a pair: onClick removes any earlier
 * ButtonClick before adding a new one, so an actor never carries two. toStage and the
 * stageX/stageY methods all return through the single static tmp vector, so a returned Vector2 is
 * overwritten by the next call, and calls must not interleave across threads. runIf and runOrPost
 * differ only in whether the action may run at once or is dropped.
 */
package app.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.zentafen.three.game.GameMain;

import analytics.AnalyticsEvent;
import app.events.UserAction;
import audio.SoundPlayer;
import config.BoardConfig;

/**
 * Static helpers shared by the UI: click binding for buttons (sound, press scale, optional name
 * and click tracking), stage positions of actors, conditional posting of runnables, the star
 * count of a score, the fall step of the gem physics and the packed piece value of level data.
 */
public final class ButtonListeners {

    /**
     * Sound played on every bound click ("button1.mp3").
     */
    public static final int CLICK_SOUND = 16;

    /**
     * Scale an actor takes while a finger is down on it.
     */
    public static final float PRESS_SCALE = 0.95f;

    /**
     * Scratch vector reused by toStage; callers must read or copy it before the next toStage call.
     */
    public static final Vector2 tmp = new Vector2();

    /**
     * Makes the actor a button: it takes touches, shrinks a little while pressed, and a click
     * plays the click sound and runs the action.
     */
    public static void onClick(Actor actor, Runnable action) {
        onClick(actor, null, null, action);
    }

    /**
     * Like {@link #onClick(Actor, Runnable)}, and the actor is named, so it can be found by name,
     * and every click is reported as a "click" event carrying that name.
     */
    public static void onClick(Actor actor, String name, Runnable action) {
        onClick(actor, name, null, action);
    }

    /**
     * Like {@link #onClick(Actor, String, Runnable)}; the click event also carries the placement,
     * such as "popup(SHOP)". A button has one click: binding again replaces the click bound before
     * (PlayButton binds its click on every reset, with the action its state calls for).
     */
    public static void onClick(Actor actor, String name, String placement, Runnable action) {
        // A null name leaves the actor's current name unchanged, and then ButtonClick sends no
        // click event.
        if (name != null) {
            actor.setName(name);
        }
        // Removing first keeps one ButtonClick per actor. Without this, each rebind would stack
        // another listener and one tap would run every action bound so far.
        removeClicks(actor);
        // Setting Touchable.enabled also undoes disable(), so binding a click is how a disabled
        // actor is turned back on.
        actor.setTouchable(Touchable.enabled);
        actor.addListener(new ButtonClick(actor, name, placement, action));
    }

    /**
     * Takes off every click bound by onClick; other listeners stay.
     */
    public static void removeClicks(Actor actor) {
        Array<EventListener> listeners = actor.getListeners();
        // Walks backwards so that removeIndex does not shift entries that are still to be checked.
        for (int i = listeners.size - 1; i >= 0; i--) {
            if (listeners.get(i) instanceof ButtonClick) {
                listeners.removeIndex(i);
            }
        }
    }

    /**
     * The actor stops taking touches until a click is bound to it again.
     */
    public static void disable(Actor actor) {
        // Bound listeners stay attached; only touch delivery stops.
        actor.setTouchable(Touchable.disabled);
    }

    /**
     * Stage x of the actor's bottom-left corner.
     */
    public static float stageX(Actor actor) {
        return stageX(Align.bottomLeft, actor);
    }

    /**
     * Stage x of the actor's point at the given alignment (Align.center, Align.right, ...).
     */
    public static float stageX(int align, Actor actor) {
        return toStage(align, actor).x;
    }

    /**
     * Stage y of the actor's bottom-left corner.
     */
    public static float stageY(Actor actor) {
        return stageY(Align.bottomLeft, actor);
    }

    /**
     * Stage y of the actor's point at the given alignment (Align.center, Align.top, ...).
     */
    public static float stageY(int align, Actor actor) {
        return toStage(align, actor).y;
    }

    /**
     * Turns an Align mask into a local point. right gives x = width, left gives 0, and neither
     * gives width/2; top, bottom and neither give the same for y. For a 100x40 actor, Align.center
     * gives (50, 20) and Align.topRight gives (100, 40). Mixed masks such as left|right take
     * right, since it is tested first.
     */
    public static Vector2 toStage(int align, Actor actor) {
        float x = 0f;
        float y = 0f;
        if ((align & Align.right) != 0) {
            x = actor.getWidth();
        } else if ((align & Align.left) == 0) {
            x = actor.getWidth() / 2f;
        }
        if ((align & Align.top) != 0) {
            y = actor.getHeight();
        } else if ((align & Align.bottom) == 0) {
            y = actor.getHeight() / 2f;
        }
        // The point passes through the actor's and every parent's transform, so their positions,
        // scales and rotations all count.
        return actor.localToStageCoordinates(tmp.set(x, y));
    }

    /**
     * When the condition holds, the action runs on the next frame; otherwise it is dropped.
     */
    public static void runIf(boolean condition, Runnable action) {
        if (condition) {
            // postRunnable runs the action on the rendering thread on a later frame, so state may
            // change between this call and the run.
            Gdx.app.postRunnable(action);
        }
    }

    /**
     * Posts the action to the next frame when deferred, otherwise runs it at once.
     */
    public static void runOrPost(boolean deferred, Runnable action) {
        if (deferred) {
            Gdx.app.postRunnable(action);
        } else {
            // Runs on the calling thread; an exception from the action reaches the caller.
            action.run();
        }
    }

    /**
     * Stars earned by a score on the current level: one per star threshold reached, 0 to 3.
     */
    public static int getStarCount(int score) {
        BoardConfig level = BoardConfig.level;
        // Thresholds are tested from the highest down. With thresholds 100, 200 and 300, a score
        // of 250 gives 2, a score of 300 gives 3, and a score of 99 gives 0.
        if (score >= level.thirdThreshold) {
            return 3;
        }
        if (score >= level.secondThreshold) {
            return 2;
        }
        return score >= level.firstThreshold ? 1 : 0;
    }

    /**
     * Distance covered in time t from speed v under constant acceleration a: v t + a t^2 / 2.
     */
    public static float displacement(float speed, float acceleration, float time) {
        // With speed 0, acceleration Constants.gravity (-2400) and time 0.1, the result is
        // -2400*0.01/2 = -12, so the position drops 12 units in a tenth of a second.
        return speed * time + acceleration * time * time / 2f;
    }

    /**
     * Packs a piece the way level layouts store it: type in bits 21 to 27, color in bits 18 to 20,
     * and the lower bits taken from base.
     */
    public static int packPiece(int base, int type, int color) {
        // Shifts bind tighter than |, so this is base | (type<<21) | (color<<18). type keeps 7
        // bits (0 to 127) and colour 3 bits (0 to 7), and higher bits are dropped. base is OR-ed
        // unmasked, so it should have no bits set from 18 up. Example: base 5, type 2, colour 3
        // gives 5 | 4194304 | 786432 = 4980741.
        return base | (type & 0x7f) << 21 | (color & 7) << 18;
    }

    /**
     * The listener onClick adds. The press scale is set directly and put back on release, so a
     * cleared action list cannot leave the button shrunk.
     */
    public static final class ButtonClick extends ClickListener {
        public final Actor actor;
        public final String name;
        public final String placement;
        public final Runnable action;
        /**
         * The actor's scale and origin from before the press, put back on release; scaled says
         * whether they are currently held.
         */
        public float scaleX;
        public float scaleY;
        public float originX;
        public float originY;
        public boolean scaled;

        public ButtonClick(Actor actor, String name, String placement, Runnable action) {
            this.actor = actor;
            this.name = name;
            this.placement = placement;
            this.action = action;
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // ClickListener.touchDown refuses a wrong button or a second press while one is
            // already down, and then nothing is scaled.
            if (!super.touchDown(event, x, y, pointer, button)) {
                return false;
            }
            // The guard stops a repeated touchDown from saving the already shrunk scale as the
            // original.
            if (!scaled) {
                scaled = true;
                scaleX = actor.getScaleX();
                scaleY = actor.getScaleY();
                originX = actor.getOriginX();
                originY = actor.getOriginY();
                // The origin moves to the centre so the shrink happens about the middle. The saved
                // origin is restored on touchUp.
                actor.setOrigin(Align.center);
                actor.setScale(scaleX * PRESS_SCALE, scaleY * PRESS_SCALE);
            }
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // ClickListener fires clicked from inside super.touchUp, so the action runs while the
            // actor is still shrunk. If the action rebinds the actor, this listener still restores
            // the scale and origin it saved.
            super.touchUp(event, x, y, pointer, button);
            if (scaled) {
                scaled = false;
                actor.setScale(scaleX, scaleY);
                actor.setOrigin(originX, originY);
            }
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            // The sound plays before tracking and the action, even when the action is null.
            SoundPlayer.play(CLICK_SOUND);
            if (name != null) {
                AnalyticsEvent click = AnalyticsEvent.create();
                click.put("button", name);
                if (placement != null) {
                    click.put("placement", placement);
                }
                GameMain.trackEvent(UserAction.CLICK.toString(), click);
            }
            // A null action gives a button that only plays the sound and reports the click.
            if (action != null) {
                action.run();
            }
        }
    }
}
