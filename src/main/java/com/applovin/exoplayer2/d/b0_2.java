/*
 * Defers one of several game reactions as a Runnable. The constructor stores a kind code, two
 * objects and an int, and run() casts them according to kind. Kind 4 plays a rising combo sound
 * and spawns a blast effect and a growing glow at a cell. Kind 5 finishes a chain explosion on the
 * board, touching the glow, dim and gem layers and a chained target gem. Kinds 6 to 12 remove an
 * overlay and report the stored int to a result callback. Which types target and arg must hold
 * depends on kind, so a mismatched pair throws ClassCastException when run.
 */
package com.applovin.exoplayer2.d;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.zentafen.three.game.GameMain;
import app.assets.Assets;
import board.BoardGroup;
import app.bubble.BubbleLayer;
import app.bubble.Gem;
import game.chain.ChainAction;
import particles.ParticlePools;
import frames.FrameTables;
import ui.overlay.FlyingBadge;
import ui.overlay.LevelBanner;
import ui.overlay.LoseBanner;
import ui.overlay.NoMoreMatchesBanner;
import ui.overlay.OutOfMovesBanner;
import ui.overlay.OverlayController;
import ui.overlay.VictoryExitListener;
import ui.overlay.VictoryScreen;
import app.scene.Cell;
import audio.SoundPlayer;
import sound.SoundTask;
import app.stage.ActorList;

/**
 * Runnable that runs one of several deferred callbacks, selected by {@code kind}.
 */
public final class b0_2 implements Runnable {
    /**
     * Selects the branch in run(); values outside 4 through 12 make run() do nothing.
     */
    public final int kind;
    public final Object target;
    public final Object arg;
    /**
     * Read as a sound step for kind 4, a trigger type for kind 5, and the result code handed to
     * the callback for kinds 6 to 12.
     */
    public final int index;

