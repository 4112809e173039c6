/*
 * Applies the hammer booster to one cell. It refuses unsuitable cells, plays the hammer animation
 * over the cell, and after 0.4 s runs a ShuffleCallback for that cell on the board. It then logs
 * analytics, spends one hammer and resets its button.
 */
package powerup;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;

import com.teskin.vanEvents.ItemTransactionEvent;

import app.gamecore.Wallet;

import app.screens.GameScreen;

import app.scene.Cell;

import board.BoardGroup;

import analytics.AnalyticsEvent;

import game.sweep.EffectSpawner;

import game.tiles.ShuffleCallback;

import app.assets.Assets;

import grid.GridMath;

import com.zentafen.three.game.GameMain;

public final class HammerPowerup implements PowerupAction {

    @Override
    public void use(int column, int row) {
        Cell cell = BoardGroup.getInstance().getCell(column, row);

        // Continues if the cell is targetable, or if it holds a gem whose type is not special. An
        // empty untargetable cell or a special gem ends the call with nothing spent.
        if(!Assets.isTargetable(cell) && (cell.gem == null || Assets.isSpecialType(cell.gem.type)))
            return;

        float animationTimer = 0.62f;
        int hammerXOffset = 20;
        int hammerYOffset = 20;
        float effectPadding = 0.0f;
        // The sprite sits 20 units right of and above the cell origin, and scaling by the inverse
        // of the hammer atlas graphics scale cancels that atlas scale.
        EffectSpawner.spawn(PowerupAssets.hammerAnimation,
                            animationTimer,
                            GridMath.cellX(column) + hammerXOffset,
                            GridMath.rowToY(row) + hammerYOffset,
                            effectPadding, 1.0f).setScale(1.0f / PowerupAssets.scale);

        // The 0.4 s delay is shorter than the 0.62 s animation, so the callback runs while the
        // hammer is still playing.
        BoardGroup.getInstance().addAction(
            delay(0.4f,
                run(new ShuffleCallback(this, column, row, 2))
            )
        );

        AnalyticsEvent event = AnalyticsEvent.create();
        event.put("type", "hammer");
        GameMain.trackEvent("Powerup_Use", event);

        Wallet.grantItem(-1, ItemTransactionEvent.Placement.in_game_play, "HAMMER_ID");
        GameScreen.instance.levelPanel.getBottomPanel().findBooster("HAMMER_ID").reset();
    }
}
