/*
 * Plays a full-screen victory overlay: a black image that dims the scene, a "victory" skeleton and
 * six firework skeletons, all drawn through the shared polygon sprite batch. start resets
 * everything and arms pending. act then waits until the board's slot grid is unlocked and, in one
 * pass, schedules the dimming, the sounds, the staggered fireworks and the victory then
 * victory_exit animations. A VictoryExitListener reports the result once victory_exit completes,
 * and the screen removes itself 2.82 s after the sequence begins.
 */
package ui.overlay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.context.TextAttachment;
import com.esotericsoftware.spine.utils.SkeletonActor;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

import app.gamecore.GameSpeed;
import audio.SoundPlayer;
import widgets.ModeGroup;
import board.BoardGroup;
import com.zentafen.three.game.GameMain;

public final class VictoryScreen extends ModeGroup {
    /**
     * Parallel per-firework tables indexed 0 to 5, matching the six fireworks built below: three
     * in an upper row and three in a lower row, each with its explosion delay in seconds.
     */
    public static final float[] FIREWORK_X = {50, 240, 400, 50, 240, 400};
    public static final float[] FIREWORK_Y = {630, 680, 630, 230, 280, 230};
    public static final float[] FIREWORK_DELAY = {1.3f, 1.9f, 0.9f, 1.1f, 1.5f, 1.6999999f};
    public SkeletonActor victorySkeleton;
    public SkeletonActor[] fireworks;
    public Image banner;
    /**
     * Set by start and consumed by the first act call that finds the board unlocked.
     */
    public boolean pending;
    /**
     * Set after victory_exit completes; cleared by clearActions.
     */
    public boolean finished;
    public int state;
    public OverlayController.ResultCallback callback;
    public PendingResult pendingResult;
    /**
     * Kept so the next run can detach the previous listener before attaching a new one; otherwise
     * one victory_exit would report through every listener added so far.
     */
    private VictoryExitListener exitListener;

    public final class PendingResult {
        public int value;
        public OverlayController.ResultCallback callback;
    }

    public VictoryScreen() {
        super(1);
        float height = 800;
        setTouchable(Touchable.disabled);

        banner = new Image(GameMain.getRegion("victory_atlas", "white"));
        // Covers x -480 to 960 and y -800 to 1600 and starts as transparent black, so raising its
        // alpha darkens everything behind it.
        banner.setSize(1440, 2400);
        banner.setPosition(-480, -800);
        banner.setColor(0, 0, 0, 0);

        int maskHeight = 1600;
        // 1 / (1600 / 800f) = 0.5, so both skeletons load at half the size given in their JSON.
        float scale = 1 / (maskHeight / height);
        UnifiedTextureAtlas atlas = GameMain.loadAtlas("victory_atlas");
        SkeletonActor victory;
        SkeletonActor fw;

        victory = new SkeletonActor(GameMain.instance.regionCache, null, null);
        SkeletonJson loader = new SkeletonJson(new TextAttachment.Loader(GameMain.loadAtlas("victory_atlas")));
        loader.setScale(scale);
        SkeletonData data = loader.readSkeletonData(Gdx.files.internal("skeletons/victory.json"));
        victory.setSkeleton(new Skeleton(data));
        AnimationStateData stateData = new AnimationStateData(data);
        victory.setAnimationState(new AnimationState(stateData));
        victory.getAnimationState().setTimeScale(1);
        SkeletonData skeletonData = victory.getSkeleton().getData();
        victory.setSize(skeletonData.getWidth() * scale, skeletonData.getHeight() * scale);
        victorySkeleton = victory;

        float ratio = 1;
        victorySkeleton.setX(480 / 2f);
        victorySkeleton.setY(-65 * ratio + height / 2);

        addActor(banner);
        addActor(victorySkeleton);

        fireworks = new SkeletonActor[6];
        // All six share one SkeletonData but each gets its own Skeleton and AnimationState, so
        // each plays and clears on its own.
        loader = new SkeletonJson(new TextAttachment.Loader(atlas));
        loader.setScale(scale);
        data = loader.readSkeletonData(Gdx.files.internal("skeletons/fireworks.json"));
        for (int i = 0; i < 6; i++) {
            fw = new SkeletonActor(GameMain.instance.regionCache, null, null);
            fw.setSkeleton(new Skeleton(data));
            stateData = new AnimationStateData(data);
            fw.setAnimationState(new AnimationState(stateData));
            fw.getAnimationState().setTimeScale(1);
            skeletonData = fw.getSkeleton().getData();
            fw.setSize(skeletonData.getWidth() * scale, skeletonData.getHeight() * scale);
            fireworks[i] = fw;
            fireworks[i].setX(FIREWORK_X[i] * ratio);
            fireworks[i].setY(FIREWORK_Y[i] * ratio);
            addActor(fireworks[i]);
        }

        pendingResult = new PendingResult();
    }

