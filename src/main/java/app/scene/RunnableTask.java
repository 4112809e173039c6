/*
 * Runs a deferred action chosen by kind, casting target to the type that kind expects and reading
 * arg as a value or an index; a target of the wrong type fails the cast. Kind 0 removes a timer
 * entry from a cell, 1 applies a score and frees a flash group, 2 sets a gem's type, 3 plays a
 * coin burst and adds money, 4 fades in a firework, 5 reveals a picked daily-bonus card and builds
 * its claim buttons, and 6 sprays sparks at a star mark. The second constructor always gives kind
 * 1. Any other kind does nothing.
 */
package app.scene;

import app.bubble.Gem;
import app.dailybonus.BonusCard;
import app.dailybonus.BonusScreenTask;
import app.dailybonus.BonusTask;
import app.dailybonus.DailyBonusScreen;
import app.goals.GoalRegistry;
import app.hud.MoneyCounter;
import app.image.ScaledImage;
import app.image.StarProgressBar;
import app.gamecore.Constants;
import app.platform2.AdHelper;
import app.platform2.LabelFactory;
import app.platform2.ScreenLayout;
import app.scene.effects.CoinBurstEffect;
import board.BoardGroup;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.GameMain;
import effects.Effects;
import game.sweep.SparkParticle;
import app.text.Label2;
import particles.EffectParticle;
import effect.EffectGroup;
import particles.ParticleSpawner;
import app.input.ButtonListeners;
import audio.SoundPlayer;
import ui.overlay.VictoryScreen;

/** Runs one of several deferred actions on the target object; {@code kind} selects the action. */
public final class RunnableTask implements Runnable {
    public final int kind;
    public final int arg;
    public final Object target;

