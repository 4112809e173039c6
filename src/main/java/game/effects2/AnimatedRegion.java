/*
 * Abstract effect that carries a BoardView animation; subclasses supply the current atlas region,
 * a done flag and an interaction hook.
 */
package game.effects2;

import app.context.BoardView;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public abstract class AnimatedRegion
extends EffectBase {
    public BoardView animation;

    public abstract void interact();

    public abstract TextureAtlas.AtlasRegion getRegion();

    public abstract boolean isDone();
}