    public void start(int state, OverlayController.ResultCallback callback) {
        // Uses the group's own clearActions, which leaves finished and the banner's actions as
        // they are; the resets below cover the colours and tracks.
        super.clearActions();

        banner.setColor(0, 0, 0, 0);
        victorySkeleton.setColor(1, 1, 1, 0);
        for (SkeletonActor fw : fireworks) {
            fw.clearActions();
            fw.setColor(1, 1, 1, 0);
            fw.getAnimationState().clearTrack(0);
        }
        victorySkeleton.getAnimationState().clearTrack(0);
        this.state = state;
        this.callback = callback;
        pending = true;
        pendingResult.value = state;
        pendingResult.callback = callback;
    }

    @Override
    public void act(float delta) {
        // delta is scaled first, so with a multiplier of 2 the 2.82 s removal comes after 1.41 s
        // of frame time.
        super.act(delta *= GameSpeed.getInstance().speedMultiplier);
        // The victory sequence waits until the board is no longer locked.
        if (!pending || BoardGroup.getInstance().slotGrid.locked) {
            return;
        }
        // Cleared before scheduling so the sequence is set up once per start.
        pending = false;
        int value = state;
        OverlayController.ResultCallback cb;
        cb = callback;
        banner.addAction(Actions.alpha(0.4f, 0.4f));
        banner.addAction(Actions.delay(0.77f, Actions.run(new Runnable() {
            @Override
            public void run() {
                if (LandCar.canUnlock()) {
                    LandCar.getInstance().start();
                }
            }
        })));
        // Scheduled on this group, so clearActions cancels the removal along with the other timed
        // steps.
        addAction(Actions.delay(2.82f, Actions.run(new Runnable() {
            @Override
            public void run() {
                remove();
            }
        })));
        victorySkeleton.getAnimationState().removeListener(exitListener);
        exitListener = new VictoryExitListener(this, cb, value);
        victorySkeleton.getAnimationState().addListener(exitListener);
        addAction(Actions.delay(0.4f, Actions.run(new Runnable() {
            @Override
            public void run() {
                int count = 1;
                SoundPlayer.play(35);
                for (int i = 0; i < count; i++) {
                    SoundPlayer.play(90);
                }
            }
        })));

        for (int i = 0; i < 6; i++) {
            SkeletonActor fw = fireworks[i];
            // Each explosion is queued on track 0 after its delay, and a matching timed action
            // makes that firework visible at the same moment; the earliest is firework 2 at 0.9 s
            // and the latest firework 1 at 1.9 s.
            fw.getAnimationState().addAnimation(0, "explosion", false, FIREWORK_DELAY[i]);
            final int index = i;
            addAction(Actions.delay(FIREWORK_DELAY[i], Actions.run(new Runnable() {
                @Override
                public void run() {
                    fireworks[index].setColor(1, 1, 1, 1);
                }
            })));
        }
        // 0.4 matches the sound delay. A queued entry's delay counts from the previous entry's
        // start, so 1.42 starts the 0.5 s exit at 1.82 s, one second before removal at 2.82.
        victorySkeleton.getAnimationState().addAnimation(0, "victory", false, 0.4f);
        victorySkeleton.getAnimationState().addAnimation(0, "victory_exit", false, 1.42f);
    }

    /**
     * Stops and hides everything and clears both flags, leaving the screen blank and unarmed until
     * the next start; banner.clear also drops the banner's pending LandCar step.
     */
    public void clearActions(){
        super.clearActions();
        pending = false;
        finished = false;
        victorySkeleton.clearActions();
        banner.clear();
        banner.setColor(0, 0, 0, 0);
        victorySkeleton.setColor(1, 1, 1, 0);
        for (SkeletonActor fw : fireworks) {
            fw.clearActions();
            fw.setColor(1, 1, 1, 0);
            fw.getAnimationState().clearTrack(0);
        }
        victorySkeleton.getAnimationState().clearTrack(0);
    }

    // Children are drawn with the shared polygon sprite batch.
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The stage batch must be ended before the polygon batch begins and restarted afterwards,
        // because later drawing expects it active; the polygon batch copies its projection and
        // this group's transform so the children land in the same place.
        batch.end();
        PolygonSpriteBatch polyBatch = GameMain.instance.polyBatch;
        polyBatch.setProjectionMatrix(batch.getProjectionMatrix());
        polyBatch.setTransformMatrix(computeTransform());
        polyBatch.begin();
        drawChildren(polyBatch, parentAlpha);
        polyBatch.end();
        batch.begin();
    }
}
