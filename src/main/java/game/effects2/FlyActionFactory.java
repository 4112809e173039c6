/*
 * Builds the scene2d action that flies a StoneGem's target gem from its current position to
 * EffectUtils.targetPosition. The gem follows a curve through four offsets while it scales up to
 * 1.45 and then down to the target scale. A delayed callback runs partway through the flight.
 * create is reached through EffectUtils.ActionSupplier and reads the positions at the moment it is
 * called.
 */
package game.effects2;

import animation.ActionFactory;
import app.gamecore.Constants;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.applovin.impl.sdk.a0_2;
import effects.EffectUtils;

public final class FlyActionFactory
implements EffectUtils.ActionSupplier {
    public final StoneGem owner;

    public FlyActionFactory(StoneGem gem) {
        this.owner = gem;
    }

    @Override
    public final Action create() {
        Vector2 start = new Vector2(this.owner.target.getX(), this.owner.target.getY());
        Vector2 end = EffectUtils.targetPosition(this.owner.target);
        Vector2 anchor = new Vector2(0.0f, 0.0f);
        Vector2 delta = new Vector2(end.x - start.x, end.y - start.y);
        Vector2 path = new Vector2(delta.x >= 0.0f ? Constants.sideOffset : -Constants.sideOffset, delta.y * 3.0f);
        Vector2 start2 = new Vector2(path.x, -delta.y);
        path.set(delta.x, 0.0f);
        start2.set(delta.x, start2.y);
        // Offsets are relative to the start. With a delta of (100, -50) the points are (100, 0),
        // (0, 0), (100, -50) and (100, 50).
        Vector2[] offsets = new Vector2[]{path, anchor, delta, start2};
        ActionFactory factory = ActionFactory.create(offsets, false);
        factory.setDuration(0.7f);
        factory.rotationOffset = 270.0f;
        factory.setInterpolation(Interpolation.smooth);
        float finalScale = EffectUtils.targetScale(this.owner.target);
        Interpolation linear = Interpolation.linear;
        // The two scale steps take 0.4 + 0.3 seconds, which matches the 0.7-second path. The
        // callback fires 0.2 seconds in.
        return Actions.parallel(factory, Actions.sequence(Actions.scaleTo(1.45f, 1.45f, 0.4f, linear), Actions.scaleTo(finalScale, finalScale, 0.3f, linear)), Actions.delay(0.2f, Actions.run(new a0_2(15))));
    }
}