    /**
     * The parameter order is target, arg, kind, which differs from the field order.
     */
    public RunnableTask(Object target, int arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    public RunnableTask(int arg, Effects.FlashGroup target) {
        this.kind = 1;
        this.arg = arg;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        // delay is used only in case 5, to stagger the cards that were not picked.
        float delay = 0.0f;
        switch (kind) {
            case 0:
                Cell cell = (Cell) this.target;
                int nyan = this.arg;
                cell.timer.remove(nyan);
                if (!cell.timer.isActive()) {
                    // Once the timer is inactive, &= -8 clears the lowest three bits of the cell's
                    // flags; for example, 13 becomes 8.
                    cell.flags &= -8;
                    return;
                } else {
                    return;
                }
            case 1:
                int remove = this.arg;
                Effects.FlashGroup flashGroup = (Effects.FlashGroup) this.target;
                // arg is passed as the new score.
                BoardGroup.getInstance().setScore((int) remove);
                SoundPlayer.play((int) 81);
                // The flash group goes back to its pool here, so it must not be used after this
                // task runs.
                Pools.free(flashGroup);
                GoalRegistry.pickListener().onClear(16, 0, false);
                return;
            case 2:
                ((Gem) this.target).setType(this.arg);
                return;
            case 3:
                CoinBurstEffect effect = (CoinBurstEffect) this.target;
                int step = this.arg;
                // Particles appear only when the effect is animated, but money is still added
                // whenever a counter is set.
                if (effect.animated) {
                    EffectGroup burst = Pools.obtain(EffectGroup.class);
                    EffectParticle effectParticle = Pools.obtain(EffectParticle.class);
                    effectParticle.reset();
                    effectParticle.speedMin = 150.0f;
                    effectParticle.speedMax = 150.0f;
                    effectParticle.region = GameMain.findRegion("particles", "small_blur_ball");
                    effectParticle.lifetime = 0.1f;
                    effectParticle.gravity = 0.0f;
                    effectParticle.scaleStart = 0.05f;
                    effectParticle.minScale = 1.0E-2f;
                    effectParticle.fadeTime = 0.1f;
                    // Three particles are spawned from a zero-sized area at the effect origin.
                    ParticleSpawner.spawn(burst, new ParticleSpawner.Area(effect.originX, effect.originY, 0.0f, 0.0f, 1), 3, effectParticle);
                    effect.layer.addActor(burst);
                }
                MoneyCounter counter = effect.config;
                if (counter != null) {
                    counter.bounce.pulse();
                    effect.config.addMoney(effect.getCount(step));
                }
                return;
            case 4:
                VictoryScreen victoryScreen = (VictoryScreen) this.target;
                int fireworkIndex = this.arg;
                SoundPlayer.play(90);
                victoryScreen.fireworks[fireworkIndex].addAction(Actions.delay(0.03f, Actions.fadeIn(0.1f)));
                return;
            case 5:
                DailyBonusScreen.CardClickListener cardClickListener = (DailyBonusScreen.CardClickListener) this.target;
                int cardIndex = this.arg;
                cardClickListener.screen.cards[cardIndex].addAction(Actions.delay(0.4f, Actions.run(new com.applovin.impl.sdk.a0_2(19))));
                BonusCard bonusCard = cardClickListener.screen.cards[cardIndex];
                bonusCard.cardImage.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                // Tasks 3 and 4 are posted to run on a later frame, and task 5 runs after a 0.7 s
                // delay.
                Gdx.app.postRunnable(new BonusTask(bonusCard, 3));
                Gdx.app.postRunnable(new BonusTask(bonusCard, 4));
                bonusCard.addAction(Actions.delay(0.7f, Actions.run(new BonusTask(bonusCard, 5))));
                cardClickListener.screen.cards[cardIndex].addAction(Actions.scaleTo(1.2f, 1.2f, 0.3f));
                DailyBonusScreen screen = cardClickListener.screen;
                Color color = Constants.labelColor;
                Label2 titledLabel = LabelFactory.createLabel("daily_bonus_second", color);
                // Alignment 1 centers the new title; it starts transparent and fades in once the
                // old label has faded out over 0.3 s.
                titledLabel.setPosition(screen.titleGroup.getWidth() / 2.0f, screen.titleGroup.getHeight() / 2.0f, 1);
                titledLabel.setAlignment(1);
                titledLabel.pack();
                titledLabel.setColor(1.0f, 1.0f, 1.0f, 0.0f);
                screen.titleGroup.addActor(titledLabel);
                screen.firstLabel.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.removeActor()));
                titledLabel.addAction(Actions.delay(0.3f, Actions.fadeIn(0.3f)));
                BonusScreenTask bonusTask = new BonusScreenTask(screen, 1);
                Actor actor = new ScaledImage("bonuses_atlas", "action_button");
                Group claimGroup = new Group();
                claimGroup.setSize(actor.getWidth(), actor.getHeight());
                claimGroup.addActor(actor);
                // y is halfway between the bottom offset and the title group's y, then shifted up
                // by the offset; for example, a title at 800 with offset 40 gives 760/2 + 40 =
                // 420.
                claimGroup.setPosition(screen.getWidth() / 2.0f, (screen.titleGroup.getY() - ScreenLayout.getBottomOffset()) / 2.0f, 1);
                claimGroup.moveBy(0.0f, (float)ScreenLayout.getBottomOffset());
                Actor claimLabel = LabelFactory.createLabel("daily_bonus_claim", Constants.buttonLabelColor);
                claimLabel.setPosition(claimGroup.getWidth() / 2.0f, claimGroup.getHeight() / 2.0f, 1);
                claimGroup.setColor(1,1,1,0);
                claimGroup.addActor(claimLabel);

                Actor actor4 = new ScaledImage("bonuses_atlas", "ad_action_button");
                Group claimGroupX2 = new Group();
                claimGroupX2.setSize(actor4.getWidth(), actor4.getHeight());
                claimGroupX2.addActor(actor4);
                // The ad button sits 145 units right of the claim button's center, at the same
                // height.
                claimGroupX2.setPosition(screen.getWidth() / 2.0f + 145.0f, (screen.titleGroup.getY() - ScreenLayout.getBottomOffset()) / 2.0f, 1);
                claimGroupX2.moveBy(0.0f, (float)ScreenLayout.getBottomOffset());
    
                Actor actor3 = new ScaledImage("bonuses_atlas", "watch_ads_tag");
                // The tag sits at the button's top-right corner and sticks out 7 units on each
                // side.
                actor3.setPosition(claimGroupX2.getWidth() - actor3.getWidth() + 7.0f, claimGroupX2.getHeight() - actor3.getHeight() + 7.0f);
                claimGroupX2.addActor(actor3);
    
                Actor actor5 = LabelFactory.createLabel("daily_bonus_claim_x2", Constants.buttonLabelColor);
                actor5.setPosition(claimGroupX2.getWidth() / 2.0f, claimGroupX2.getHeight() / 2.0f, 1);
                claimGroupX2.setColor(1,1,1,0);
                claimGroupX2.addActor(actor5);
    
                // Both buttons are given the same BonusScreenTask instance.
                ButtonListeners.onClick(claimGroup, new androidx.browser.trusted.f_2(28, screen, bonusTask));
                ButtonListeners.onClick(claimGroupX2, new com.applovin.exoplayer2.b.g0_2(19, screen, bonusTask, claimGroupX2));
                
                // Both buttons were set to alpha 0 above, so these actions fade them in from
                // transparent.
                claimGroup.addAction(Actions.fadeIn(0.3f));
                claimGroupX2.addAction(Actions.fadeIn(0.3f));
                
                screen.addActor(claimGroup);
                
                // The x2 button is added only when an ad is ready. Otherwise a callback holding
                // screen and button goes into AdHelper.callback, replacing any earlier callback.
                if (AdHelper.isRewardedReady()) {
                   screen.addActor(claimGroupX2);
                } else {
                   AdHelper.callback = new com.applovin.exoplayer2.a.n_2(24, screen, claimGroupX2);
                }
                              
                screen.finger.clearActions();
                screen.finger.setColor(1.0f, 1.0f, 1.0f, 0.0f);
                screen.finger.setScale(0.5f);
                // The finger is placed relative to the claim button's center, slightly left and
                // below it.
                screen.finger.setPosition(claimGroup.getX(1) - 27.0f, claimGroup.getY(1) - screen.finger.getHeight() + 22.0f);
                screen.addActor(screen.finger);
                // The loop starts after 2 s on a first visit or 5 s otherwise, and each cycle
                // lasts 0.1+0.2+0.3+0.3+0.2+0.1+3.0 = 4.2 s.
                screen.finger.addAction(Actions.delay(screen.firstTime ? 2.0f : 5.0f, Actions.forever(Actions.sequence(Actions.fadeIn(0.1f), Actions.delay(0.2f), Actions.scaleTo(0.4f, 0.4f, 0.3f), Actions.scaleTo(0.5f, 0.5f, 0.3f), Actions.delay(0.2f), Actions.fadeOut(0.1f), Actions.delay(3.0f)))));
                // Each card other than the picked one gets task 6, at 1.0 s, then 1.05 s, 1.10 s
                // and so on.
                for (BonusCard bonusCard2 : cardClickListener.screen.cards) {
                    if (bonusCard2 != cardClickListener.screen.cards[cardIndex]) {
                        bonusCard2.addAction(Actions.delay(delay + 1.0f, Actions.run(new BonusTask(bonusCard2, 6))));
                        delay += 0.05f;
                    }
                }
                return;
            case 6:
                StarProgressBar starProgressBar = (StarProgressBar) this.target;
                int starIndex = this.arg;
                // random(3) returns 0 to 3, so 7 to 10 sparks are spawned.
                float f = MathUtils.random(3) + 7;
                SoundPlayer.play(100);
                for (int i = 0; i < f; i++) {
                    TextureAtlas.AtlasRegion atlasRegion = starProgressBar.starRegion;
                    // The sparks start at 450 times the star's threshold; for example, a threshold
                    // of 0.5 gives x = 225.
                    float offset = (float)(450.0 * StarProgressBar.STAR_THRESHOLDS[starIndex]);
                    SparkParticle particle = Pools.obtain(SparkParticle.class);
                    particle.setX(offset);
                    particle.setY(7.0f);
                    particle.region = atlasRegion;
                    particle.done = false;
                    particle.elapsed = 0.0f;
                    particle.fadeSpeed = -1.4285715f;
                    particle.scaleSpeed = -0.5f;
                    particle.sizeX = 0.07f;
                    particle.sizeY = 0.07f;
                    // Each spark gets a random velocity of up to ±250 on each axis and a spin of
                    // up to ±150.
                    float nextInt = (float)MathUtils.random(-250, 250);
                    float nextInt2 = (float)MathUtils.random(-250, 250);
                    float nextInt3 = (float)MathUtils.random(-150, 150);
                    particle.velocityX = nextInt;
                    particle.velocityY = nextInt2;
                    particle.spin = nextInt3;
                    starProgressBar.particles.items.add(particle);
                }
                return;
            // Library-only cases (SDK internals) are not part of this program.
        }
    }
}
