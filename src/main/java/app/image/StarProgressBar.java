/*
 * Draws the level's score progress bar with three star marks. act reads the displayed value of the
 * shared CounterLabel and maps it piecewise onto the bar width. When the value crosses a
 * threshold, act adds an animated star at a fixed fraction of the bar. reset takes the thresholds
 * from BoardConfig.level, removes the stars and empties the bar. Glows sit in starGroup below the
 * bar image; stars are added as direct children later and draw above it.
 */
package app.image;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import app.scene.effects.BaseGroup;
import app.scene.RunnableTask;
import game.sweep.EffectPool;
import anim.ActionChain;
import app.widgets.PulseEffect;
import config.BoardConfig;
import app.popup.PopupManager;
import com.zentafen.three.game.GameMain;

public final class StarProgressBar extends BaseGroup {
    public EffectPool particles;
    public Group starGroup;
    public CounterLabel scoreCounter;
    public double currentValue;
    public double firstThreshold;
    public double secondThreshold;
    public double thirdThreshold;
    public double scale;
    public double maxValue;
    public double baseWidth;
    public Image barImage;
    public NinePatchDrawable barDrawable;
    public Group[] stars;
    public TextureAtlas.AtlasRegion starRegion;
    public double barWidth;

    /**
     * These are the fractions of baseWidth where each star sits, and the bar reaches exactly these
     * widths at the matching score thresholds. With baseWidth 450 that is 118.8, 297.99 and
     * 426.24.
     */
    public static final double[] STAR_THRESHOLDS = new double[]{0.264, 0.6622, 0.9472};

    public StarProgressBar(CounterLabel scoreCounter) {
        this.setTransform(false);

        this.scoreCounter = scoreCounter;
        this.starRegion = GameMain.loadAtlas("density_in_game_ui_atlas").findRegion("star_particle");
        this.particles = new EffectPool();

        this.starGroup = new Group();
        this.particles.reuse = true;
        this.starGroup.setTransform(false);

        // A scale of 1/1.5 (about 0.667) shrinks the nine-patch; below 1 the bar is nudged by −1,
        // −1.
        this.scale = 1 / 1.5F;
        this.baseWidth = 450.0;

        TextureAtlas.AtlasRegion lineRegion = GameMain.loadAtlas("density_in_game_ui_atlas").findRegion("level_progress");
        // The 8-unit stretch borders set the drawable's minimum width, and act hides the bar below
        // that width.
        NinePatch patch = new NinePatch(lineRegion, 8, 8, 8, 8);
        float s = (float) this.scale;
        patch.scale(s, s);
        this.barDrawable = new NinePatchDrawable(patch);

        this.barImage = new Image(barDrawable);
        this.stars = new Group[3];

        if (this.scale < 1.0) {
            barImage.setPosition(-1.0F, -1.0F);
        }

        this.addActor(this.starGroup);
        this.addActor(this.particles);
        this.reset();
        this.addActor(this.barImage);
    }

    @Override
    public final void act(float delta) {
        super.act(delta);

        // The fill advances only while no popup is showing. Child actions still run through
        // super.act.
        if (!PopupManager.getInstance().isIdle()) {
            return;
        }

        double previousValue = this.currentValue;
        // The counter's eased value is narrowed to float before it is stored.
        this.currentValue = (float) this.scoreCounter.displayed;

        this.barImage.setVisible(true);

        // fill the bar segment by segment, popping a star when a threshold is crossed
        if (this.currentValue < this.firstThreshold) {
            // For example, with firstThreshold 1000 and value 500 the ratio is 0.5, so the width
            // is 450 × 0.264 × 0.5 = 59.4.
            double ratio = MathUtils.clamp(this.currentValue / this.firstThreshold, 0.0, 1.0);
            this.barWidth = this.baseWidth * STAR_THRESHOLDS[0] * ratio;

            // A nine-patch can't draw narrower than its minimum width, so the bar is hidden
            // instead.
            if (this.barWidth > barDrawable.getMinWidth()) {
                barImage.setWidth((float) this.barWidth);
            } else {
                barImage.setVisible(false);
                barImage.setWidth(0.0F);
            }
            return;
        }

        if (this.currentValue < this.secondThreshold) {
            // On the frame the value first crosses the first threshold, the bar snaps to the star
            // mark and star 0 is added once.
            if (previousValue < this.firstThreshold) {
                this.barWidth = this.baseWidth * STAR_THRESHOLDS[0];
                barImage.setWidth((float) this.barWidth);
                this.addStar(0);
            }

            double ratio = MathUtils.clamp((this.currentValue - this.firstThreshold) / (this.secondThreshold - this.firstThreshold), 0.0, 1.0);
            // For example, with thresholds 1000 and 3000 and value 2000: (0.6622 − 0.264) × 0.5 ×
            // 450 + 118.8 = 208.395.
            this.barWidth = (STAR_THRESHOLDS[1] - STAR_THRESHOLDS[0]) * ratio * this.baseWidth + STAR_THRESHOLDS[0] * this.baseWidth;
            barImage.setWidth((float) this.barWidth);
            return;
        }

        if (this.currentValue < this.thirdThreshold) {
            // If the value jumps over several thresholds in one frame, every star it skipped is
            // added here in order.
            if (previousValue < this.secondThreshold) {
                if (previousValue < this.firstThreshold) {
                    this.addStar(0);
                }
                this.barWidth = this.baseWidth * STAR_THRESHOLDS[1];
                barImage.setWidth((float) this.barWidth);
                this.addStar(1);
            }

            double ratio = MathUtils.clamp((this.currentValue - this.secondThreshold) / (this.thirdThreshold - this.secondThreshold), 0.0, 1.0);
            this.barWidth = (STAR_THRESHOLDS[2] - STAR_THRESHOLDS[1]) * ratio * this.baseWidth + STAR_THRESHOLDS[1] * this.baseWidth;
            barImage.setWidth((float) this.barWidth);
            return;
        }

        // The same catch-up for the third mark: earlier stars are added only if their threshold
        // was also crossed this frame.
        if (previousValue < this.thirdThreshold) {
            if (previousValue < this.firstThreshold) {
                this.addStar(0);
            }
            if (previousValue < this.secondThreshold) {
                this.addStar(1);
            }
            this.barWidth = this.baseWidth * STAR_THRESHOLDS[2];
            barImage.setWidth((float) this.barWidth);
            this.addStar(2);
        }

        // With maxValue as reset sets it, equal to thirdThreshold, this test is false, so the bar
        // stays at the third mark.
        if (this.maxValue > this.thirdThreshold) {
            double limited = MathUtils.clamp(this.currentValue, 0.0, this.maxValue);
            double ratio = MathUtils.clamp((limited - this.thirdThreshold) / (this.maxValue - this.thirdThreshold), 0.0, 1.0);
            this.barWidth = (1.0 - STAR_THRESHOLDS[2]) * ratio * this.baseWidth + STAR_THRESHOLDS[2] * this.baseWidth;
            barImage.setWidth((float) this.barWidth);
        }
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // The batch colour is restored after drawing children, so colour or alpha changes made
        // there don't carry over to later drawing.
        float packedColor = batch.getPackedColor();
        super.draw(batch, parentAlpha);
        batch.setPackedColor(packedColor);
    }

