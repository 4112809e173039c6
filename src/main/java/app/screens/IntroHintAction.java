/*
 * Result callback from OverlayController; kind picks one of two flows for the GameScreen, and the
 * incoming result n is applied as a move in both. Kind 0 resets the elapsed time, sets the move
 * count from GameState and sets state 0. On an intro not yet done, with the task event active, its
 * preference set and tasks remaining, it animates a confetti effect; it then always shows the maps
 * tutorial. Any other kind ends the round below SKIP_MIN_LEVEL. At or above it, it shows a skip
 * hint, either through SkipGuideHelper's reused group or as a one-off group on two specific
 * levels, then sets state 7, adjusts moves by -7 and resets timers.
 */
package app.screens;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.GameMain;
import app.assets.Assets;
import app.platform2.ScreenLayout;
import app.hud.ActionRunnable;
import app.gamecore.Constants;
import app.input.ButtonListeners;
import app.platform2.LabelFactory;
import app.popup3.NinePatchGroup;
import app.scene.effects.TypedGroup;
import app.state.GameState;
import app.taskevent.ConfettiEffect;
import app.state.AppState;
import board.BoardGroup;
import game.sweep.SkipGuideHelper;
import bonus.FeatureTask;
import levels.TutorialSetup;
import popup.ActionTask;
import ui.overlay.OverlayController;

public final class IntroHintAction implements OverlayController.ResultCallback {
		/**
		 * 0 selects the intro-move flow; any other value selects the skip flow.
		 */
		public final int kind;
		public final GameScreen screen;

		public IntroHintAction(final GameScreen gameScreen0, final int n1) {
			this.kind = n1;
			this.screen = gameScreen0;
		}

