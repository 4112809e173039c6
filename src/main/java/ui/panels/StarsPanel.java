/*
 * Draws three star slots and animates the ones a finished level newly earns. buildEmptyStars
 * places the empty outlines and is the only place the particle pool and the filled-star group get
 * attached, so it has to run before refresh shows anything. refresh compares the stars the profile
 * already holds for the current level with the count derived from GameState.comboCount. Stars
 * already held appear filled at once, while new ones fade in one after another with a particle
 * burst and a LevelStatsTask. reset clears filled stars and particles but keeps the outlines, so
 * the panel can be refreshed again.
 */
package ui.panels;

import com.applovin.exoplayer2.b.a0_2;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.GameMain;

import app.gamecore.Constants;
import app.image.AtlasImage;
import app.particles.ParticleAction;
import app.scene.effects.BaseGroup;
import app.scene.effects.Refreshable;
import app.screens.GameScreen;
import app.state.GameState;
import app.input.ButtonListeners;
import game.sweep.EffectPool;
import popup.ActionTask;

public class StarsPanel extends BaseGroup implements Refreshable {
    public static int[] starIds = new int[]{Constants.STAR_ONE_COINS, Constants.STAR_TWO_COINS, Constants.STAR_THREE_COINS};
    public EffectPool particles = new EffectPool();
    public Group starGroup = new Group();
    public AtlasImage emptyStars[] = new AtlasImage[3];
    public UnifiedTextureAtlas atlas;
    /**
     * Per-slot rotation, scale and centre position for slots 0 to 2, filled in the constructor;
     * positions space the slots 145 units apart around the group's origin.
     */
    public float[] rotations;
    public float[] scales;
    public float[][] positions;

    public StarsPanel(UnifiedTextureAtlas atlas) {
        // The group draws its children without its own transform, and touches are not delivered to
        // it.
        setTransform(false);
        setTouchable(Touchable.disabled);
        this.atlas = atlas;
        rotations = new float[]{0, 0, 0};
        scales = new float[]{1, 1, 1};
        positions = new float[][]{{-145, 0}, {0, 0}, {145, 0}};
    }

    public final void buildEmptyStars() {
        emptyStars = new AtlasImage[3];
        for (int i = 0; i < positions.length; i++) {
            emptyStars[i] = new AtlasImage(this.atlas, "star_empty");
            emptyStars[i].setPosition(positions[i][0], positions[i][1], Align.center);
            emptyStars[i].setOrigin(Align.center);
            emptyStars[i].setScale(scales[i]);
            emptyStars[i].setRotation(rotations[i]);
            addActor(emptyStars[i]);
        }
        particles.reuse = true;
        starGroup.setTransform(false);
        // Added after the outlines, particles draw above them, and starGroup, added last, draws
        // filled stars above both.
        addActor(particles);
        addActor(starGroup);
    }


    @Override
    public final void reset() {
        particles.clear();
        starGroup.clear();
    }

    @Override
    public final void refresh() {
        int starsAtCurrent = GameMain.getProfile().getStarsAtCurrent();
        // comboCount here holds the star count returned by getStarCount. Example: the profile
        // holds 1 star and 3 are earned, so slot 1 is drawn filled at once, slots 2 and 3 animate,
        // and only slot 3 is flagged as the last new star.
        final int comboCount = ButtonListeners.getStarCount(GameState.comboCount);
        for (int current = 1; current <= 3; current++) {
            boolean alreadyReceived = current <= starsAtCurrent;
            boolean willJustReceived = !alreadyReceived && current <= comboCount;
            boolean thisIsJustLast = !alreadyReceived && current == comboCount;
            final int index = current - 1;
            if (alreadyReceived) {
                addFilledStar(current, true);
            } else {
                // Slots start 0.2, 0.45 and 0.7 seconds in, halved to 0.1, 0.225 and 0.35 when the
                // game screen is ready.
                float delay = (0.2f + index * 0.25f) * (GameScreen.instance.ready ? 0.5f : 1f);
                ButtonListeners.runIf(willJustReceived, new PanelRunnable(this,0));
                if (willJustReceived) {
                    AtlasImage filledStar = new AtlasImage(this.atlas, "star_full");
                    filledStar.setPosition(positions[index][0], positions[index][1], Align.center);
                    filledStar.setOrigin(Align.center);
                    filledStar.setScale(scales[index]);
                    filledStar.setRotation(rotations[index]);
                    starGroup.addActor(filledStar);
                    TextureAtlas.AtlasRegion textureAtlas = atlas.findRegion("star_particle");
                    // Starts the star 6.6 times larger and invisible; the appear step fades it in
                    // and scales it to 1, not to scales[index].
                    filledStar.setScale(6.6f);
                    filledStar.setColor(1, 1, 1, 0);
                    DelayAction delayAction = Actions.delay(delay);
                    ParallelAction parallel = Actions.parallel(Actions.fadeIn(0.3f), Actions.scaleTo(1f, 1f, 0.3f));
                    float starX = positions[index][0], starY = positions[index][1];
                    // Inclusive bounds, so each burst uses 30 to 35 particles.
                    int maxParticles = MathUtils.random(30, 35);
                    EffectPool pool = particles;
                    ParticleAction particlesAction = new ParticleAction(starX, starY, textureAtlas, maxParticles, pool);
                    Action starAction = new LevelStatsTask(current);
                    ParallelAction parallelAction = Actions.parallel(particlesAction, starAction);
                    // Runs in order: wait, appear, then particles and the stats task together, and
                    // only after both finish the closing runnable with the last-star flag.
                    filledStar.addAction(Actions.sequence(delayAction,parallel, parallelAction, Actions.run(new a0_2(this, thisIsJustLast, 3))));
                }
            }
        }
        // starsAtCurrent is the profile's count read before this result, so confetti needs a level
        // that was already fully starred, and it starts 0.5 seconds later.
        if (GameMain.getProfile().getFlag("flag.fountain.confetti.level.complete") && starsAtCurrent == 3) {
            this.addAction(Actions.delay(0.5f,Actions.run(new ActionTask(9))));
        }
    }

    /**
     * Places a static filled star in the 1-based slot current; nothing is added when
     * ignoreParticles is false.
     */
    public final void addFilledStar(int current, boolean ignoreParticles) {
        if (ignoreParticles) {
            AtlasImage filledStar = new AtlasImage(this.atlas, "star_full");
            final int index = current - 1;
            filledStar.setPosition(positions[index][0], positions[index][1], Align.center);
            filledStar.setOrigin(Align.center);
            filledStar.setScale(scales[index]);
            filledStar.setRotation(rotations[index]);
            starGroup.addActor(filledStar);
        }
    }
}
