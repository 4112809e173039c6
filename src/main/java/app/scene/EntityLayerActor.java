/*
 * Draws the object in each board cell that implements LayeredDrawable, in two passes over the
 * whole board, so every layer 0 object is drawn before any layer 1 object; other layer numbers are
 * never drawn.
 */
package app.scene;

import board.BoardGroup;
import config.BoardConfig;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class EntityLayerActor extends Actor
{
    @Override
    public final void draw(final Batch batch, final float n) {
        final BoardGroup instance = BoardGroup.getInstance();
        // Within a pass, cells are visited column by column.
        for (int i = 0; i < 2; ++i) {
            for (int j = 0; j < BoardConfig.level.columns; ++j) {
                for (int k = 0; k < BoardConfig.level.rows; ++k) {
                    final GameObject g = instance.getCell(j, k).state;
                    if (g != null && g instanceof LayeredDrawable) {
                        final LayeredDrawable layeredDrawable = (LayeredDrawable) g;
                        if (layeredDrawable.getLayer() == i) {
                            layeredDrawable.render(batch, n);
                        }
                    }
                }
            }
        }
    }
}
