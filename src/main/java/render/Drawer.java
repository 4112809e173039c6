/*
 * Wraps Batch.draw for the two ways board art is placed. A picture is either centred on a point at
 * its own size, or tied to an actor so it follows the actor's transform. The short overloads fill
 * in a neutral scale of 1 and a rotation of 0. colorStack is static and shared by every caller.
 */
package render;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.LinkedList;

/**
 * Drawing helpers for board pieces and effects, plus a stack where a draw keeps the batch colour
 * it replaces (packed colour floats) until it puts it back.
 */
public final class Drawer {

    public static final LinkedList<Float> colorStack = new LinkedList<>();

    private Drawer() {
    }

    /**
     * Draws the region at its own size centred on (x, y), turned by rotation degrees.
     */
    public static void drawRegion(Batch batch, TextureRegion region, float x, float y, float rotation) {
        drawRegion(batch, region, x, y, 1f, rotation);
    }

    /**
     * Draws the region centred on (x, y), scaled and turned about its centre.
     */
    public static void drawRegion(Batch batch, TextureRegion region, float x, float y, float scale, float rotation) {
        float width = region.getRegionWidth();
        float height = region.getRegionHeight();
        // The origin is half the size, so scale and rotation pivot on the centre. Example: a 40 x
        // 20 region drawn at (100, 50) starts at (80, 40) with origin (20, 10).
        batch.draw(region, x - width / 2f, y - height / 2f, width / 2f, height / 2f, width, height, scale, scale, rotation);
    }

    /**
     * Draws the region over a piece: (x, y) and the size are relative to the actor's position, and
     * the picture follows the actor's scale and rotation about the actor's origin.
     */
    public static void drawGem(Batch batch, Actor actor, TextureRegion region, float x, float y, float width, float height) {
        drawGem(batch, actor, region, x, y, width, height, 1f, 0f);
    }

    /**
     * Like {@link #drawGem(Batch, Actor, TextureRegion, float, float, float, float)}, with an extra
     * scale and rotation on top of the actor's own.
     */
    public static void drawGem(Batch batch, Actor actor, TextureRegion region, float x, float y, float width, float height,
                               float scale, float rotation) {
        // Batch origins are relative to the drawn corner, so subtracting x and y keeps the pivot
        // on the actor's own origin. Example: an actor origin of 30 with x = 10 gives a local
        // origin of 20. Scales multiply and rotations add.
        batch.draw(region, actor.getX() + x, actor.getY() + y, actor.getOriginX() - x, actor.getOriginY() - y, width, height,
                actor.getScaleX() * scale, actor.getScaleY() * scale, actor.getRotation() + rotation);
    }
}
