/*
 * Represents one cell of a rocket block whose cells share one RocketCluster. The constructor sets
 * a flag bit from upperState and makes sure the kind-0 BoardBonusRule exists and is enabled; that
 * rule later fills state. render draws the base and remaining rockets from the cluster, update
 * advances it, and each onCell launches one rocket with effects and, once none are left, explodes
 * and clears this cell and its children.
 */
package app.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pools;

import java.util.HashSet;

import app.gamecore.Constants;
import app.goals.GoalRegistry;
import app.screens.GameScreen;
import app.assets.Assets;
import audio.SoundPlayer;
import com.zentafen.three.game.GameMain;
import effect.EffectGroup;
import frames.FrameTables;
import game.sweep.Effects;
import config.BoardConfig;
import particles.EffectParticle;
import particles.ParticlePools;
import registry.Registry;
import rocket.RocketCluster;
import rocket.RocketSlot;
import rocket.RocketTextures;

public final class RocketComponent extends BranchNode implements CellCallback, LayeredDrawable {

	/**
	 * Shared by the cells of one block; stays null until the kind-0 rule assigns it to the anchor
	 * and linkNeighbors copies it.
	 */
	public RocketCluster state = null;

	public RocketComponent() {
	}

    public RocketComponent(Cell tile) {
		this.tile  = tile;

		// upperState 24 to 27 each set a single distinct bit; any other value leaves flags as it
		// was.
		switch(tile.upperState) {
		case 24:
			flags = 1 << 0;
			break;
		case 25:
			flags = 1 << 1;
			break;
		case 26:
			flags = 1 << 2;
			break;
		case 27:
			flags = 1 << 3;
			break;
		}

		// The rule is created and registered only once; every later constructor just enables it
		// again.
		if(BoardBonusRule.rocketTileRule == null) {
			BoardBonusRule.rocketTileRule = new BoardBonusRule(0);
			Registry registry = Registry.getInstance();
			((HashSet) registry.listeners).add(BoardBonusRule.rocketTileRule);
     	}
     	BoardBonusRule.rocketTileRule.setActive(true);
	}

	@Override
	public final void render(Batch batch, float alpha) {
		if(!isActive())
			return;
		if(state != null) {
			float oldX = tile.getX();
			float oldY = tile.getY();
			RocketCluster rocket = state;
			float packedColor = batch.getPackedColor();
			batch.setColor(1f, 1f, 1f, alpha);
			// The base covers a full cell, two half-cells each way, shifted by the cluster offset.
			// Rockets are drawn from the last row to the first, so earlier rows end up on top, and
			// the saved packed colour is restored so the alpha tint does not carry over to later
			// draws.
			batch.draw(RocketTextures.base, oldX + rocket.offsetX, oldY + rocket.offsetY,
					BoardConfig.halfCellSize() * 2f, BoardConfig.halfCellSize() * 2f);
			for (int i = rocket.slots.length - 1; i >= 0; i--) {
				for (RocketSlot slot : rocket.slots[i]) {
					if (slot != null) {
						float baseX = rocket.offsetX + oldX;
						float baseY = rocket.offsetY + oldY;
						batch.draw(RocketTextures.rocket, slot.x + baseX, baseY + slot.y, 19f, 30f);
					}
				}
			}
			batch.setPackedColor(packedColor);
		}
	}

	@Override
	public final void renderOverlay(Batch batch, float parentAlpha) {
	}

