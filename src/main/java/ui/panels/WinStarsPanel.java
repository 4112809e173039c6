/*
 * Victory-screen star row: three empty outlines built in the constructor, with filled stars and
 * particles layered above them. refresh draws the stars the profile already held for the current
 * level at once, and animates each newly earned one. That animation is a delayed fade-in, then a
 * particle burst run together with a StarRewardAction that credits the star's coins, then a
 * closing runnable. reset clears filled stars and particles but keeps the outlines for the next
 * refresh.
 */
package ui.panels;

import com.applovin.exoplayer2.b.a0_2;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;

import app.assets.Assets;
import app.experiment.ExperimentHandler;
import app.image.AtlasImage;
import app.particles.ParticleAction;
import app.scene.effects.BaseGroup;
import app.scene.effects.Refreshable;
import app.screens.GameScreen;
import app.state.GameState;
import app.input.ButtonListeners;
import game.sweep.EffectPool;
import popup.ActionTask;
import app.gamecore.Constants;
import com.zentafen.three.game.GameMain;

public final class WinStarsPanel extends BaseGroup implements Refreshable {
    /**
     * Coin amounts per star, indexed by star number minus one and read by StarRewardAction.
     */
    public static int[] starIds = new int[]{Constants.STAR_ONE_COINS, Constants.STAR_TWO_COINS, Constants.STAR_THREE_COINS};
    public EffectPool particles = new EffectPool();
    public Group starGroup = new Group();
    public AtlasImage[] emptyStars = new AtlasImage[3];
    public boolean withCoins;
    public UnifiedTextureAtlas atlas;
    public float[] rotations;
    public float[] scales;
    public float[][] positions;
    
    public WinStarsPanel(final boolean withCoins) {
        super();
        final UnifiedTextureAtlas mainAtlas = Assets.mainAtlas;
        this.withCoins = withCoins;
        // Replaces the shared static array, so from then on every reader, including
        // StarRewardAction, uses these amounts; this class never restores the constant values.
        if (!withCoins && (Boolean) ExperimentHandler.getInstance().overrideValue(Boolean.FALSE, "reduce_win_coins")) {
            starIds = new int[] { 0, 1, 1 };
        }
        this.setTransform(false);
        this.setTouchable(Touchable.disabled);
        this.atlas = mainAtlas;
        this.rotations = new float[] { 0.0f, 0.0f, 0.0f };
        this.scales = new float[] { 1.0f, 1.0f, 1.0f };
        // Slots sit 50 units apart around the group's origin; alignment and origin 1 are
        // Align.center.
        this.positions = new float[][] { { -50.0f, 0.0f }, { 0.0f, 0.0f }, { 50.0f, 0.0f } };
        this.emptyStars = new AtlasImage[3];
        for (int i = 0; i < this.positions.length; ++i) {
            this.emptyStars[i] = new AtlasImage(this.atlas, "star_empty");
            this.emptyStars[i].setPosition(this.positions[i][0], this.positions[i][1], 1);
            this.emptyStars[i].setOrigin(1);
            this.emptyStars[i].setScale(this.scales[i]);
            this.emptyStars[i].setRotation(this.rotations[i]);
            this.addActor(this.emptyStars[i]);
        }
        this.particles.reuse = true;
        this.starGroup.setTransform(false);
        // Particles are added before starGroup, so filled stars draw above the burst and both draw
        // above the outlines.
        this.addActor(this.particles);
        this.addActor(this.starGroup);
    }
    
    @Override
    public final void refresh() {
        final int starsAtCurrent = GameMain.getProfile().getStarsAtCurrent();
        // Example: the profile holds 1 star and the combo earns 3, so slot 1 fills at once, slots
        // 2 and 3 animate, and only slot 3 gets thisIsJustLast.
        final int starCount = ButtonListeners.getStarCount(GameState.comboCount);
        for (int current = 1; current <= 3; current++) {
            final boolean alreadyReceived = current <= starsAtCurrent;
            final boolean willJustReceived = !alreadyReceived && current <= starCount;
            final boolean thisIsJustLast = !alreadyReceived && current == starCount;
            final int index = current - 1;
            if (alreadyReceived) {
                final AtlasImage filledStar = new AtlasImage(this.atlas, "star_full");
                filledStar.setPosition(this.positions[index][0], this.positions[index][1], 1);
                filledStar.setOrigin(1);
                filledStar.setScale(this.scales[index]);
                filledStar.setRotation(this.rotations[index]);
                this.starGroup.addActor(filledStar);
            } else {
                // Slot delays are 0.2, 0.45 and 0.7 seconds, halved when the game screen is ready.
                final float delay = (0.2f + index * 0.25f) * (GameScreen.instance.ready ? 0.5f : 1.0f);
                // The mode-0 callback does nothing beyond a null check of this panel.
                ButtonListeners.runIf(willJustReceived, new VictoryCallback(this, 0));
                if (willJustReceived) {
                    final AtlasImage filledStar = new AtlasImage(this.atlas, "star_full");
                    filledStar.setPosition(this.positions[index][0], this.positions[index][1], 1);
                    filledStar.setOrigin(1);
                    filledStar.setScale(this.scales[index]);
                    filledStar.setRotation(this.rotations[index]);
                    this.starGroup.addActor(filledStar);
                    final TextureAtlas.AtlasRegion region = this.atlas.findRegion("star_particle");
                    // Starts 6.6 times larger and transparent; the appear step fades it in and
                    // scales it to 1, not to scales[index].
                    filledStar.setScale(6.6f);
                    filledStar.setColor(1.0f, 1.0f, 1.0f, 0.0f);
                    final DelayAction delayAction = Actions.delay(delay);
                    final ParallelAction appear = Actions.parallel(Actions.fadeIn(0.3f), Actions.scaleTo(1.0f, 1.0f, 0.3f));
                    final float starX = this.positions[index][0];
                    final float starY = this.positions[index][1];
                    // Inclusive bounds: 30 to 35 particles.
                    final int maxParticles = MathUtils.random(30, 35);
                    final EffectPool pool = this.particles;
                    // The particle burst and the reward run together, and the closing runnable
                    // runs only after both finish; current is passed 1-based as the star index.
                    filledStar.addAction(Actions.sequence(delayAction, appear,
                            Actions.parallel(new ParticleAction(starX, starY, region, maxParticles, pool), new StarRewardAction(this, current)),
                            Actions.run(new a0_2(this, thisIsJustLast, 4))));
                }
            }
        }
        // starsAtCurrent was read before this result, so confetti needs a level that was already
        // fully starred, and it starts 0.5 seconds later.
        if (GameMain.getProfile().getFlag("flag.fountain.confetti.level.complete") && starsAtCurrent == 3) {
            this.addAction(Actions.delay(0.5f, Actions.run(new ActionTask(10))));
        }
    }
    
    @Override
    public final void reset() {
        this.particles.clear();
        this.starGroup.clear();
    }
}
