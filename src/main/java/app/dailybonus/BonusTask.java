/*
 * Animation steps for one card, run from scene2d actions or posted runnables. The hint wiggle
 * clears the flipped flag, the reveal kinds hide the card-back image and play a rotation on the
 * card's shared animation state, and kind 5 scatters particles over the card.
 */
package app.dailybonus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;

import effect.EffectGroup;
import particles.ParticleSpawner;

// Runs one step of a card's animation, chosen by kind.
public final class BonusTask implements Runnable {
    public final BonusCard card;
    public final int kind;

    public BonusTask(BonusCard card, int kind) {
        this.kind = kind;
        this.card = card;
    }

    @Override
    public final void run() {

        switch (kind) {

            case 0:
                // Lets DailyBonusScreen.act choose this card for another wiggle.
                card.flipped = false;
                return;

            case 1:
                card.skeletonController.clearTrack(0);
                return;

            case 2:

                // Hiding the card-back image after 0.035s uncovers the skeleton actor drawn
                // beneath it.
                card.cardImage.addAction(Actions.delay(0.035f, Actions.alpha(0.0f, 0.0f)));
                card.skeletonController.setAnimation(0, "card_rotation_simple_02", false);

                return;

            case 3:
                card.skeletonController.clearTrack(0);
                return;

            case 4:

                card.cardImage.addAction(Actions.delay(0.035f, Actions.alpha(0.0f, 0.0f)));
                card.skeletonController.setAnimation(0, "card_rotation_main_glow", false);

                return;

            case 5:

                EffectGroup sparkles = Pools.obtain(EffectGroup.class);
                // Pool.obtain hands the object back as it was, so it is reset here before use.
                sparkles.reset();
                ParticleSpawner.emitSparkles(sparkles, new ParticleSpawner.Area(5.0f, 5.0f, 105.0f, 66.0f, 5.0f), 100, 10.0f);
                card.addActor(sparkles);

                return;

            default:

                card.cardImage.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                // postRunnable runs these on the next frame in posting order, so track 0 is
                // cleared before the simple rotation starts.
                Gdx.app.postRunnable(new BonusTask(card, 1));
                Gdx.app.postRunnable(new BonusTask(card, 2));

                return;

        }

    }
}
