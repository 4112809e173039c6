/*
 * Spawns a pooled line effect at a gem, plus a sweep action whose speeds are scaled by the game
 * speed multiplier, and plays a sound.
 */
package app.effects2;

import com.badlogic.gdx.utils.Pools;

import app.bubble.Gem;
import app.panel.PanelBase;
import app.gamecore.GameSpeed;
import app.screens.GameScreen;
import board.BoardGroup;
import game.sweep.SweepAction;
import app.assets.Assets;
import audio.SoundPlayer;

import java.util.HashSet;

public final class EffectSpawner
{
    public static void spawnEffect(float p, float q, boolean spawnHorizontal)
    {
        AnimatedEffect effect = Pools.obtain(AnimatedEffect.class);
        effect.setX(p);effect.setY(q);effect.flipped = spawnHorizontal;

        if(spawnHorizontal == false)
        {
            PanelBase panelBase = Assets.panel;
            float  boardY1 = panelBase.getUpperPanel ().getY     ();
            float  boardH1 = panelBase.getBottomPanel().getTop();
            float elementH = BoardGroup.getInstance().getY();

            // These are the distances from q up to the upper panel and down to the bottom panel's
            // top, relative to the board's y. With upper y 900, board y 100, bottom top 80 and q
            // 300, they come to 500 and 320.
            float above = (boardY1 - elementH) - q;
            float  below = (elementH - boardH1) + q;

            effect.topProgress = Math.round(above);
            effect.bottomProgress = Math.round(below);
        }

        effect.time = 0f;

        GameScreen.instance.addAnimation(effect);
    }

    public static void spawnFor(Gem it, HashSet<Gem> tilesOut)
    {
        spawnEffect(it.getGridX(), it.getGridY(), it.type == 2);
        SweepAction sweep = SweepAction.spawnFromTile(it, tilesOut);
        // Higher game speed shortens the limit and raises the vertical speed: a multiplier of 2
        // gives 0.2 and 3300.
        sweep.speedLimit = 0.4f / GameSpeed.getInstance().speedMultiplier;
        sweep.speedY = 1650f * GameSpeed.getInstance().speedMultiplier;
        
        SoundPlayer.play(53 /*Sound id*/);
    }
}
