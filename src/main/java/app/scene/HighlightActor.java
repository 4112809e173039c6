package app.scene;

import board.BoardGroup;
import config.BoardConfig;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws the active flight region of every selectable cell at half alpha.
 */
public final class HighlightActor extends Actor {
    public final BoardGroup board;

    public HighlightActor(final BoardGroup board) {
        this.board = board;
    }

    @Override
    public final void draw(final Batch batch, final float alpha) {
        super.draw(batch, alpha);
        for (int i = 0; i < BoardConfig.level.columns; ++i) {
            for (int j = 0; j < BoardConfig.level.rows; ++j) {
                // The first coordinate runs up to BoardConfig.level.columns and the second up to
                // BoardConfig.level.rows, as in EntityLayerActor.
                if (this.board.canSelect(i, j)) {
                    final Cell.Flight flight = this.board.getCell(i, j).flight;
                    if (flight.active && flight.region != null) {
                        // Color is saved and restored so that the half alpha applies only to this
                        // region.
                        final float packedColor = batch.getPackedColor();
                        batch.setColor(1.0f, 1.0f, 1.0f, 0.5f);
                        // The 0.5, 0.5 origin is relative to startX/startY, so the rotation by
                        // angle pivots half a unit in from that corner.
                        batch.draw(flight.region, flight.startX, flight.startY, 0.5f, 0.5f, flight.width, flight.height, 1.0f, 1.0f, flight.angle);
                        batch.setPackedColor(packedColor);
                    }
                }
            }
        }
    }
}
