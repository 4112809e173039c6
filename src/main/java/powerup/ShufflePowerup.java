/*
 * Applies the shuffle booster. If the board agrees to shuffle, it schedules a follow-up on the
 * board after 0.25 s, logs analytics, spends one shuffle and resets its button.
 */
package powerup;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;

import com.applovin.impl.sdk.a0_2;
import com.teskin.vanEvents.ItemTransactionEvent;

import app.gamecore.Wallet;

import app.screens.GameScreen;

import board.BoardGroup;

import analytics.AnalyticsEvent;

import com.zentafen.three.game.GameMain;

public final class ShufflePowerup implements PowerupAction {

    @Override
    public void use(int column, int row) {
        BoardGroup board = BoardGroup.getInstance();

        // When shuffleBoard(false) returns false, nothing is scheduled, logged or spent.
        if(!board.shuffleBoard(false))
            return;

        board.addAction(
                delay(
                    0.25f,
                    run(new a0_2(14))
                )
        );

        AnalyticsEvent event = AnalyticsEvent.create();
        event.put("type", "shuffle");
        GameMain.trackEvent("Powerup_Use", event);

        Wallet.grantItem(-1, ItemTransactionEvent.Placement.in_game_play, "SHUFFLE_ID");
        GameScreen.instance.levelPanel.getBottomPanel().findBooster("SHUFFLE_ID").reset();
    }
}
