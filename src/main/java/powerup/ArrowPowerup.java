/*
 * Fires the arrow booster along one board row. It finds the rightmost selectable cell and
 * schedules the row's goal event and a follow-up action on the board, timed to the arrow's travel.
 * It then launches a pooled ArrowEffect moving at the same speed. Finally it logs analytics,
 * spends one booster from the wallet and resets the booster button.
 */
package powerup;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;

import com.applovin.impl.sdk.a0_2;
import com.applovin.mediation.adapters.a_2;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pools;
import com.teskin.vanEvents.ItemTransactionEvent;

import app.gamecore.Wallet;

import app.screens.GameScreen;

import board.BoardGroup;

import analytics.AnalyticsEvent;

import app.assets.Assets;

import grid.GridMath;

import app.events.GoalEvent;
import audio.SoundPlayer;

import config.BoardConfig;

import com.zentafen.three.game.GameMain;

public final class ArrowPowerup implements PowerupAction {
    @Override
    public void use(int x, int y) {
        int row;

        // rightmost cell in this line that can be selected
        for(row = BoardConfig.level.columns - 1; row >= 0; --row) {
            if(!BoardGroup.getInstance().canSelect(row, y))
                continue;

            break;
        }

        float start = GridMath.cellX(row);
        float end = BoardConfig.cellSize() + start;
        float clearMargin = Assets.getOffsetX();
        float leftClearEdge = BoardGroup.getInstance().getX() + clearMargin;
        float speedPerSecond = 1050.0f;

        // Both delays start together, each measured from now. The arrow's right edge starts
        // leftClearEdge to the left of x 0, so the first delay fires as it reaches 0 and the
        // second as it reaches end. For example, with leftClearEdge 60 and end 300 they are about
        // 0.057 s and 0.343 s.
        BoardGroup.getInstance().addAction(
            parallel(
                delay(leftClearEdge / speedPerSecond, run(new GoalEvent(y, 2))),
                delay((end + leftClearEdge) / speedPerSecond, run(new a0_2(12)))
            )
        );

        // Pools.obtain may hand back a used instance, so every field is assigned here instead of
        // relying on reset.
        ArrowEffect effect = Pools.obtain(ArrowEffect.class);
        float scale = 1 / 1.5f;
        effect.column = y;
        effect.row = row;
        effect.speed = speedPerSecond;
        effect.frame = (TextureRegion) PowerupAssets.arrowAnimation.getKeyFrame(0.0f);
        effect.width = effect.frame.getRegionWidth() * scale;
        effect.height = effect.frame.getRegionHeight() * scale;
        effect.x = -BoardGroup.getInstance().getX() - Assets.getOffsetX() - effect.width;
        // Centres the arrow vertically on the row's position. x and targetX use the same formulas
        // as ArrowEffect.reset, which keeps the travel timing above in step with the sprite.
        effect.y = a_2.c(2.0f, GridMath.rowToY(y)) - effect.height / 2.0f;
        effect.targetX = GridMath.cellX(row) + BoardConfig.cellSize() - effect.width;
        effect.elapsed = 0.0f;
        effect.duration = PowerupAssets.arrowAnimation.getAnimationDuration();
        effect.started = false;
        effect.setColor(Color.WHITE);
        effect.setPosition(0.0f, 0.0f);
        effect.setSize(effect.width, effect.height);
        SoundPlayer.play(79);
        GameScreen.instance.addActorToLayer(1, effect);

        AnalyticsEvent event = AnalyticsEvent.create();
        event.put("type", "arrow");
        GameMain.trackEvent("Powerup_Use", event);

        // The item count changes by -1, one use of the booster.
        Wallet.grantItem(-1, ItemTransactionEvent.Placement.in_game_play, "ARROW_ID");
        GameScreen.instance.levelPanel.getBottomPanel().findBooster("ARROW_ID").reset();

    }
}