    /**
     * Takes index before arg; the second constructor takes them the other way round but fills the
     * same fields, so callers must match the order they pick.
     */
    public b0_2(Object target, int index, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.arg = arg;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        boolean skipGlow = false;
        switch (kind) {
            // Library-only cases (SDK internals) are not part of this program.
            case 4:
                ActorList layer = (ActorList) this.target;
                int step = this.index;
                Actor actor = (Cell) this.arg;
                int listInit = ActorList.NO_INDEX;
                // Step 1 maps to sound 97 and step 3 to 99; the clamp only matters for steps below
                // 1, which are raised to 97.
                int soundId = step + 97 - 1;
                if (soundId <= 99) {
                    SoundPlayer.play(MathUtils.clamp(soundId, 97, 99));
                } else {
                    // Beyond the last sound id the top sound is replayed with a rising pitch.
                    step -= 3;
                    // Example: step 5 gives soundId 101, step becomes 2 and pitch 1.1; step 4
                    // gives pitch 1.05, so each step past 3 adds 0.05.
                    float pitch = step * 0.05f + 1.0f;
                    IntMap<String> soundNames = SoundPlayer.soundFiles;
                    if (GameMain.getProfile().isSoundEnabled()) {
                        int[] playing = SoundPlayer.playingCounts;
                        // Nothing is played when sound 99 already has a nonzero playing count; the
                        // count is raised before the task is queued on the executor, so playback
                        // runs off this thread.
                        if (playing[99] < 1) {
                            Sound sound = SoundPlayer.sounds.get(99);
                            if (sound != null) {
                                playing[99]++;
                                SoundPlayer.executor.execute(new SoundTask(sound, pitch, 0));
                            }
                        }
                    }
                }
                // The blast is placed at the actor's centre (alignment 1) and reset before being
                // handed to the layer.
                TeskinParticleEffectPool.PooledEffect blast = ParticlePools.moveBomb.obtain();
                blast.setPosition(actor.getX(1), actor.getY(1));
                blast.reset();
                layer.addEffect(blast, null, 0f, 0f);
                Image image = new Image(Assets.atlas.findRegion("glowing_circle"));
                image.setOrigin(1);
                image.setScale(0.1f);
                image.setPosition(actor.getX(1), actor.getY(1), 1);
                // The glow grows from 0.1 to 1.4 over one second while, after a 0.2 s delay, it
                // fades over 0.8 s, so both finish together before the image removes itself.
                image.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1.4f, 1.4f, 1.0f, Interpolation.sineOut), Actions.delay(0.2f, Actions.fadeOut(0.8f, Interpolation.sineOut))), Actions.removeActor()));
                layer.addActor(image);
                return;
            case 5:
                ChainAction chain = (ChainAction) this.target;
                Gem gem = (Gem) this.arg;
                int triggerType = this.index;
                float speed = ChainAction.speedA;
                int gemType = gem.type;
                float originX = chain.originX;
                float originY = chain.originY;
                // Only gem types 4 and 16 get an extra frame effect, played at the chain origin.
                if (gemType != 4) {
                    if (gemType == 16) {
                        Assets.playEffect(FrameTables.typeSixteenFrames, originX, originY, 30);
                    }
                } else {
                    Assets.playEffect(FrameTables.typeFourFrames, originX, originY, 30);
                }
                // With the board's double-bomb flag set, trigger type 4 leaves the glow layer
                // untouched.
                if (triggerType == 4 && BoardGroup.getInstance().doubleBomb) {
                    skipGlow = true;
                }
                if (!skipGlow) {
                    BoardGroup board = chain.board;
                    int bubbleId = chain.poolId;
                    // Once the last glow entry is gone, the dim overlay fades out over 0.2 s and
                    // every gem in the coral group is returned to the gem group with onStage
                    // cleared.
                    board.glowLayer.remove(bubbleId);
                    if (!board.glowLayer.isActive()) {
                        board.dimLayer.fadeOut(0.2f);
                        BubbleLayer gemLayer = board.bubbleLayer;
                        Array<Actor> children = gemLayer.coralGroup.getChildren();
                        // Adding a child to the bubble group removes it from the coral group.
                        while (children.size > 0) {
                            // peek takes the last child, so gems move back in reverse order.
                            Actor child = children.peek();
                            gemLayer.gemGroup.addActor(child);
                            ((Gem) child).onStage = false;
                        }
                    }
                }
                // The shake, the spawn at the chain origin and sound 56 happen on every kind-5
                // run, whether or not the glow step was skipped.
                chain.board.startShake(2.0f, 0.85f, true);
                chain.spawnAt(chain.originX, chain.originY, 0.0f, false);
                gem.updateState();
                SoundPlayer.play(56);
                // The target is handled only while targetSet is false; flag 256 is cleared and its
                // state refreshed before it is tested for lock and movement.
                if (chain.hasTarget && !chain.targetSet) {
                    chain.target.clearFlags(256);
                    chain.target.updateState();
                    if (!chain.target.isLocked() && !chain.target.isMoving()) {
                        // A free target slides onto the exploding gem when it can slide, otherwise
                        // it is reset to type 0; type 4 targets keep their type either way.
                        if (Assets.canSlide(chain.target) && chain.target.type != 4) {
                            chain.target.moveToGemNow(gem);
                        } else if (chain.target.type != 4) {
                            chain.target.setType(0);
                        }
                        // The spawn at the target's grid cell gets the double-bomb flag only when
                        // the board has it and the target ended up as type 0.
                        chain.spawnAt(chain.target.getGridX(), chain.target.getGridY(), 0.0f, chain.board.doubleBomb && chain.target.type == 0);
                    }
                    // Type 4 targets and any target that is not fixed are destroyed, even when
                    // lock or movement skipped the step above.
                    if (chain.target.type == 4 || !Assets.isFixed(chain.target)) {
                        chain.target.destroy();
                    }
                }
                // Set only after all effects above have been started.
                chain.spreading = true;
                return;
            case 6:
                FlyingBadge badge = (FlyingBadge) this.target;
                OverlayController.ResultCallback callback = (OverlayController.ResultCallback) this.arg;
                int result = this.index;
                int badgeInit = FlyingBadge.ZERO;
                // The badge leaves the stage and drops pending actions before the callback sees
                // the result; then sound 33 plays and dismissed is cleared.
                badge.remove();
                badge.clearActions();
                callback.onResult(result);
                SoundPlayer.play(33);
                badge.dismissed = false;
                return;
            case 7:
                LevelBanner levelBanner = (LevelBanner) this.target;
                OverlayController.ResultCallback callback2 = (OverlayController.ResultCallback) this.arg;
                int result2 = this.index;
                int levelInit = LevelBanner.ZERO;
                // Kinds 7 to 10 share this pattern: remove the banner, then pass the stored int to
                // the callback.
                levelBanner.remove();
                callback2.onResult(result2);
                return;
            case 8:
                LoseBanner loseBanner = (LoseBanner) this.target;
                OverlayController.ResultCallback callback3 = (OverlayController.ResultCallback) this.arg;
                int result3 = this.index;
                int loseInit = LoseBanner.ZERO;
                loseBanner.remove();
                callback3.onResult(result3);
                return;
            case 9:
                NoMoreMatchesBanner noMatchesBanner = (NoMoreMatchesBanner) this.target;
                OverlayController.ResultCallback callback4 = (OverlayController.ResultCallback) this.arg;
                int result4 = this.index;
                int noMatchesInit = NoMoreMatchesBanner.ZERO;
                noMatchesBanner.remove();
                callback4.onResult(result4);
                return;
            case 10:
                OutOfMovesBanner outOfMovesBanner = (OutOfMovesBanner) this.target;
                OverlayController.ResultCallback callback5 = (OverlayController.ResultCallback) this.arg;
                int result5 = this.index;
                int outOfMovesInit = OutOfMovesBanner.ZERO;
                outOfMovesBanner.remove();
                callback5.onResult(result5);
                return;
            case 11:
                VictoryScreen victoryScreen = (VictoryScreen) this.target;
                OverlayController.ResultCallback callback6 = (OverlayController.ResultCallback) this.arg;
                int result6 = this.index;
                // The callback fires at most once per screen: it needs pending set and finished
                // clear, and finished is set right after it runs.
                if (!victoryScreen.pending || victoryScreen.finished) {
                    return;
                }
                victoryScreen.remove();
                callback6.onResult(result6);
                victoryScreen.finished = true;
                return;
            case 12:
                VictoryExitListener exitListener = (VictoryExitListener) this.target;
                OverlayController.ResultCallback callback7 = (OverlayController.ResultCallback) this.arg;
                int result7 = this.index;
                // Clearing track 0 stops the victory skeleton's animation before the overlay is
                // removed, and finished is set after the callback.
                exitListener.overlay.victorySkeleton.getAnimationState().clearTrack(0);
                exitListener.overlay.remove();
                callback7.onResult(result7);
                exitListener.overlay.finished = true;
                return;
        }
    }

    /**
     * Fills the same fields as the first constructor, with arg and index swapped in the parameter
     * list.
     */
    public b0_2(Object target, Object arg, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.index = index;
    }
}