    /**
     * Builds one star: an image wrapped in a PulseEffect and a glow placed behind it in starGroup.
     * The star scales from 0 to 1/1.5 while fading in, then pulses after 0.3 s. The glow grows and
     * fades after 0.45 s. A RunnableTask for this index runs on the group after 0.55 s.
     * stars[index] keeps the star so reset can remove it.
     */
    public final void addStar(int index) {
        Actor starImage = new Image(GameMain.loadAtlas("density_in_game_ui_atlas").findRegion("progress_star"));
        PulseEffect starPulse = new PulseEffect(starImage, 0.3, 1.2);

        float starScale = 1 / 1.5F;

        starImage.setOrigin(1);
        starImage.setScale(0.0F);
        starImage.setColor(1.0F, 1.0F, 1.0F, 0.0F);

        // The star's x is its threshold fraction of 450, the same width act fills; for example,
        // index 1 gives 297.99, and the pulse is centred there.
        double xPos = STAR_THRESHOLDS[index] * 450.0;
        starPulse.setPosition((float) xPos - starPulse.getWidth() / 2.0F, 7.0F - starPulse.getHeight() / 2.0F + 1.0F);

        Actor glow = new Image(GameMain.loadAtlas("density_in_game_ui_atlas").findRegion("glowing_circle"));
        // Align 1 centres the glow on the star's centre.
        glow.setPosition(starPulse.getX(1), starPulse.getY(1), 1);
        glow.setOrigin(1);
        glow.setScale(0.0F);
        this.starGroup.addActor(glow);

        Action burstAction = Actions.parallel(
                Actions.scaleTo(1.0F, 1.0F, 0.6F, Interpolation.fade),
                Actions.delay(0.1F, Actions.alpha(0.0F, 0.5F, Interpolation.fade))
        );

        this.addAction(
                Actions.delay(0.55F,
                        Actions.run(new RunnableTask(this, index, 6))
                )
        );

        this.stars[index] = starPulse;
        this.addActor(starPulse);

        Action popIn = ActionChain.of(
                Actions.parallel(
                        Actions.scaleTo(starScale, starScale, 0.4F, Interpolation.fade),
                        Actions.alpha(1.0F, 0.3F, Interpolation.fade)
                )
        );

        Action pulseAction = ActionChain.of(Actions.delay(0.3F), new StarPulseAction(starPulse));

        glow.addAction(ActionChain.of(Actions.delay(0.45F), burstAction));
        starImage.addAction(popIn);
        starPulse.addAction(pulseAction);
    }

    /**
     * Reads the thresholds from BoardConfig.level. The constructor calls this before act can use
     * them.
     */
    @Override
    public final void reset() {
        BoardConfig settings = BoardConfig.level;
        this.firstThreshold = settings.firstThreshold;
        this.secondThreshold = settings.secondThreshold;
        double threshold = settings.thirdThreshold;
        this.thirdThreshold = threshold;
        this.currentValue = 0.0;
        // maxValue equals the third threshold, so the bar can't pass the third mark.
        this.maxValue = 1.0 * threshold;

        // Actions are cleared before removal so pending pop-in or pulse actions stop with the
        // star.
        for (int i = 0; i < this.stars.length; i++) {
            if (this.stars[i] != null) {
                this.stars[i].clearActions();
                this.stars[i].remove();
                this.stars[i] = null;
            }
        }

        this.barWidth = 0.0;
        // The bar stays hidden at zero width until act shows it on the next idle frame.
        barImage.setWidth(0.0F);
        barImage.setVisible(false);

        this.particles.clear();
        this.starGroup.clear();
    }

    /**
     * A one-shot action that fires a single pulse and finishes at once by returning true;
     * ActionChain uses it to pulse the star after a delay.
     */
    private static final class StarPulseAction extends Action {
        private final PulseEffect pulse;

        private StarPulseAction(PulseEffect pulse) {
            this.pulse = pulse;
        }

        @Override
        public boolean act(float delta) {
            pulse.pulse();
            return true;
        }
    }
}
