/*
 * Spawns a four-armed board effect at a point and records, for each arm, how far it may reach
 * before the screen edge or a panel. It then adds the effect to the game screen. spawnEffectAt
 * first converts a grid cell to board coordinates. spawnEffectFor spawns all four arms at the
 * gem's grid values, starts a sweep from that gem tuned by the game speed multiplier, and plays a
 * sound.
 */
package app.effect;

import com.badlogic.gdx.utils.Pools;

import app.assets.Assets;

import app.panel.PanelBase;

import app.screens.GameScreen;

import app.bubble.Gem;

import app.gamecore.Constants;
import app.gamecore.GameSpeed;

import grid.GridMath;

import audio.SoundPlayer;

import board.BoardGroup;

import game.sweep.SweepAction;

import java.util.HashSet;

public final class EffectSpawner {
	
	public static void spawnEffect(float x, float y, boolean left, boolean right, boolean top, boolean bottom) {
		// Pooled instances may carry values from earlier use, so every size, flag and the timer
		// are set below before the effect is added.
		PooledEffect pe = Pools.obtain(PooledEffect.class);
		pe.setX(x);
		pe.setY(y);
		
		PanelBase panel = Assets.panel;
		float upperPanelY = panel.getUpperPanel().getY();
		float bottomPanelTop = panel.getBottomPanel().getTop();
		
		// The upper panel's Y relative to the board, so topSize becomes the distance from y up to
		// that panel.
		float boardTopRel = upperPanelY - BoardGroup.getInstance().getY();
		// The board's offset above the bottom panel's top, so bottomSize (this plus y) is the
		// distance from y down to that panel.
		float boardBottomRel = BoardGroup.getInstance().getY() - bottomPanelTop;
		
		float rawLeftSize = x + Assets.getOffsetX() + BoardGroup.getInstance().getX();
		pe.leftSize = Math.round(rawLeftSize);
		
		// Half the horizontal margin of a 480-wide layout around the board, plus the asset offset;
		// with boardSize 400 this is 40 plus offsetX.
		float widthPadding = ((480 - Constants.boardSize) / 2.0f) + Assets.getOffsetX();
		float rawRightSize = Constants.boardSize - x + widthPadding;
		pe.rightSize = Math.round(rawRightSize);
		
		pe.topSize = Math.round(boardTopRel - y);
		pe.bottomSize = Math.round(boardBottomRel + y);
		
		pe.showLeft = left;
		pe.showRight = right;
		pe.showTop = top;
		pe.showBottom = bottom;
		pe.elapsed = 0;
		
		GameScreen.instance.addEffect(pe);
	}
	
	public static void spawnEffectAt(int gridX, int gridY, boolean left, boolean right, boolean top, boolean bottom) {
		float posX = GridMath.cellX(gridX);
		float posY = GridMath.rowToY(gridY);
		spawnEffect(posX, posY, left, right, top, bottom);
	}
	
	public static void spawnEffectFor(Gem gem, HashSet<Gem> ignoreSet) {
		spawnEffect(gem.getGridX(), gem.getGridY(), true, true, true, true);
		SweepAction sweep = SweepAction.spawnFromTile(gem, ignoreSet);
		// The limit is divided and the vertical speed multiplied by the speed multiplier, so a
		// multiplier of 2 gives 0.2 and 3300.
		sweep.speedLimit = 0.4f / GameSpeed.getInstance().speedMultiplier;
		sweep.speedY = 1650 * GameSpeed.getInstance().speedMultiplier;
		SoundPlayer.play(54);
	}
}
