/*
 * A tagged Runnable: the constructor stores an integer selector and two untyped objects, and run()
 * switches on the selector, casts both objects to the types that case expects and performs one
 * action. The cases cover analytics forwarding, gem and board effects, the grass-clear animation
 * over a 3x3 neighbourhood, the area-complete chest popup, a daily-bonus card and an ads-free
 * button refresh. Some cases create further f_2 or other runnables and post them to the UI thread
 * or to Gdx.app.postRunnable, so work can hop between threads. Any selector outside 15 to 28
 * reaches the default branch. If the selector and the stored objects do not match, run() fails
 * with ClassCastException.
 */
package androidx.browser.trusted;

import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zentafen.three.game.EventBridge;
import com.zentafen.three.game.MessageRouter;

import analytics.AnalyticsEvent;

import effects.EffectUtils;

import analytics.AnalyticsProvider;
import area.AreaCompletePopup;
import area.AreaMapController;
import area.AreaEnterAction;
import area.Widget;
import swipe.Board;
import app.scene.effects.CoinBurstEffect;
import config.BoardConfig;
import app.dailybonus.DailyBonusScreen;
import board.BoardGroup;
import game.effects.Effects;
import frames.FrameTables;
import app.bubble.Gem;
import app.goals.GoalListener;
import app.goals.GoalRegistry;
import game.effects2.GrassClearListener;
import game.effects2.WaveEffect;
import app.hud.AdsFreeButton;
import app.hud.ChestAnimation;
import app.image.AtlasImage;
import levels.LevelState;
import particles.ParticlePools;
import app.stage.SceneGroup;
import app.assets.Assets;
import app.scene.Cell;
import app.scene.SequenceStep;
import app.screens.BaseScreen;
import app.screens.GameScreen;
import app.screens.GameScreen2;
import app.assets.GrassSquareAssets;
import app.context.SkeletonAsset;
import audio.SoundPlayer;
import app.stage2.GameStage;

/** Runs one of several deferred callbacks, selected by its index. */
public final class f_2 implements Runnable {
    /**
     * Selector read by run(); it decides how d and e are cast and used.
     */
    public final int c_3;
    /**
     * First operand, usually the object acted on; its type depends on c_3.
     */
    public final Object d;
    /**
     * Second operand; its type also depends on c_3.
     */
    public final Object e;

