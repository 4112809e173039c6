package area;

import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zentafen.three.game.Analytics;
import com.zentafen.three.game.GameMain;

import java.util.ArrayList;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import app.context.SkeletonAsset;
import flags.BitFlags;
import fx.EffectSpawner;
import audio.SoundPlayer;
import app.scene.effects.ParticleHolder;
import app.scene.effects.TypedGroup;

/**
 * Base board of an area.
 *
 * <p>Plays the item animations of the board row by row, spawns particles for the shown
 * items once the animations are done and plays sounds on "play_audio" events. Subclasses
 * supply the animation names, steps, rows and sound ids of their area.
 */
public abstract class AreaBoard extends TypedGroup implements AnimationState.AnimationStateListener {

    /**
     * Divisor applied to stepDelayMS after each row that played, so each later row is staggered
     * more tightly. For example, 0.4 becomes 0.2, then 0.1.
     */
    private static final float MATCH_DURATION_DEN = 2f;
    /**
     * Speed multiplier applied by act() while the full animation runs.
     */
    private static final float FAST_MODE_TIME_SPEED = 1.2f;
    public float stepDelayMS;
    public boolean fastMode = false;
    public boolean running;
    public int rowIndex;
    public int waitCount;
    public BitFlags itemFlags;
    public BitFlags shownFlags;
    public BitFlags pendingFlags;
    public EffectSpawner effectActor;
    public int[][] rows;
    public Runnable onComplete;
    public AnimStep[] matchSteps;
    public AnimStep[] resultSteps;
    public String[][] animNames;
    public Widget board;
    public ArrayList<Widget> cellActors;

    /**
     * Constructs an AreaBoard from a skeleton asset.
     *
     * <p>Creates the board {@link Widget}, sizes the board, resets it to its idle animation,
     * collects the steps, rows and animation names from the subclass, loads the item flags
     * saved under the area name and adds an {@link EffectSpawner} for particle bursts.
     *
     * @param data The {@link SkeletonAsset} describing the skeleton to render.
     */
    public AreaBoard(SkeletonAsset data) {
        super(1, 0);

        board = new Widget(data);
        board.setTouchable(Touchable.disabled);  // Disable touch events on the board itself
        board.animation.addListener(this);  // Subscribe to animation events via `this`
        addActor(board);

        float scale = data.skeleton.getScale();

        // These abstract methods run inside the superclass constructor, before the subclass's
        // field initializers. Subclasses must not rely on their own initialized fields here.
        initCells();

        setSize(1350 * scale, getBoardWidth() * scale);

        resetBoard();
        ArrayList<Widget> list = new ArrayList<>();
        cellActors = list;
        setupLayout();
        for (int i = 0; i < cellActors.size(); i++) {
            addActor(cellActors.get(i));
        }
        matchSteps = getMatchSteps();
        resultSteps = getResultSteps();
        rows = getRows();
        animNames = getAnimNames();
        itemFlags = new BitFlags();
        // Collected items are kept as an int bitmask under "<areaName>_ITEMS_FLAGS_KEY". The
        // default 0 means nothing is collected.
        itemFlags.bits = GameMain.getPreferences().getInteger(this.getAreaName() + "_ITEMS_FLAGS_KEY", 0);
        pendingFlags = new BitFlags();
        shownFlags = new BitFlags();
        addExtras();
        // Added last, so the particle bursts draw above the board and the extras.
        addActor(effectActor = new EffectSpawner());
        running = false;
        waitCount = 0;
    }

    public abstract String getBackgroundName();

    public abstract int[] getSoundIds();

    public abstract String getAreaName();

    public abstract String getAreaKey();

    public abstract String[][] getAnimNames();

    public void addExtras() {
    }

    public abstract void clearCells();

    public abstract void updateCells();

    public abstract void countRows();

    public abstract void initCells();

    public abstract float getBoardWidth();

    public abstract void setupLayout();

    public abstract AnimStep[] getResultSteps();

    public abstract AnimStep[] getMatchSteps();

    public abstract int[][] getRows();

    /**
     * Clears the step's track first, so its animation replaces whatever is playing on that track.
     */
    public static void playStep(AnimStep step, float delay) {
        step.board.animation.clearTrack(step.index);
        step.board.play(step.animName, delay, step.index, step.flag);
    }

    /**
     * Plays the match step of every collected item in the current row. Each step is delayed one
     * stepDelayMS after the previous one and adds one to waitCount, which completed() counts down.
     */
    public final void triggerRow() {
        float animDelay = 0;
        boolean triggered = false;
        while (!triggered && rowIndex < this.rows.length) {
            for (int i = 0; i < rows[rowIndex].length; i++) {
                if (itemFlags.isSet(rows[rowIndex][i])) {
                    playStep(matchSteps[rows[rowIndex][i]], animDelay);
                    waitCount++;
                    running = true;
                    // With stepDelayMS 0.4 and three collected items, the delays are 0, 0.4 and
                    // 0.8.
                    animDelay += stepDelayMS;
                    triggered = true;
                }
            }
            if (triggered) {
                // Halve the step delay for the next row.
                stepDelayMS = stepDelayMS / MATCH_DURATION_DEN;
            }
            // A row with nothing collected plays nothing; the search goes on with the next one.
            if (!triggered) rowIndex++;
        }
    }