	@Override
	public final void onCell(int column, int row) {
		RocketCluster rocket = state;
		// Effects are placed relative to the tile of findActiveNode(), not this cell's own tile.
		float oX = findActiveNode().tile.getX();
		float oY = findActiveNode().tile.getY();

		if(rocket.remaining > 0) {
			//launch one rocket from the first row that still has some
			RocketSlot[][] curved = rocket.slots;
			RocketSlot[] buf = null;
			int maxCount = 0;
			// Rows are kept packed from index 0, so the count of leading non-null slots is the
			// number left in a row; the first row with any left is used.
			for (RocketSlot[] curving : curved) {
				int k0 = 0;
				while (k0 < curving.length && curving[k0] != null) {
					++k0;
				}
				if (k0 > 0) {
					maxCount = k0;
					buf = curving;
					break;
				}
			}
			if (maxCount > 0) {
				// MathUtils.random(int) is inclusive, so pos covers every filled slot. Moving the
				// last filled slot into the gap keeps the row packed: [A, B, C, null] with pos 0
				// becomes [C, B, null, null].
				int pos = MathUtils.random(maxCount - 1);
				RocketSlot slot = buf[pos];
				buf[pos] = buf[maxCount - 1];
				buf[maxCount - 1] = null;
				rocket.remaining--;
				rocket.hitEffect = Constants.defaultHitEffect;
				rocket.hitCount += 1f;
				rocket.flash = 1f;

				float fX = slot.x + oX + 19/2f;//center
				float fY = slot.y + oY + 15f;//center
				Effects rocketBomb = Effects.create(RocketTextures.flyingRocket, fX,
						fY, MathUtils.random(-260, +260), MathUtils.random(480, 480+160), MathUtils.random(-200, +200));
				TextureAtlas.AtlasRegion region = RocketTextures.trail;
				fX -= 30/2f;
				fY -= 30/2f;
				// The trail is a pooled Effects offset by 15 units on both axes from the rocket
				// centre; it copies the rocket's velocity and spin so the two move together.
				Effects pp = (Effects) Effects.pool.obtain();
				pp.setX(fX);
				pp.setY(fY);
				pp.setRotation(0f);
				pp.velocityX = rocketBomb.velocityX;
				pp.velocityY = rocketBomb.velocityY;
				pp.spin = rocketBomb.spin;
				pp.setRegion(region);

				GameScreen.instance.addEffect(pp);

				TeskinParticleEffectPool.PooledEffect effect2 = ParticlePools.barrel.obtain();
				effect2.setPosition(slot.x + oX + 19/2f, slot.y + oY + 15f);
				effect2.reset();
				TextureAtlas.AtlasRegion region2 = GameMain.findRegion("particles","spark");
				EffectGroup group2 = Pools.obtain(EffectGroup.class);
				Vector2 v = new Vector2(1,0);
				Color col = new Color(Color.WHITE);
				col.a = 0.8f;
				// Fifteen sparks get a direction of 0 to 360 degrees, a speed of 110 to 160 and a
				// size factor of 1 to 3, all bounds inclusive.
				for (int i = 0; i < 15; i++) {
					int d = MathUtils.random(360);
					int a = 110 + MathUtils.random(50);
					int s = MathUtils.random(2) + 1;
					EffectParticle p = Pools.obtain(EffectParticle.class);
					p.reset();
					v.set(1, 0).rotate(d).scl(a);
					p.fadeOut = true;
					p.scaleDown = true;
					p.rotation = 0;
					p.size = 9f;
					p.dampingX = p.dampingY = 0.03f;
					p.lifetime = 0.2f;
					p.fadeTime = 0.05f;
					p.region = region2;
					p.velocityX = v.x;
					p.velocityY = v.y;
					p.delay = 0.1f;
					p.sizeFactor = s;
					p.gravity = 0.01f;
					p.color.set(col);
					group2.particles.add(p);
				}

				group2.additive = true;
				group2.setPosition(oX + slot.x + 19/2f, oY + slot.y + 15f);

				GameScreen.instance.hintOverlay.addEffect(effect2, null, 0f, 0f);
				GameScreen.instance.addActorToLayer(0, group2);

				SoundPlayer.play(69);
			}
		}

		// The goal listener is notified on every call, even when no rocket was left to launch.
		GoalRegistry.pickListener().onClear(24, 0, true);

		// Checked after the decrement, so the call that launches the last rocket also triggers the
		// final explosion and clears the upper state of this cell and each child after 0.2.
		if(rocket.remaining == 0) {
			float ffX = findActiveNode().tile.getX();
			float ffY = findActiveNode().tile.getY();
			TeskinParticleEffectPool.PooledEffect effect2;
			effect2 = ParticlePools.barrelsCont.obtain();
			effect2.setPosition(ffX + BoardConfig.halfCellSize(), ffY + BoardConfig.halfCellSize());
			effect2.reset();
			GameScreen.instance.hintOverlay.addEffect(effect2, null, 0, 0);
			Assets.playEffect(FrameTables.explosionFrames, ffX + BoardConfig.halfCellSize(), ffY + BoardConfig.halfCellSize(), 20);
			SoundPlayer.play(70);

			tile.setUpper(0);
			tile.scheduleDelay(0.2f);

			for (BranchNode n : children) {
				n.tile.setUpper(0);
				n.tile.scheduleDelay(0.2f);
			}
		}
	}

	@Override
	public final int getLayer() {
		return 0;
	}

	@Override
	public final void update(float dt) {
		if (isActive() && state != null) {
			state.advance(dt);
		}
	}

	@Override
	public final boolean collidesWith(GameObject other) {
		// Any two components holding the same cluster object match, so the cells of one block
		// collide with each other; two components whose state is still null also match.
		if (this == other) return true;
		if (!(other instanceof RocketComponent)) {
			return false;
		}
		return (((RocketComponent) other).state == state);
	}

}
