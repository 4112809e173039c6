/*
 * Grows a nine-patch bar toward targetWidth a little on each update, and sets it straight to the
 * target once the gap is small or the target is below the current width.
 */
package app.scene;

import app.popup3.NinePatchGroup;
import app.context.BoardView;
import app.context.ItemEffectAsset;
import app.assets.Assets;
import board.Ticker;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;

public final class AnimatedBar extends Ticker implements Pool.Poolable {
      public Group group;
      public float targetWidth = 0.0f;
      public NinePatchGroup bar;
      public BoardView particles;
      public int index;
      public int state = 0;

      public AnimatedBar() {
          // The shared item-effect asset is created with 4 only when none exists yet, so every bar
          // after the first reuses it.
          if (Assets.itemEffects == null) {
              Assets.itemEffects = new ItemEffectAsset(4);
          }
          ItemEffectAsset effectAsset = Assets.itemEffects;
          this.particles = new BoardView(effectAsset);
      }

      @Override
      public final void reset() {
      }

      @Override
      public final void update(float f) {
          super.update(f);
          if (this.needsWidthUpdate()) {
              NinePatchGroup ninePatchGroup = this.bar;
              float width = ninePatchGroup.getWidth();
              // The step is (width + target) / 100 and does not use f; for example, width 10 and
              // target 90 gives 10 + 1.0 = 11 on this update.
              ninePatchGroup.setWidth((this.bar.getWidth() + this.targetWidth) / 100.0f + width);
          } else {
              this.bar.setWidth(this.targetWidth);
          }
      }

      public final boolean needsWidthUpdate() {
          // This is true only while the target exceeds the width by more than 0.01, so a target
          // below the current width makes update shrink the bar at once.
          if (this.targetWidth > this.bar.getWidth() && this.targetWidth - this.bar.getWidth() > 0.01f) {
              return true;
          }
          return false;
      }
  }
