/*
 * Plays a short animation at a point, with up to four arms reaching toward the board edges, each
 * clipped to the size the spawner computed. act advances elapsed and sets finished once the slow
 * animation has run for its length. draw does nothing after that, and release returns the instance
 * to the pool. reset clears the timer and the finished flag for reuse.
 */
package app.effect;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pools;

import render.Drawer;

import app.assets.Assets;

import app.gamecore.GameSpeed;

import board.BoardGroup;

import config.BoardConfig;

import game.sweep.EffectPool;

public final class PooledEffect extends EffectPool.Effect {

  /**
   * Scratch region reused for every arm, so each draw needs no new region; its texture is cleared
   * once drawing ends.
   */
  public final TextureRegion region = new TextureRegion();
  
  // Visibility flags for each chunk
  public boolean showLeft, showRight, showTop, showBottom;
  
  // Sizes computed upon creation
  public int leftSize, rightSize, topSize, bottomSize;
  
  public boolean finished = false;
  public float elapsed;

  @Override
  public boolean isFinished() {
    return finished;
  }

  @Override
  public void act(float dt) {
    if (finished) return;
    elapsed += dt;
    
    float speedMultiplier = GameSpeed.getInstance().speedMultiplier;
    // Each key frame lasts 0.05 s divided by the multiplier; 10 frames at multiplier 1 last 0.5 s,
    // and 0.25 s at multiplier 2.
    float duration = 0.05f / speedMultiplier * Assets.slowAnimation.getKeyFrames().length;
    
    if (elapsed > duration) {
      finished = true;
    }
  }

  @Override
  public void release() {
    Pools.free(this);
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    if (finished) return;
    
    float centerX = getX();
    float centerY = getY();
    
    TextureRegion frame = (TextureRegion) Assets.slowAnimation.getKeyFrame(elapsed);
    int width = frame.getRegionWidth();
    int height = frame.getRegionHeight();
    float offset = -width / 2.0f;
    
    // Saved so that the tint set from the board's alpha is undone at the end and does not affect
    // later draws in the batch.
    float originalColor = batch.getPackedColor();
    float alpha = BoardGroup.getInstance().getColor().a * parentAlpha;
    batch.setColor(1, 1, 1, alpha);

    // Maps frame pixels to board units; a cellSize of 16 gives 0.5. Arm sizes are in board units,
    // so dividing by scale gives source pixels: a topSize of 40 allows 80 rows, capped at the
    // frame height.
    float scale = 8.0f / BoardConfig.cellSize();

    if (showTop) {
      int allowedH = (int) (topSize / scale);
      int h = Math.min(allowedH, height);
      // Takes the last h rows of the frame, so a shortened arm keeps only that part of the image.
      region.setRegion(frame, 0, height - h, width, h);
      // The origin (width/2, 0) puts the arm's base on the centre point and pivots rotation there.
      // The rotations 0, 90, 180 and -90 point the arm up, left, down and right.
      batch.draw(region, centerX + offset, centerY + 0, -offset, 0, width, h, scale, scale, 0f);
    }
    
    if (showLeft) {
      int allowedH = (int) (leftSize / scale);
      int h = Math.min(allowedH, height);
      region.setRegion(frame, 0, height - h, width, h);
      batch.draw(region, centerX + offset, centerY + 0, -offset, 0, width, h, scale, scale, 90f);
    }
    
    if (showBottom) {
      int allowedH = (int) (bottomSize / scale);
      int h = Math.min(allowedH, height);
      region.setRegion(frame, 0, height - h, width, h);
      batch.draw(region, centerX + offset, centerY + 0, -offset, 0, width, h, scale, scale, 180f);
    }
    
    if (showRight) {
      int allowedH = (int) (rightSize / scale);
      int h = Math.min(allowedH, height);
      region.setRegion(frame, 0, height - h, width, h);
      batch.draw(region, centerX + offset, centerY + 0, -offset, 0, width, h, scale, scale, -90f);
    }
    
    region.setTexture(null);
    // The fast animation is drawn last, centred over the arms, with the same scale and tint.
    Drawer.drawRegion(batch, (TextureRegion) Assets.fastAnimation.getKeyFrame(elapsed), centerX, centerY, scale, 0);
    batch.setPackedColor(originalColor);
  }

  @Override
  public void reset() {
    this.finished = false;
    this.elapsed = 0;
  }
}
