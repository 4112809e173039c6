/*
 * Handles the two AdHelper.Listener callbacks for the bonus screen. onClosed hides the panel and
 * leaves a pending effect built from it on AdHelper, which BonusScreenTask's closing mode clears;
 * onRewarded calls b(2) on the picked card's iconAnimation and then runs onClose.
 */
package app.dailybonus;

import com.badlogic.gdx.scenes.scene2d.Group;

import app.platform2.AdHelper;

public final class BonusCloseListener implements AdHelper.Listener {

    public final DailyBonusScreen screen;
    public final Runnable onClose;
    public final Group panel;

    public BonusCloseListener(DailyBonusScreen screen, Runnable onClose, Group panel) {
        this.screen = screen;
        this.onClose = onClose;
        this.panel = panel;
    }

    @Override
    public final void onClosed() {
        this.panel.setVisible(false);
        Group panel = this.panel;
        AdHelper.pendingEffect = new com.applovin.exoplayer2.e.b.c(panel, 20);
    }

    @Override
    public final void onRewarded() {
        // Relies on screen.pickedCard, which is set only once a card has been clicked.
        this.screen.pickedCard.card.iconAnimation.b(2);
        this.onClose.run();
    }

}
