/*
 * Drives one rocket bar view. The constructor loads a shared skeleton asset and looks up three
 * bones, addStep raises a target fill after each step up to 15, and act eases the wave_y bone
 * toward that target every frame.
 */
package app.scene;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;

import com.esotericsoftware.spine.Bone;
import app.context.BoardView;
import app.context.ItemEffectAsset;
import app.assets.Assets;
import board.BoardElement;

public final class RocketBar extends BoardElement implements Pool.Poolable {

	public Group group;

	public BoardView atlas;

	public Bone waveY;
	public Bone startBar;
	public Bone endBar;
	public int count = 0;
	public Runnable onDone;
	public float targetFill;
	public int rocketType;

	public RocketBar() {
		// The asset is created once and reused by every bar after that.
		if (Assets.rocketBarAsset == null) {
			Assets.rocketBarAsset = new ItemEffectAsset(3);
		}
		atlas    = new BoardView(Assets.rocketBarAsset);
		endBar   = atlas.findAnimation("rocket_bar_end");
		startBar = atlas.findAnimation("rocket_bar_start");
		waveY    = atlas.findAnimation("wave_y");
		atlas.getEffect(0, "static", false);
		atlas.dispatch(new ExitListener(this));
	}


	@Override
	public final void act(float delta) {
		group.act(delta);
		// Moves one fifth of the remaining gap per frame and only upward: going from 0 toward 10
		// it reads 2, 3.6, 4.88 and stops once within 0.1.
		if (waveY.getY() < (targetFill - 0.1f)) waveY.setY(waveY.getY() + (targetFill - waveY.getY()) / 5f);
	}

	public final void addStep() {
		// count is capped at 15, so the fraction passed below runs from 1/15 to 1; five steps give
		// 5/15, about 0.33.
		count = Math.min(count + 1, 15);
		if (count > 0) {
         	targetFill = androidx.appcompat.graphics.drawable.a_2.c(endBar.getY(), startBar.getY(), count / 15f, startBar.getY());
         	atlas.getEffect(1, "fill_anim", false);
		}
	}

	@Override
	public final void reset() {
	}

}
