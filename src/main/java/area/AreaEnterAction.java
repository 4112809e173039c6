/*
 * Runs one step of the area-completed popup, chosen by mode. Mode 0 moves the status bar's chest
 * icon onto the stage root above the dim overlay, fades the overlay in and flies the icon along an
 * ActionFactory path while it grows. Mode 1 fades the overlay out and removes it. Any other mode
 * stores the chest as given for the current area. It then either flies a new chest image into the
 * main menu's profile button or, with the chest experiment off, ends the popup.
 */
package area;

import static com.badlogic.gdx.math.Interpolation.exp5In;
import static com.badlogic.gdx.math.Interpolation.exp5Out;
import static com.badlogic.gdx.math.Interpolation.fade;
import static com.badlogic.gdx.math.Interpolation.linear;
import static com.badlogic.gdx.math.Interpolation.sineIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.applovin.exoplayer2.b.g0_2;
import com.applovin.impl.sdk.a0_2;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import animation.ActionFactory;
import app.assets.Assets;
import app.hud.AvatarFrame;
import com.zentafen.three.game.GameMain;
import app.menu.MainMenuScreen;
import audio.SoundPlayer;
import app.input.ButtonListeners;
import app.screens.BaseScreen;
import app.screens.GameScreen2;
import app.stage2.GameStage;
import app.scene.effects.ContainerGroup;
import app.image.AtlasImage;

public final class AreaEnterAction implements Runnable {
  public final int mode;
  public final AreaCompletePopup owner;

  public AreaEnterAction(AreaCompletePopup owner, int mode) {
    this.mode = mode;
    this.owner = owner;
  }

