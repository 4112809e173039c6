/*
 * Draws one shared highlight texture as a frame around the board, from static state shared by
 * every instance. dispose frees the frame buffer and the region's Texture, then clears loaded, so
 * a second call does nothing.
 */
package app.scene;

import board.BoardGroup;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws the shared highlight texture around the board, with a border and
 * padding on every side.
 */
public final class OverlayActor extends Actor {
	public final BoardGroup board;

	/** Whether the frame buffer and highlight texture are loaded. */
	public static boolean loaded;

	public static Matrix4 projection;

	public static FrameBuffer buffer;

	public static TextureRegion highlightTexture;

	public static Color shadowColor = new Color(13 / 255.0f, 14 / 255.0f, 15 / 255.0f, 0.65f);

	public static Color highlightColor = new Color(13 / 255.0f, 13 / 255.0f, 13 / 255.0f, 0.75f);

	public static float boardWidth = 480.0f;

	public static float borderSize = 5.0f;

	public static float padding = 6.0f;

	public OverlayActor(final BoardGroup board) {
		this.board = board;
	}

	/** Disposes the frame buffer and highlight texture if they are loaded. */
	public static void dispose() {
		if (OverlayActor.loaded) {
			OverlayActor.buffer.dispose();
			if (OverlayActor.highlightTexture.getTexture() != null) {
				OverlayActor.highlightTexture.getTexture().dispose();
			}
			OverlayActor.projection = null;
			OverlayActor.loaded = false;
		}
	}

	@Override
	public final void draw(final Batch batch, final float parentAlpha) {
		// highlightTexture must be assigned before drawing; only a missing Texture inside it skips
		// the draw.
		if (OverlayActor.highlightTexture.getTexture() != null) {
			final float packedColor = batch.getPackedColor();
			// Tint with parentAlpha, then restore the previous packed color so later actors are
			// unaffected.
			batch.setColor(1.0f, 1.0f, 1.0f, parentAlpha);
			// Border and padding on both sides add 2*5 + 2*6 = 22, so the texture is drawn from
			// (-11, -11) at 480+22 = 502 by 660+22 = 682.
			final float bounds = OverlayActor.borderSize * 2.0f + OverlayActor.padding * 2.0f;
			batch.draw(OverlayActor.highlightTexture, -OverlayActor.borderSize - OverlayActor.padding, -OverlayActor.borderSize - OverlayActor.padding, (int)OverlayActor.boardWidth + bounds, (int)(11 * 60.0f) + bounds);
			batch.setPackedColor(packedColor);
		}
	}
}
