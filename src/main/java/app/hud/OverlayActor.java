package app.hud;

import com.badlogic.gdx.graphics.g2d.Batch;
import app.scene.effects.BaseGroup;
import com.zentafen.three.game.GameMain;

public final class OverlayActor extends BaseGroup {

	public OverlayActor() {
		throw null;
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