  @Override
  public final void run() {
    String chestAnimationName;
    switch(mode) {
      case 0: {
        AreaCompletePopup popup = owner;
        GameScreen2 gameScreen = (GameScreen2) BaseScreen.current;
        Actor actor = gameScreen.getStatusBar().areaButton.chestIcon;
        // The icon's stage position less the screen offset; the icon is placed there once it is
        // moved to the stage root.
        float startX = ButtonListeners.stageX(actor) - Assets.getOffsetX();
        float startY = ButtonListeners.stageY(actor) - Assets.getOffsetY();
        // Re-adding puts the overlay and then the icon last among the root's children, so the icon
        // draws above the overlay and both draw above the rest.
        popup.overlay.remove();
        actor.remove();
        actor.setPosition(startX, startY);
        ((GameStage) gameScreen.stage).getRoot().addActor(popup.overlay);
        ((GameStage) gameScreen.stage).getRoot().addActor(actor);
        // Offset from the icon's center to the target: x goes to the middle of the 480-wide
        // layout, y to halfway between the play button's top and 800, less 240. A top of 100 gives
        // 450 - 240 = 210, minus the icon's center y.
        float vector2dX = 480f / 2 - actor.getX(1);
        float vector2dY = (gameScreen.getStatusBar().playButton.getTop() + 800) / 2f - 240 - actor.getY(1);
        Vector2 secondPoint = new Vector2(vector2dX, vector2dY);
        Vector2 firstPoint = new Vector2();
        Vector2 origin = new Vector2();
        Vector2 thirdPoint = new Vector2();
        thirdPoint.x = secondPoint.x;
        // The outer points take the target x and minus six times its y, so an offset of (20, 100)
        // gives (20, -600).
        thirdPoint.y = secondPoint.y * -6;
        firstPoint.x = thirdPoint.x;
        firstPoint.y = thirdPoint.y;
        Vector2[] arrayV2 = new Vector2[] {firstPoint, origin, secondPoint, thirdPoint};
        // The zero-length fade ends on this act call, so the overlay is already transparent when
        // first drawn, then fades in over one second after 0.5s.
        popup.overlay.addAction(fadeOut(0));
        popup.overlay.act(1/60f);
        popup.overlay.addAction(delay(0.5f, fadeIn(1, fade)));
        ActionFactory moveAction = ActionFactory.create(arrayV2, false);
        moveAction.setDuration(0.6f);
        moveAction.rotationOffset = 270;
        moveAction.setInterpolation(sineIn);
        float scale = 2.19750f;
        if (AreaMapController.isChestActive()) {
          scale = 2.1f;
        }
        SoundPlayer.play(130);
        // The icon squashes to 80% height in 0.2s, then makes a 0.6s move while scaling to 1 and
        // then to the final scale, then bounces to 90% height and back. That is 0.2 + 0.6 + 0.2 +
        // 0.1 = 1.1s before the last runnable runs.
        actor.addAction(sequence(
                scaleTo(actor.getScaleX(), actor.getScaleY() * 0.8f, 0.2f, fade),
                parallel(
                  moveAction,
                  sequence(
                    scaleTo(1.0f, 1.0f, 0.1f, fade),
                    delay(0.0f, scaleTo(scale, scale, 0.3f, fade))
          )), scaleTo(scale, scale * 0.9f, 0.2f, fade), scaleTo(scale, scale, 0.1f, fade), Actions.run(new androidx.browser.trusted.f_2(27, popup, actor))));
        break;
      }
      case 1: {
        AreaCompletePopup popup = owner;
        popup.overlay.addAction(sequence(fadeOut(0.3f, fade), removeActor()));
        break;
      }
      default: {
        AreaCompletePopup popup = owner;
        // The area's chest is given: its button leads on to the next area (AreaButton state 1).
        GameMain.getPreferences().putBoolean("CHEST_GIVE_KEY_" + AreaMapController.currentAreaIndex(), true).flush();
        if (AreaMapController.isChestActive()) {
          UnifiedTextureAtlas atlas = Assets.mainAtlas;
          AreaMapController.getInstance().getClass();
          chestAnimationName = AreaMapController.currentAreaData().getChestRegionName();
          AtlasImage chestImage = new AtlasImage(atlas, chestAnimationName);
          chestImage.setOrigin(1);
          float vector2dX = 480f / 2;
          float vector2dY = 800f / 2;
          chestImage.setPosition(vector2dX, vector2dY, 1);
          // Starts at minus the screen offset and adds the positions of the profile frame and all
          // its parents; half the frame's size reaches its center, and subtracting the chest's
          // center gives the offset to fly.
          vector2dX = -Assets.getOffsetX();
          vector2dY = -Assets.getOffsetY();
          Vector2 secondPoint = new Vector2(vector2dX, vector2dY);
          // Needs the current HUD to be a MainMenuScreen whose upper panel holds an AvatarFrame
          // named profile_btn; otherwise the cast or the later use of frame fails.
          ContainerGroup containerGroup = ((MainMenuScreen) BaseScreen.current.getHud()).upperPanel;
          float topPadding = MainMenuScreen.UpperPanel.topPadding;
          AvatarFrame frame = (AvatarFrame) containerGroup.getChild("profile_btn");
          for (Actor item = frame; item != null; item = item.getParent()) {
            secondPoint.x += item.getX();
            secondPoint.y += item.getY();
          }

          secondPoint.x += frame.getWidth() / 2;
          secondPoint.y += frame.getHeight() / 2;
          secondPoint.x -= chestImage.getX(1);
          secondPoint.y -= chestImage.getY(1);
          Vector2 firstPoint = new Vector2(0, 0);
          Vector2 firstControlPoint = new Vector2();
          Vector2 secondControlPoint = new Vector2();
          // The outer points sit at minus twice the target x and at twice its y: a target of
          // (-100, 300) gives (200, 300) and (0, 600).
          firstControlPoint.x = secondPoint.x * -2;
          firstControlPoint.y = secondPoint.y;
          secondControlPoint.y = secondPoint.y * 2;
          Vector2[] arrayVector = new Vector2[] {firstControlPoint, firstPoint, secondPoint, secondControlPoint};
          ActionFactory moveAction = ActionFactory.create(arrayVector, false);
          moveAction.setDuration(0.6f);
          moveAction.rotationOffset = 270;
          moveAction.setInterpolation(sineIn);
          float vector2dX2 = 0.7f;
          float vector2dY2 = 0.7f;

          popup.overlay.remove();
          popup.overlay.addAction(fadeOut(0));

          popup.overlay.act(1/60f);
          popup.overlay.addAction(delay(0.5f, fadeIn(1, fade)));
          Action action2 = scaleTo(1.82f, 1.82f, 0.1f, exp5Out);
          Action action3 = scaleTo(1.68f, 1.68f, 0.1f, exp5In);
          Action action4 = delay(0.2f, scaleTo(1.75f, 1.75f, 0.15f, fade));
          // The overlay fades in over 0.2s, holds 0.3s, fades out over 0.3s and is removed, 0.8s
          // in all.
          popup.overlay.addAction(sequence(fadeIn(0.2f, fade), delay(0.3f), fadeOut(0.3f, fade), removeActor()));

          // Pulses the chest to 1.82, 1.68 and 1.75, then shrinks it to 0.7 over 0.3s during the
          // 0.6s flight; the last runnable gets the popup, chest and frame.
          chestImage.addAction(sequence(
            Actions.run(new a0_2(16)),
            action2,
            action3,
            action4,
            Actions.run(new a0_2(17)),
            parallel(
              scaleTo(vector2dX2, vector2dY2, 0.3f, linear),
              moveAction
            ),
            Actions.run(new g0_2(17, popup, chestImage, frame))));
          ((GameStage) BaseScreen.current.stage).getRoot().addActor(popup.overlay);
          ((GameStage) BaseScreen.current.stage).getRoot().addActor(chestImage);
        } else {
          // isDone now returns true, so the task ends without a chest flight.
          popup.done = true;

          ((GameScreen2)BaseScreen.current).getStatusBar().areaButton.reset();
        }
        break;
      }
    }
  }
}
