/*
 * Finishes once its coin sits close to the point that puts the coin's centre on the effect's
 * origin. That point is fixed at construction from the coin's scale at that moment, matching the
 * move target. The allowed distance on each axis is the coin's current scaled size times
 * parent.hitScale.
 */
package app.scene.effects;

import audio.SoundPlayer;
import app.image.AtlasImage;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Completes and plays sound 60 once the coin is close enough to the collection point. Inner action of buildCollectAction. */
public final class TapProximityAction extends Action {
	public final CoinBurstEffect parent;
	public final Actor target;
	public float targetX;
	public float targetY;

	public TapProximityAction(CoinBurstEffect parent, AtlasImage coin) {
		this.parent = parent;
		this.target = coin;
		this.targetX = this.parent.originX - this.target.getWidth() * this.target.getScaleX() / 2.0f;
		this.targetY = this.parent.originY - this.target.getHeight() * this.target.getScaleY() / 2.0f;
	}

	@Override
	public boolean act(float delta) {
		// For a coin 40 px wide at scale 1 with hitScale 0.25, x passes within 10 px; with
		// hitScale 0 only an exact match passes.
		if (Math.abs(targetX - target.getX()) <= target.getWidth() * target.getScaleX() * parent.hitScale
		        && Math.abs(targetY - target.getY()) <= target.getHeight() * target.getScaleY() * parent.hitScale) {
			SoundPlayer.play(60);
			return true;
		}
		return false;
	}
}