    /**
     * Spawns one pooled burst at each anchor named for every shown item among items 0 to 9. Sound
     * 153 plays once if at least one burst spawned.
     */
    public final void spawnParticles() {
        boolean playSound = false;

        for (int i = 0; i < 10; i++) {
            countRows();
            if (shownFlags.isSet(i)) {
                for (String animName : animNames[i]) {
                    Bone anchor = board.skeleton.findBone(animName);
                    float animX = 0;
                    float animY = 0;
                    // Sums the offsets along the parent chain to get the anchor's position on the
                    // board. An unknown anchor name gives (0, 0).
                    while (anchor != null) {
                        animX += anchor.getX();
                        animY += anchor.getY();
                        anchor = anchor.getParent();
                    }


                    TeskinParticleEffectPool.PooledEffect pooledEffect = ParticleHolder.particlePool.obtain();
                    // Reset so that a reused pooled effect starts from its beginning.
                    pooledEffect.reset();

                    effectActor.addEffect(pooledEffect, board, animX, animY);

                    playSound = true;
                }
            }
        }
        countRows();
        if (playSound) {
            SoundPlayer.play(153);
        }
    }

    @Override
    public final void act(float delta) {
        // In fast mode, time runs 1.2 times faster, so a 0.016 frame advances the board by 0.0192.
        super.act(this.fastMode ? delta * FAST_MODE_TIME_SPEED : delta);
    }

    /**
     * Listener callback – fires when an animation completes.
     *
     * <p>When running:
     * <ol>
     *   <li>Identifies which match-step animation named {@code animationName} completed.</li>
     *   <li>Plays the corresponding result/crush animation via {@link #playStep}.</li>
     *   <li>Decrements {@link #waitCount}.</li>
     * </ol>
     *
     * <p>If no matching step is found (index = -1), reports an exception.
     *
     * @param event The animation completion event.
     */
    @Override
    public final void complete(AnimationState.TrackEntry event) {
        // Looping animations are ignored, and so is every completion once the run is over, such
        // as the idle loop set by resetBoard().
        if (this.running && !event.getLoop()) {
            String animationName = event.getAnimation().getName();
            int index = -1;
            // Match by name, where the first match wins. resultSteps must line up with matchSteps
            // index by index.
            for (int i = 0; i < this.matchSteps.length; i++) {
                if (animationName.equals(this.matchSteps[i].animName)) {
                    index = i;
                    break;
                }
            }
            // For an unknown name, the error is only logged. No result step plays and waitCount
            // stays unchanged.
            if (index == -1) {
                Analytics.logException(new RuntimeException(
                        "index out of bound crush index = -1, length = " + this.resultSteps.length + "\n" +
                                "params: animationName = " + animationName + "\n" +
                                "        isInActiveAnimation = " + this.running + "\n" +
                                "        waitAnimation = " + this.waitCount + "\n" +
                        "        isRunFullAnimation = " + this.fastMode + "\n"));
            } else {
                playStep(this.resultSteps[index], 0);

                this.waitCount--;
                // In fast mode, the next row starts only after every pending step of this row has
                // finished. If that row plays nothing, the run ends and the callback follows 0.5
                // later.
                if (this.fastMode && this.waitCount == 0) {
                    rowIndex++;
                    triggerRow();
                    if (this.waitCount == 0) {
                        spawnParticles();
                        running = false;
                        this.fastMode = false;
                        if (onComplete != null) {
                            addAction(Actions.delay(0.5f, Actions.run(new CallbackRunnable(this, 0))));
                        }
                    }
                } else if (!this.fastMode) {
                    spawnParticles();
                    running = false;
                    if (onComplete != null) {
                        addAction(Actions.delay(0.7f, Actions.run(new CallbackRunnable(this, 1))));
                    }
                }
            }
        }
    }

    /**
     * The background animation is advanced by 0.2 before the area animation goes on the same track
     * 0.
     */
    public final void resetBoard() {
        board.animation.clearTracks();
        board.play(getBackgroundName(), 0, 0, false);
        board.act(0.2f);
        board.play(getAreaKey(), 0, 0, true);
    }

    @Override
    public final void start(AnimationState.TrackEntry entry) {
    }

    @Override
    public final void interrupt(AnimationState.TrackEntry entry) {
    }

    @Override
    public final void end(AnimationState.TrackEntry entry) {
    }

    @Override
    public final void dispose(AnimationState.TrackEntry entry) {
    }

    @Override
    public final void event(AnimationState.TrackEntry entry, Event event) {
        // Plays a sound only when the event's value is below the length of getSoundIds().
        if (event.getData().getName().equals("play_audio") && this.getSoundIds().length > event.getInt()) {
            SoundPlayer.play(this.getSoundIds()[event.getInt()]);
        }
    }

    /**
     * Animation to play on track index of board. The flag is passed to play() unchanged.
     */
    public static final class AnimStep {
        public String animName;
        public int index;
        public boolean flag;
        public Widget board;

        public AnimStep(Widget board, String animName, int index, boolean flag) {
            this.board = board;
            this.animName = animName;
            this.index = index;
            this.flag = flag;
        }
    }
}