		@Override
		public final void onResult(final int n) {
            switch (this.kind) {
	            case 0:
		        {
		            final GameScreen gameScreen = this.screen;
				    gameScreen.applyMove(n);
				    gameScreen.elapsedTime = 0.0f;
				    gameScreen.adjustMoves(GameState.remainingMoves());
				    gameScreen.state = 0;
				    if (!gameScreen.introDone) {
				    	// All three must hold; the last means at least one task is still
				    	// incomplete.
				    	boolean valueLose = AppState.getInstance().isActive()
				    			&& GameMain.getPreferences().getBoolean("TaskEventLevelLose_GAME_START_KEY", false)
				    			&& AppState.getInstance().getCompletedCount() < AppState.getInstance().tasks.length;
				        if (valueLose) {
					        final OverlayController overlayController = gameScreen.hudController;
					        final ActionTask actionTaskMap2 = new ActionTask(16);

				        	// The confetti is re-added to the overlay root, and any earlier
				        	// particle group is removed so only one is attached.
				        	overlayController.root.addActor(overlayController.confetti);
				        	ConfettiEffect confetti = overlayController.confetti;
						    if (confetti.particleGroup != null) confetti.particleGroup.remove();
						    confetti.particleGroup = new TypedGroup(12);
				        	confetti.addActor(confetti.particleGroup);
				        	// Matching the particle group's size lets the Align.center origin sit
				        	// at its middle for the scale animation.
				        	confetti.setSize(confetti.particleGroup.getWidth(), confetti.particleGroup.getHeight());
				        	confetti.setOrigin(Align.center);

						    float shift = -ScreenLayout.getTopInset();
						    // The existing comment covers the centring. Example: a board Y of 200
						    // and an anchor Y of 100 average to 150; a top inset of 20 then lowers
						    // it to 130.
						    final float grave = ButtonListeners.stageY(2, BoardGroup.getInstance());
						    // Centered between the board and the bottom anchor
						    confetti.setPosition(480 / 2.0f, (ButtonListeners.stageY(4, Assets.panel.getBottomPanel()) + grave) / 2.0f + shift, Align.center);
						    confetti.setScale(0.4f);
						    // Starts hidden at 0.4 scale so the sequence can pop it in.
						    confetti.setVisible(false);

						    VisibleAction vc = new VisibleAction();
							vc.setVisible(true);
					    	// Timeline: wait 0.4 s, set alpha to 0, show, then fade in over 0.2 s
					    	// while growing to full size over 0.4 s. It holds 1.5 s, shrinks back
					    	// to 0.4 over 0.45 s (fading in its last 0.15 s), then runs the
					    	// ActionRunnable, about 2.75 s in all.
					    	confetti.addAction(Actions.sequence(
					    			Actions.delay(0.4f), Actions.fadeOut(0f), vc,
					    			Actions.parallel(Actions.alpha(1f, 0.2f), Actions.scaleTo(1.f, 1.f, 0.4f, Interpolation.swingOut)),
					    			Actions.delay(1.5f),
					    			Actions.parallel(Actions.delay(0.3f, Actions.fadeOut(0.15f)), Actions.scaleTo(0.4f, 0.4f, 0.45f, Interpolation.sineIn)),
					    			Actions.run(new ActionRunnable(20, confetti, actionTaskMap2))
					    	));
					    }
				    }
				    // Runs on every kind-0 result, whether or not the confetti was shown.
				    TutorialSetup.showMapsTutorial();
		            return;
		        }
		        default:
		        {
				    final GameScreen gameScreen2 = this.screen;
				    // Below SKIP_MIN_LEVEL the move is not applied and the round simply ends.
				    if (GameMain.getProfile().currentLevel >= Constants.SKIP_MIN_LEVEL) {
				        gameScreen2.applyMove(n);
				        if (SkipGuideHelper.getInstance().isEnabled()) {
				            SkipGuideHelper helper = SkipGuideHelper.getInstance();
				            if (helper.isEnabled()) {
				                // The hint group is built once and reused
				                if (helper.hint == null) {
				                    Group group = new Group();
				                    // The hint ignores touches so it never blocks input beneath
				                    // it.
				                    group.setTouchable(Touchable.disabled);
				                    group.setTransform(false);
				                    TransformableLabel label = LabelFactory.createLabel("skip_text");
				                    GameMain.fitLabel(label, 360.0f);
				                    NinePatch patch = new NinePatch(GameMain.getAtlas("density_in_game_ui_atlas")
				                            .findRegion("boost_guide_bg"), 88, 88, 65, 65);
				                    // The background is 70 wider and 10 taller than the label and
				                    // is shifted left by 35, so the label sits centred in it.
				                    Actor background = new NinePatchGroup(patch, label.getWidth() + 70.0f, label.getHeight() + 10.0f);
				                    background.setColor(1.0f, 1.0f, 1.0f, 0.95f);
				                    background.setPosition(-35.0f, -3.0f);
				                    label.setY(30.0f);
				                    group.addActor(background);
				                    group.addActor(label);
				                    group.setOrigin(Align.center);
				                    group.setSize(label.getWidth(), label.getHeight());
				                    // Centred on x = 240 and placed 25 units below the board's
				                    // bottom edge.
				                    group.setPosition(240 - group.getWidth() / 2.0f,
				                            BoardGroup.getInstance().getY() - group.getHeight() - 25.0f);
				                    // Starts fully transparent and hidden; the action sequence
				                    // reveals it.
				                    group.setColor(1.0f, 1.0f, 1.0f, 0.0f);
				                    group.setVisible(false);
				                    group.setOrigin(Align.center);
				                    helper.hint = group;
				                }
				                int level = GameMain.getProfile().currentLevel;
				                // Clearing first cancels a still-running sequence from an earlier
				                // skip, so the fade restarts from zero alpha.
				                helper.hint.clearActions();
				                helper.hint.setColor(1.0f, 1.0f, 1.0f, 0.0f);
				                Interpolation fade = Interpolation.fade;
				                // Delay is (level - SKIP_HINT_LEVEL) * 0.3 clamped to 0..2.
				                // Example: 3 levels past gives 0.9 s, 10 past gives 2 s, and
				                // earlier levels give 0.
				                helper.hint.addAction(Actions.sequence(
				                        Actions.delay(MathUtils.clamp((level - Constants.SKIP_HINT_LEVEL) * 0.3f, 0.0f, 2.0f)),
				                        Actions.visible(true),
				                        Actions.parallel(Actions.alpha(1.0f, 0.3f, fade)),
				                        Actions.delay(5.0f),
				                        Actions.parallel(Actions.alpha(0.0f, 0.5f, fade)),
				                        Actions.removeActor()));
				                // The sequence ends with removeActor, so the kept group is
				                // re-added to the overlay root on every run.
				                OverlayController.instance.root.addActor(helper.hint);
				            }
				        } else {
				            FeatureTask tracker = FeatureTask.getInstance();
				            // Only at SKIP_HINT_LEVEL and the level after it; a new group is built
				            // on each such skip.
				            if (GameMain.getProfile().currentLevel == Constants.SKIP_HINT_LEVEL
				                    || GameMain.getProfile().currentLevel == Constants.SKIP_HINT_LEVEL + 1) {
				                Group group = new Group();
				                TransformableLabel label = LabelFactory.createLabel("skip_text");
				                GameMain.fitLabel(label, 360.0f);
				                NinePatch patch = new NinePatch(GameMain.getAtlas("density_in_game_ui_atlas")
				                        .findRegion("boost_guide_bg"), 88, 88, 65, 65);
				                // This variant is 80 wider with a -40 shift, fully opaque, scaled
				                // 1.2 about its centre, and sits directly under the board with no
				                // gap.
				                Actor background = new NinePatchGroup(patch, label.getWidth() + 80.0f, label.getHeight() + 10.0f);
				                background.setColor(1.0f, 1.0f, 1.0f, 1.0f);
				                background.setPosition(-40.0f, -4.0f);
				                label.setY(30.0f);
				                group.addActor(background);
				                group.addActor(label);
				                group.setOrigin(Align.center);
				                group.setSize(label.getWidth(), label.getHeight());
				                group.setPosition(240 - group.getWidth() / 2.0f, BoardGroup.getInstance().getY() - group.getHeight());
				                group.setColor(1.0f, 1.0f, 1.0f, 0.0f);
				                group.setScale(1.2f);
				                group.setOrigin(Align.center);
				                Interpolation fade = Interpolation.fade;
				                group.addAction(Actions.sequence(Actions.parallel(Actions.alpha(1.0f, 0.3f, fade)),
				                        Actions.delay(5.0f), Actions.parallel(Actions.alpha(0.0f, 0.5f, fade)),
				                        Actions.removeActor()));
				                OverlayController.instance.root.addActor(group);
				                // The shown group is stored on the FeatureTask instance.
				                tracker.skipHint = group;
				            }
				        }
				        gameScreen2.state = 7;
				        gameScreen2.adjustMoves(-7);
				        Assets.resetTimers();
				    } else {
				        gameScreen2.endRound();
				    }
		        	return;
		        }
            }
		}
	}