    public f_2(int kind, Object target, Object argument) {
        this.c_3 = kind;
        this.d = target;
        this.e = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Used only as the loop index of case 16.
        int i = 0;
        switch (this.c_3) {
            // Library-only cases (SDK internals) are not part of this program.
            case 15:
                EventBridge eventBridge = (EventBridge) this.d;
                String[][] userProperties = (String[][]) this.e;
                for (String[] property : userProperties) {
                    // Each entry must hold at least a name and a value, or indexing throws. Each
                    // pair is posted separately to the launcher's UI thread as a selector-17 task.
                    // An empty array posts nothing.
                    eventBridge.launcher.runOnUiThread(new f_2(17, property[0], property[1]));
                }
                return;
            case 16:
                EventBridge eventBridge2 = (EventBridge) this.d;
                AnalyticsEvent[] analyticsBatches = (AnalyticsEvent[]) this.e;
                while (i < analyticsBatches.length) {
                    AnalyticsEvent analyticsEvent = analyticsBatches[i];
                    // Null slots in the batch are skipped rather than logged.
                    if (analyticsEvent != null) {
                        eventBridge2.logEvent(analyticsEvent);
                    }
                    i++;
                }
                return;
            case 17:
                String eventName = (String) this.d;
                String value = (String) this.e;
                // Any exception from setUserProperty is recorded to Crashlytics and swallowed, so
                // the posting thread never sees it.
                try {
                    AnalyticsProvider.getInstance().analytics.setUserProperty(eventName, value);
                    return;
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return;
                }
            case 18:
                MessageRouter.MessageHandler messageHandler = (MessageRouter.MessageHandler) this.d;
                AnalyticsEvent handledEvent = (AnalyticsEvent) this.e;
                // The handler is called even for a null event, but the follow-up task is queued on
                // the libGDX render thread only for a non-null one.
                messageHandler.handle(handledEvent);
                if (handledEvent != null) {
                    Gdx.app.postRunnable(new androidx.appcompat.widget.e(handledEvent, 8));
                }
                return;
            case 19:
                MessageRouter messageRouter = (MessageRouter) this.d;
                AnalyticsEvent eventRecord = (AnalyticsEvent) this.e;
                // Toast duration 1 is Toast.LENGTH_LONG. Value 0 of the event must be a String, or
                // the cast throws.
                Toast.makeText(messageRouter.launcher.getApplicationContext(), (String) eventRecord.getValue(0), 1).show();
                return;
            case 20:
                Gem pausedGem = (Gem) this.d;
                // The supplier builds a fresh action each time. The sequence runs it first, then
                // step 18, then step 19, each starting only after the previous one ends.
                Action suppliedAction = ((EffectUtils.ActionSupplier) this.e).create();
                RunnableAction firstStep = Actions.run(new SequenceStep(pausedGem, 18));
                pausedGem.addAction(Actions.sequence(suppliedAction, firstStep, Actions.run(new SequenceStep(pausedGem, 19))));
                return;
            case 21:
                TeskinParticleEffectPool.PooledEffect effect = (TeskinParticleEffectPool.PooledEffect) this.d;
                Gem gem = (Gem) this.e;
                SoundPlayer.play(81);
                // The effect is anchored at the gem's centre: half its width and half its height.
                GameScreen.instance.hintOverlay.addEffect(effect, gem, gem.getWidth() / 2.0f, gem.getHeight() / 2.0f);
                return;
            case 22:
                Effects.TrackAction trackAction = (Effects.TrackAction) this.d;
                Effects.EffectGroup effectGroup = (Effects.EffectGroup) this.e;
                int kind = effectGroup.kind;
                Array frames = FrameTables.pieceFrames[kind];
                Actor trackedActor = trackAction.getActor();
                // getX(1) is the actor's horizontal centre (Align.center), while Y uses the bottom
                // edge. Subtracting the board position makes the point board-local. For example,
                // centre 300, offset 10 and board x 50 give burstX 260.
                float burstX = trackedActor.getX(1) + trackAction.offset.x - BoardGroup.getInstance().getX();
                float burstY = trackedActor.getY() + trackAction.offset.y - BoardGroup.getInstance().getY();
                // Two passes, each scattering every frame around the burst point.
                for (int pass = 0; pass < 2; pass++) {
                    for (int frame = 0; frame < frames.size; frame++) {
                        // Each spawn is jittered by up to 15 units on both axes, so 4 frames yield
                        // 8 scattered pieces over the two passes.
                        game.sweep.Effects.spawn((TextureRegion) frames.get(frame), MathUtils.random(-15.0f, 15.0f) + burstX,
                                MathUtils.random(-15.0f, 15.0f) + burstY);
                    }
                }
                return;
            case 23:
                WaveEffect waveEffect = (WaveEffect) this.d;
                Cell cell = (Cell) this.e;
                // The skeleton is scaled to the cell size. For example, a cellSize of 110 gives
                // 110 × 0.46 / 55 = 0.92.
                float skeletonScale = BoardConfig.cellSize() * 0.46f / 55.0f;
                SkeletonAsset grassAsset = Assets.grassSkeleton;
                // The cached skeleton is rebuilt only when it is absent or its scale no longer
                // matches, for example after the cell size changes. Otherwise it is reused.
                if (grassAsset == null || grassAsset.skeleton.getScale() != skeletonScale) {
                    Assets.grassSkeleton = new GrassSquareAssets(skeletonScale);
                }
                GrassSquareAssets grassSkeleton = Assets.grassSkeleton;
                Widget grass = new Widget(grassSkeleton);
                grass.setPosition(cell.getX(1), cell.getY(1));
                BoardGroup.getInstance().sparkLayer.addActor(grass);
                int row = cell.row;
                int column = cell.column;
                // Indexed by offset from the top-left neighbour (row-1, column-1). It is the
                // record handed to the clear listener.
                boolean[][] cleared = new boolean[3][3];
                int firstRow = row - 1;
                // Walk the 3x3 neighbourhood around the cell.
                for (int r = firstRow; r <= row + 1; r++) {
                    int firstColumn = column - 1;
                    for (int col = firstColumn; col <= column + 1; col++) {
                        boolean outside;
                        // A negative row is outside. Otherwise the bounds test short-circuits, so
                        // getCell is never called with an index off the board.
                        if (r >= 0) {
                            BoardConfig config = BoardConfig.level;
                            outside = !(r < config.rows && col >= 0 && col < config.columns);
                        } else {
                            outside = true;
                        }
                        // A cell counts only if it is ready and both low bits of underBits are
                        // clear.
                        if (!outside && BoardGroup.getInstance().getCell(col, r).ready && (3 & BoardGroup.getInstance().getCell(col, r).underBits) <= 0) {
                            int blocker = BoardGroup.getInstance().getCell(col, r).upperState;
                            // Upper states 16 and 43 keep a cell from clearing, and it falls
                            // through to the disable animation.
                            if (blocker != 16 && blocker != 43) {
                                cleared[r - firstRow][col - firstColumn] = true;
                                GoalListener goalTracker = GoalRegistry.pickListener();
                                BoardGroup.getInstance().getCell(col, r);
                                // The goal listener is credited once per cleared neighbour with
                                // that cell's underBits. The continue then skips the disable
                                // animation.
                                goalTracker.onSwap(BoardGroup.getInstance().getCell(col, r).underBits, 1);
                                continue;
                            }
                        }
                        int columnOffset = col - firstColumn;
                        // Slots run 1 to 9 in column-major order: top-left (0,0) gives 1, the
                        // centre (1,1) gives 5 and bottom-right (2,2) gives 9. Each slot is also
                        // the animation track number.
                        int slot = columnOffset * 3 + 1 + r - firstRow;
                        grass.play(slot + "_disable", 0.0f, slot, false);
                        cleared[r - firstRow][columnOffset] = false;
                    }
                }
                // The start animation goes on track 0, after every disable track has been queued.
                grass.play("grass_start_a", 0.0f, 0, false);
                // The listener gets the wave, the widget, the cell and the cleared grid. It is
                // attached only after all tracks are set.
                GrassClearListener clearListener = new GrassClearListener(waveEffect, grass, cell, cleared);
                grass.animation.addListener(clearListener);
                return;
            case 24:
                LevelState levelState = (LevelState) this.d;
                Gem gem2 = (Gem) this.e;
                Group group = levelState.game.sparkLayer;
                float gridX = gem2.getGridX();
                float gridY = gem2.getGridY();
                Image image = new Image(SceneGroup.region);
                // A centre origin makes the scale actions grow the image around the gem's grid
                // point rather than its corner.
                image.setOrigin(1);
                image.setColor(1.0f, 1.0f, 1.0f, 0.9f);
                image.setPosition(gridX - (image.getWidth() / 2.0f), gridY - (image.getHeight() / 2.0f));
                image.setScale(0.0f);
                group.addActor(image);
                // The image pops in from scale 0 to 0.8 over 0.3 s, then fades and grows to 1.0
                // together over 0.1 s, and is then removed, for 0.4 s in all.
                image.addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.3f, Interpolation.sineIn), Actions.parallel(Actions.fadeOut(0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f)), Actions.removeActor()));
                return;
            case 25:
                CoinBurstEffect coinBurstEffect = (CoinBurstEffect) this.d;
                Actor actor = (Actor) this.e;
                // Without randomSpawn this case does nothing.
                if (coinBurstEffect.randomSpawn) {
                    TeskinParticleEffectPool.PooledEffect obtain = ParticlePools.effectPool.obtain();
                    obtain.setPosition(actor.getX(1), actor.getY(1));
                    // The pooled effect is placed at the actor's centre before reset restarts it,
                    // so it plays from the new position.
                    obtain.reset();
                    coinBurstEffect.layer.addEffect(obtain, actor);
                    return;
                }
                return;
            case 26:
                AreaCompletePopup completePopup = (AreaCompletePopup) this.d;
                GameScreen2 popupScreen = (GameScreen2) this.e;
                popupScreen.schedule(new AreaEnterAction(completePopup, 0));
                return;
            case 27:
                AreaCompletePopup chestPopup = (AreaCompletePopup) this.d;
                AtlasImage chestImage = (AtlasImage) this.e;
                ChestAnimation chestAnimation = new ChestAnimation();
                String chestSkin;
                // When a chest is active, the skin comes from the current area's data; otherwise
                // it falls back to "red_chest".
                if (AreaMapController.isChestActive()) {
                    AreaMapController.getInstance();
                    chestSkin = AreaMapController.currentAreaData().getChestRegionName();
                } else {
                    chestSkin = "red_chest";
                }
                chestAnimation.panel.skeleton.setSkin(chestSkin);
                float chestX = chestImage.getX(1);
                float chestWidth = chestImage.getWidth();
                // The new x is the scaled image's left edge. For example, centre 200, width 100
                // and scaleX 0.8 give 160. The y keeps the image's bottom.
                chestAnimation.setPosition(chestX - chestImage.getScaleX() * chestWidth * 0.5f, chestImage.getY());
                ((GameStage) BaseScreen.current.stage).getRoot().addActor(chestAnimation);
                // The static image is removed only after the animated chest has been added in its
                // place.
                chestImage.remove();
                // Modes 1 and 2 become the two callbacks that start() receives for the opened and
                // finished points.
                AreaEnterAction onOpened = new AreaEnterAction(chestPopup, 1);
                AreaEnterAction onFinished = new AreaEnterAction(chestPopup, 2);
                AreaMapController.getInstance();
                // An inactive chest fills four slots and an active one fills eight. itemCount is
                // set to match the slots used.
                if (!AreaMapController.isChestActive()) {
                    chestAnimation.setSlotItem(1, "HAMMER_ID");
                    chestAnimation.setSlotItem(2, "LIGHTENING_ID");
                    chestAnimation.setSlotItem(3, "COINS_ID");
                    chestAnimation.setSlotItem(4, "HYPER_ID");
                    chestAnimation.start("anim_4_items", onOpened, onFinished);
                    chestAnimation.itemCount = 4;
                } else {
                    chestAnimation.setSlotItem(1, "HAMMER_ID");
                    chestAnimation.setSlotItem(2, "SHUFFLE_ID");
                    chestAnimation.setSlotItem(3, "ARROW_ID");
                    chestAnimation.setSlotItem(4, "ROCKET_ID");
                    chestAnimation.setSlotItem(5, "LIGHTENING_ID");
                    chestAnimation.setSlotItem(6, "HYPER_ID");
                    chestAnimation.setSlotItem(7, "DYNAMITE_ID");
                    chestAnimation.setSlotItem(8, "COINS_ID");
                    chestAnimation.start("anim_8_items", onOpened, onFinished);
                    chestAnimation.itemCount = 8;
                }
                return;
            case 28:
                DailyBonusScreen dailyBonusScreen = (DailyBonusScreen) this.d;
                Runnable onPulled = (Runnable) this.e;
                // The icon animation is triggered first, then the caller's callback runs
                // synchronously on the same thread.
                dailyBonusScreen.pickedCard.card.iconAnimation.b(1);
                onPulled.run();
                return;
            default:
                AdsFreeButton adsFreeButton = (AdsFreeButton) this.d;
                BaseScreen screen = (BaseScreen) this.e;
                // The button is laid out before the HUD is reset and the board refreshed.
                adsFreeButton.onLayout();
                screen.getHud().reset();
                screen.refreshBoard();
                return;
        }
    }
}
