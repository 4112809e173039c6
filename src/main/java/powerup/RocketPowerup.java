/*
 * Fires the rocket booster up one column. It models a body accelerating at 640 units/s² from rest
 * at the panel edge below the board. From that it schedules a SpawnRocketTask for when the body
 * reaches the board, and it launches a RocketEffect flare with the same acceleration so the two
 * line up. It then logs analytics, spends one rocket and resets its button.
 */
package powerup;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;

import com.applovin.mediation.adapters.a_2;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Pools;
import com.teskin.vanEvents.ItemTransactionEvent;

import app.gamecore.Wallet;

import app.panel.PanelBase;

import app.screens.ClassicLevel;
import app.screens.GameScreen;

import board.BoardGroup;

import analytics.AnalyticsEvent;

import app.assets.Assets;

import particles.ParticlePools;

import grid.GridMath;

import audio.SoundPlayer;

import config.BoardConfig;

import com.zentafen.three.game.GameMain;

public final class RocketPowerup implements PowerupAction {

    @Override
    public void use(int column, int row) {
        PanelBase panelBase = Assets.panel;

        float top = panelBase.getUpperPanel().getY();
        float start = Math.min(panelBase.getBottomPanel().getTop(), BoardGroup.getInstance().getY());
        float boardHeight = BoardConfig.cellSize() * BoardConfig.level.rows;
        // start is at or below the board's y, so s, the climb to the board, is never negative.
        float s = BoardGroup.getInstance().getY() - start;

        // accelerating from rest at 640: speed on reaching the board and on leaving it
        double entrySpeed = Math.sqrt(s * 1280.0f + 0.0f);
        double exitSpeed = Math.sqrt(entrySpeed * entrySpeed + 1280.0f * boardHeight);
        double crossTime = boardHeight / (exitSpeed + entrySpeed) * 2.0;

        SoundPlayer.play(80);
        // 2s/v is the time to cover s from rest. For s 100 and v 357.8 that is about 0.559 s, the
        // same as sqrt(2s/640).
        BoardGroup.getInstance().addAction(delay((float) (s / (0.0 + entrySpeed) * 2.0), run(new SpawnRocketTask(column, entrySpeed, crossTime))));

        //Construct Rocket Flare
        RocketEffect effect = Pools.obtain(RocketEffect.class);
        float startOffset = start - BoardGroup.getInstance().getY();
        float stopOffset = top - BoardGroup.getInstance().getY();

        float scale = 1 / 1.5f;
        PanelBase panel = Assets.panel;
        float top2 = panel.getUpperPanel().getY();
        float bottom;

        // On a ClassicLevel screen the clip reaches down to -offsetY instead of stopping at the
        // bottom panel.
        if(GameScreen.instance.getClass() == ClassicLevel.class) {
            float mirrored = -Assets.getOffsetY();
            bottom = mirrored;
        }
        else {
            bottom = panel.getBottomPanel().getTop();
        }

        // Horizontally the clip spans the 480-wide play width plus the x offset on each side;
        // vertically it runs from bottom up to the upper panel.
        effect.clipBounds.set(-Assets.getOffsetX(), bottom,
                Assets.getOffsetX() * 2.0f + 480, top2 - bottom);
        effect.velocity = 0.0f;
        effect.gravity = 640.0f;
        effect.startVelocity = 0.0f;
        effect.texture = PowerupAssets.flareRegion;
        effect.width = effect.texture.getRegionWidth() * scale;
        effect.height = effect.texture.getRegionHeight() * scale;
        effect.xOffset = a_2.c(2.0f, GridMath.cellX(column)) - effect.width / 2.0f;
        // The flare starts one sprite height below start, measured from the board, so its top edge
        // begins at start. It stops drawing once it climbs to the upper panel.
        effect.startY = effect.yOffset = startOffset - effect.height;
        effect.stopY = stopOffset;
        effect.setColor(Color.WHITE);
        effect.setPosition(0.0f, 0.0f);
        effect.setSize(effect.width, effect.height);
        effect.particles = ParticlePools.effectPool.obtain();
        GameScreen.instance.addActorToLayer(1, effect);

        AnalyticsEvent event = new AnalyticsEvent();
        event.put("type", "rocket");
        GameMain.trackEvent("Powerup_Use", event);

        Wallet.grantItem(-1, ItemTransactionEvent.Placement.in_game_play, "ROCKET_ID");
        panelBase.getBottomPanel().findBooster("ROCKET_ID").reset();

    }
}
