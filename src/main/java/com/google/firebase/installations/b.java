/*
 * Turns a collected gem into the scene2d action that flies it onto its goal counter. call()
 * handles only kind 3, with the gem as target, and passes order 0 to flight. The grouped builder
 * in remoteconfig.b also calls flight, passing the gem's place in its group. flight finds the
 * counter, moves the counter's centre into the gem's parent's space, and builds a four-point curve
 * whose duration depends on the distance and the order.
 */
package com.google.firebase.installations;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;

import java.util.concurrent.Callable;

import animation.ActionFactory;
import app.bubble.Gem;
import app.gamecore.Constants;
import app.image.GoalCounter;
import config.BoardConfig;
import effects.CollectEffects;

/**
 * Builds the flight of a single collected gem to its goal counter (kind 3). CollectEffects.playCollect
 * calls it; flight also serves the grouped flight of com.google.firebase.remoteconfig.b.
 */
public final class b implements Callable<Object> {
    public final Object target;
    public final int kind;

    public b(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 3:
                return flight((Gem) target, 0);
            default:
                throw new IllegalStateException("b has no kind " + kind);
        }
    }

    /**
     * A curved flight from the gem's centre to the centre of its goal counter, shaped like the
     * strike flight of ActionUtils: it rises, then falls onto the counter. The time grows with the
     * distance, up to three cells, and each place further down the order takes 0.06 s off: three
     * cells or more and order 0 give 3 / 8 * 0.7 + 0.4 = 0.6625 s.
     */
    public static Action flight(Gem gem, int order) {
        GoalCounter counter = CollectEffects.findTarget(gem);
        // The counter's centre goes to stage coordinates and then into the gem's parent's space,
        // which is where gem.getX is measured; a gem without a parent keeps the stage point.
        Vector2 end = counter.localToStageCoordinates(new Vector2(counter.getWidth() / 2.0f, counter.getHeight() / 2.0f));
        if (gem.getParent() != null) {
            gem.getParent().stageToLocalCoordinates(end);
        }
        // The control points are offsets from the gem's centre.
        Vector2 delta = new Vector2(end.x - gem.getX(1), end.y - gem.getY(1));
        Vector2 base = new Vector2(delta.x, Constants.K * 3.0f);
        Vector2 start = new Vector2(0.0f, 0.0f);
        Vector2 apex = new Vector2(0.0f, Constants.K * 4.0f);
        float cells = delta.len() / BoardConfig.cellSize();
        // Below the cap, two cells at order 1 give 2 / 8 * 0.7 + 0.4 - 0.06 = 0.515 s. The 0.1 s
        // floor holds late gems: order 6 over no distance would give 0.04 s.
        float duration = Math.max(0.1f, Math.min(3.0f, cells) / 8.0f * 0.7f + 0.4f - order * 0.06f);
        ActionFactory fly = ActionFactory.create(new Vector2[] { base, start, delta, apex }, false);
        fly.setDuration(duration);
        fly.rotationOffset = 270.0f;
        fly.setInterpolation(Interpolation.sineIn);
        return fly;
    }
}
