/*
 * Runs a pooled coin burst in three steps. spawnCoins grows coins from zero scale at jittered
 * spots around centerX and centerY, updateFrames advances each coin's spin every frame, and
 * scheduleCollect then sends every active coin to originX and originY one after another. The coins
 * and frameTimes arrays share slot indices, and activeCount marks how many leading slots are live,
 * so spawnCoins must fill slots before scheduleCollect reads them. reset detaches the coins but
 * keeps the instances for the next use from the pool.
 */
package app.scene.effects;

import app.assets.Assets;
import app.hud.MoneyCounter;
import app.image.AtlasImage;
import app.image.ScaledImage2;
import app.scene.RunnableTask;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import game.sweep.EffectRenderer;
import java.util.Random;

/** Coin burst effect: coins pop up around a center point, then fly one after another to the origin point. */
public abstract class CoinBurstEffect implements Pool.Poolable {
	/**
	 * Slot cap: both arrays are sized to it, and spawnCoins clamps activeCount to it.
	 */
	private static final int MAX_POOL = 100;
	public float initialDelay = 0.6f;
	public float delayStep = 0.04f;
	/**
	 * Fraction of a coin's scaled size that TapProximityAction accepts as arrival distance; at 0
	 * only the exact target counts.
	 */
	public float hitScale = 0.0f;
	public boolean randomSpawn = true;
	public float centerY;
	public float centerX;
	public int totalCount;
	public float coinScale;
	public float coinDuration;
	public float moveDuration;
	public boolean animated = true;

	public Random random;
	public Animation<Drawable> coinAnimation;
	public AtlasImage[] coins;
	public float[] frameTimes;
	public int activeCount;
	public EffectRenderer layer;
	public Interpolation.SwingIn easing;
	public float originX;
	public float originY;
	public MoneyCounter config;

	public CoinBurstEffect() {
		this.random = new Random();
		this.coins = new AtlasImage[MAX_POOL];
		this.frameTimes = new float[MAX_POOL];
		this.layer = new EffectRenderer();
		this.easing = new Interpolation.SwingIn(1.2f);
		Array<? extends TextureRegion> regions = Assets.atlas.findRegions("coin_rot");
		Array<Drawable> drawables = new Array<Drawable>(regions.size);
		for (TextureRegion region : regions) {
			drawables.add(new TextureRegionDrawable(region));
		}
		// Slightly randomized frame duration so bursts do not spin in sync.
		this.coinAnimation = new Animation<>(0.033f + (float) MathUtils.clamp(this.random.nextGaussian() / 200.0, 0.0,
		        (double) 0.008f), drawables, Animation.PlayMode.LOOP);
	}

	public final void updateFrames(float delta) {
		for (int i = 0; i < this.activeCount; i++) {
			ScaledImage2 coin = this.coins[i];
			if (coin != null) {
				this.frameTimes[i] += delta;
				coin.setDrawable(this.coinAnimation.getKeyFrame(Math.max(this.frameTimes[i], 0.0f)));
			}
		}
	}

	public void spawnCoins(int count) {
		this.activeCount = MathUtils.clamp(this.activeCount + count, 0, MAX_POOL);
		// New coins take the slots from the old activeCount upward; for example, activeCount 0 and
		// count 10 set up slots 0 to 9.
		for (int i = this.activeCount - count; i < this.activeCount; i++) {
			// Slots keep their coin after reset, so only slots never used before allocate a coin;
			// a fresh coin starts at a random point within its first second of spin.
			if (this.coins[i] == null) {
				this.frameTimes[i] = MathUtils.random();
				this.coins[i] = new AtlasImage(Assets.atlas, this.coinAnimation.getKeyFrame(this.frameTimes[i]));
			}
			// Alignment 1 centres the origin, so the SwingOut pop-in grows each coin from its
			// middle.
			this.coins[i].setOrigin(1);
			this.coins[i].setScale(0.0f);
			// A Gaussian times 40, clamped to ±20, jitters the spot, and subtracting half the
			// scaled width centres the coin there; a draw of 0.3 gives +12 px, while 0.6 clips to
			// +20.
			this.coins[i].setX(centerX + MathUtils.clamp((float) (this.random.nextGaussian() * 2.0 * 20.0), -20.0f, 20.0f) - this.coins[i].getWidth() * this.coinScale / 2.0f);
			this.coins[i].setY(centerY + MathUtils.clamp((float) (this.random.nextGaussian() * 2.0 * 20.0), -20.0f, 20.0f) - this.coins[i].getHeight() * this.coinScale / 2.0f);
			this.coins[i].addAction(Actions.scaleTo(this.coinScale, this.coinScale, this.coinDuration, new Interpolation.SwingOut(7f)));
			this.layer.addActor(this.coins[i]);
		}
	}

	/**
	 * Ignores its argument and returns totalCount.
	 */
	public int getCount(int lastIndex) {
		return this.totalCount;
	}

	/**
	 * The target subtracts half the coin's scaled size as read at this call, so the coin's centre
	 * lands on the origin. The sequence leaves the parallel step only after both the eased move
	 * and TapProximityAction report done, then runs the index-bound task and detaches the coin.
	 */
	public Action buildCollectAction(int index, AtlasImage coin) {
		return Actions.sequence(
		        Actions.run(new androidx.browser.trusted.f_2(25, this, coin)),
		        Actions.parallel(
		                Actions.moveTo(this.originX - coin.getWidth() * coin.getScaleX() / 2.0f,
		                        this.originY - coin.getHeight() * coin.getScaleY() / 2.0f, this.moveDuration, this.easing),
		                new TapProximityAction(this, coin)),
		        Actions.run(new RunnableTask(this, index, 3)),
		        Actions.removeActor()
		);
	}

	public final void scheduleCollect() {
		for (int i = 0; i < this.activeCount; i++) {
			AtlasImage coin = this.coins[i];
			// With the defaults, coin 0 leaves at 0.6 s and coin 10 at 1.0 s. buildCollectAction
			// runs at once, so each move target uses the coin's scale at this call, not its scale
			// after the delay.
			coin.addAction(Actions.delay(this.initialDelay + i * this.delayStep, buildCollectAction(i, coin)));
		}
	}

	@Override
	public final void reset() {
		// Walks every slot rather than only active ones, because coin instances persist across
		// uses.
		for (int i = 0; i < MAX_POOL; i++) {
			if (this.coins[i] != null) {
				this.coins[i].clearActions();
				this.coins[i].remove();
			}
		}
		this.activeCount = 0;
		this.layer.reset();
	}
}
