package app.hud;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import app.scene.effects.BaseGroup;
import com.zentafen.three.game.GameMain;

public final class OverlayActor extends BaseGroup {

	/**
	 * Holds pictures only (the avatars of the weekly contest list): touches go to what is under it.
	 */
	public OverlayActor() {
		setTouchable(Touchable.disabled);
	}

	// Draws the children with the game's own batch instead of the parent batch.
	@Override
	public final void draw(Batch batch, float parentAlpha) {
		Batch polyBatch = GameMain.instance.polyBatch;
		polyBatch.setProjectionMatrix(batch.getProjectionMatrix());
		this.applyTransform(polyBatch, this.computeTransform());
		// Ending the parent batch first flushes what it holds, so children draw on top. It is
		// begun again for the actors drawn after this one.
		batch.end();
		polyBatch.begin();
		this.drawChildren(polyBatch, parentAlpha);
		this.resetTransform(polyBatch);
		polyBatch.end();
		batch.begin();
	}
}
