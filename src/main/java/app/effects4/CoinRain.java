/*
 * A scheduled task that flies a burst of spinning coins from just above the bottom panel into the
 * upper panel's money counter, crediting the level's money a share per coin. start loads the
 * coin_rot animation, sizes the burst from TaskScheduler.levelCounter and gives each sprite a
 * delayed chain: fly, then CoinBurst, then remove. update advances each sprite's animation frame.
 * The task reports done once a CoinBurst finds the tracker empty. reset strips actions and
 * detaches sprites so the kept sprites can be reused on the next start.
 */
package app.effects4;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.math.Interpolation;

import app.assets.Assets;

import app.hud.ActionRunnable;

import app.hud.MoneyCounter;

import app.hud.PanelLayout;

import app.hud.UpperPanel;

import app.scene.effects.ContainerGroup;

import app.screens.BaseScreen;

import app.util.TaskTracker;

import app.image.AtlasImage;

import game.sweep.EffectRenderer;

import java.util.Random;

public final class CoinRain extends Task2 { 

	/**
	 * Caps the coin count and sizes the sprite and time arrays. Sprites are created lazily and
	 * kept across runs.
	 */
	private static final int MAX_COINS = 25;
	public int count;
	public AtlasImage[] coinSprites = new AtlasImage[MAX_COINS];
	public float[] coinTimes = new float[MAX_COINS];
	public Random random = new Random();
	public Interpolation.SwingIn easing = new Interpolation.SwingIn(1.2f);
	/**
	 * Holds the coin sprites. Both start and reset clear it, and it is added to the effects group
	 * at the end of start.
	 */
	public EffectRenderer stage = new EffectRenderer();
	public boolean done;
	public Animation<Drawable> coinAnimation;
	/**
	 * start takes one id per coin from it, and each CoinBurst completes its own id.
	 */
	public TaskTracker spawner = new TaskTracker();

	@Override
	public final int getPriority() {
		return 10;
	}

	@Override
	public final boolean isDone() {
		return done;
	}

	@Override
	public final void reset() {
		for (int i=0 ; i< MAX_COINS ; i++) {
			if (coinSprites[i]!=null) {
				coinSprites[i].clearActions();
				coinSprites[i].remove();
			}
		}
		count = 0;
		stage.reset();
		spawner.clear();
		done = false;
	}

	@Override
	public final void start() {
		stage.reset();
		spawner.clear();
		done = false;
		Array<? extends TextureRegion> animationRegions = Assets.atlas.findRegions("coin_rot");
		Array<Drawable> animationDrawables = new Array<Drawable>(animationRegions.size);
		for (TextureRegion region : animationRegions) {
			animationDrawables.add(new TextureRegionDrawable(region));
		}
		// Randomize animation speed. Brauchen wir das?
		float speed = (float) MathUtils.clamp(random.nextGaussian() / 200.0, -0.008f, 0.008f) + 0.033f;
		coinAnimation = new Animation<Drawable>(speed, animationDrawables, Animation.PlayMode.LOOP);
		ContainerGroup hud = BaseScreen.current.getHud();
		float upperOffset = UpperPanel.moneyItemOffset;
		ContainerGroup upperPanel = (ContainerGroup) hud.getChild("UPPER_PANEL");
		Actor bottomPanel = (ContainerGroup) BaseScreen.current.getHud().getChild("BOTTOM_PANEL");
		float bottomOffset = PanelLayout.topOffset;
		MoneyCounter moneyCounter = (MoneyCounter) upperPanel.getChild("money_item");
		// The target is the counter's position plus the panel's position plus 30 px on each axis.
		// The fly move and the CoinBurst puff both use this point.
		float tx = moneyCounter.getX() + (upperPanel.getX() + 30);
		float ty = moneyCounter.getY() + (upperPanel.getY() + 30);

		int moneyFactor = TaskScheduler.levelCounter;
		// Example: a levelCounter of 62 gives count clamp(20, 10, 25) = 20, step1 = 3 and step2 =
		// 2, so 20 × 3 + 2 = 62. A levelCounter of 7 gives count 10, step1 0 and step2 7, so all
		// of the money arrives with the last burst.
		count = MathUtils.clamp(moneyFactor/3 , 10, MAX_COINS);
		int step1 = moneyFactor/count;
		int step2 = moneyFactor%count;
		for (int i=0 ; i<count ; i++) {
			// A slot gets its random start phase only when its sprite is first built, so later
			// runs keep the phase it already has.
			if (coinSprites[i]==null) {
				coinTimes[i] = MathUtils.random();
				coinSprites[i] = new AtlasImage(Assets.atlas, coinAnimation.getKeyFrame(coinTimes[i]));
			}
			// X is centred on 240, with a Gaussian spread of 120 clamped to ±60. Y sits 2 to 60 px
			// above the bottom panel's top.
			coinSprites[i].setX(240 - MathUtils.clamp((float)(2*60*random.nextGaussian()) , -60, 60) - coinSprites[i].getWidth()/2);
			coinSprites[i].setY(bottomPanel.getTop() + MathUtils.clamp((float)(30 + 20*random.nextGaussian()) , 2, 60));
			stage.addActor(coinSprites[i]);
			int smokeId = spawner.next();
			Actor actor = coinSprites[i];
			// Coin i waits 0.8 s plus 30 ms per index, so with 25 coins the last one leaves at
			// 1.52 s. Its CoinBurst runs before removeActor, while the sprite is still attached.
			actor.addAction(Actions.delay(0.8f + i*0.03f, Actions.sequence(
				Actions.run(new ActionRunnable(17, this, actor)),
				Actions.moveTo(tx-actor.getWidth()/2, ty-actor.getHeight()/2, 0.6f, easing),
				Actions.run(new CoinBurst(this, tx, ty, moneyCounter, step1, smokeId, step2)),
				Actions.removeActor()
			)));
		}
		BaseScreen.current.getEffectsGroup().addActor(stage);
	}

	@Override
	public final void update(float delta) {
		// Only the first count slots advance. Their times keep growing, and the LOOP play mode
		// wraps them back into the frame list.
		for (int i=0 ; i<count; i++) {
			if (coinSprites[i]!=null) {
				coinTimes[i] += delta;
				coinSprites[i].setDrawable(coinAnimation.getKeyFrame(coinTimes[i]));
			}
		}
	}
}
