package area;

import com.applovin.exoplayer2.b.g0_2;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.assets.Assets;
import app.hud.AreaCompletedPanel;
import com.zentafen.three.game.GameMain;
import audio.SoundPlayer;
import app.screens.GameScreen2;
import app.stage2.GameStage;

import app.effects4.Task2;

/**
 * Task that plays the "area completed" animation.
 * <p>Displays an {@link AreaCompletedPanel} on top of a semi-transparent black overlay
 * and plays the completion sound.
 */
public final class AreaCompletePopup extends Task2 {
  public Group overlay;
  public boolean done = false;

  /**
   * Opens the completion popup.
   *
   * <p>Builds a black overlay (3× screen size with 70% opacity), shows the
   * {@link AreaCompletedPanel} with the "area completed" animation and plays sound 148.
   */
  @Override
  public final void start() {
    done = false;
    Group overlay = new Group();
    UnifiedTextureAtlas atlas = GameMain.getAtlas("common");
    TextureAtlas.AtlasRegion region = atlas == null ? null : atlas.findRegion("white-quad");
    Actor dim = new Image(region);
    // The dim area is three screens wide and tall, shifted back one screen, so it extends a full
    // screen beyond every edge of the visible area.
    dim.setSize(Assets.getScreenWidth() * 3, Assets.getScreenHeight() * 3);
    dim.setPosition(-Assets.getScreenWidth(), -Assets.getScreenHeight());
    dim.setColor(0, 0, 0, 0.7f);
    overlay.addActor(dim);
    overlay.setSize(dim.getWidth(), dim.getHeight());
    overlay.setPosition(-Assets.getOffsetX(), -Assets.getOffsetY());
    this.overlay = overlay;
    final GameScreen2 gs = (GameScreen2) GameScreen2.current;

    // The area view's listeners are dropped so it cannot be used while the popup is open.
    gs.getStatusBar().areaButton.clearListeners();

    final AreaCompletedPanel completed = new AreaCompletedPanel();

    ((GameStage) gs.stage).getRoot().addActor(overlay);
    ((GameStage) gs.stage).getRoot().addActor(completed);

    // Centered (align 1) on the 480 by 800 layout.
    completed.setPosition(480 / 2, 800 / 2, 1);

    g0_2 listener = new g0_2(15, this, completed, gs);

    completed.backdrop.addActor(completed.skinManager.board);
    completed.skinManager.getEffect(0, "area_completed_anim", false);

    SoundPlayer.play(148);

    // The callback is set after the animation starts, as the panel's pending callback.
    completed.pendingCallback = listener;
  }

  @Override
  public final boolean isDone() {
    // Stays false until AreaEnterAction sets done, which it does only on the path without a chest.
    return done;
  }

  @Override
  public final void update(float delta) {
  }

  @Override
  public final void reset() {
  }

  @Override
  public final void release() {
  }

  @Override
  public final int getPriority() {
    return 10;
  }
}
