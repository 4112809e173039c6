/*
 * Holds shared static state and pooled actor groups for flash and pulse effects. release clears
 * both pools, nulls the shared atlas region, points and interpolations, and resets the flag. It
 * does this only while initialized is set. PulseImageGroup reads atlasRegion in its constructor,
 * so that field must be set before a group is created. BounceMoveAction moves an actor like
 * MoveToAction while also scaling it toward an overshoot and then settling to 1.
 */
package effects;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import app.image.ScaledImage2;

import app.ui.Resettable;


import app.scene.SpriteRegions;

public final class Effects {
   public static TextureAtlas.AtlasRegion atlasRegion;
   public static Vector2[] points;
   public static Interpolation.SwingOut swingInterpolation;
   public static Interpolation.SwingIn cache;
   public static boolean initialized;

   public static void release() {
      if (initialized) {
         // Clearing the pools frees idle groups, so later groups are built against whatever
         // atlasRegion is set next.
         Pools.get(Effects.PulseImageGroup.class).clear();
         Pools.get(Effects.FlashGroup.class).clear();
         atlasRegion = null;
         points = null;
         swingInterpolation = null;
         cache = null;
         initialized = false;
      }
   }

   public static final class BounceMoveAction extends MoveToAction {
      public float threshold = 0.99F;
      public float startScale;
      public float overshoot = 1.3F;

      @Override
      public final void begin() {
         super.begin();
         this.startScale = this.target.getScaleX();
         // Origin 1 is the centre alignment, so scale changes grow from the middle of the actor.
         this.target.setOrigin(1);
      }

      @Override
      public final void update(float percent) {
         super.update(percent);
         float scale;
         // Past the threshold the scale blends from overshoot*threshold down to 1. With the
         // defaults, at percent 0.995 we get t = 0.5 and scale = 0.5*1.287 + 0.5 = 1.1435.
         if (percent > this.threshold) {
            float t = (percent - this.threshold) * (1.0F / (1.0F - this.threshold));
            scale = (1.0F - t) * (this.overshoot * this.threshold) + t * 1.0F;
         } else {
            scale = androidx.appcompat.graphics.drawable.a_2.c(1.0F, percent, this.startScale, this.overshoot * percent);
         }

         this.target.setScale(scale);
      }
   }

   public static final class FlashGroup extends Resettable implements Pool.Poolable {
      public ScaledImage2 flash;

      public FlashGroup() {
         this.setTransform(false);
         this.setPosition(0.0F, 0.0F);
         // The group covers a 480 by 800 area starting at the origin.
         this.setSize(480.0F, 800.0F);
         this.flash = new ScaledImage2(SpriteRegions.flashRegion, 0.9F);
         this.flash.setColor(1.0F, 1.0F, 1.0F, 1.0F);
         this.flash.setOrigin(1);
         this.addActor(this.flash);
      }

      @Override
      public final void reset() {
         // Detaches the group from its parent and restores the flash's white opaque tint and
         // centre origin, so a reused group starts from the same state.
         this.remove();
         this.flash.setColor(1.0F, 1.0F, 1.0F, 1.0F);
         this.flash.setOrigin(1);
      }
   }

   public static final class PulseImageGroup extends Resettable implements Pool.Poolable {
      public Image image;
      public float baseWidth;
      public float baseHeight;

      public PulseImageGroup() {
         this.setTransform(false);
         this.setPosition(0.0F, 0.0F);
         this.setSize(480.0F, 800.0F);
         this.image = new Image(Effects.atlasRegion);
         this.baseWidth = this.image.getWidth();
         this.baseHeight = this.image.getHeight();
         // The image is shown at half the region's size; baseWidth and baseHeight keep the full
         // size so reset can restore the same halved size.
         this.image.setSize(this.baseWidth / (float)2, this.baseHeight / (float)2);
         this.image.setOrigin(1);
         this.image.setScale(1.0F);
         // Alpha 0 keeps the image invisible until its colour is changed.
         this.image.setColor(1.0F, 1.0F, 1.0F, 0.0F);
         this.addActor(this.image);
      }

      @Override
      public final void reset() {
         this.remove();
         this.image.setSize(this.baseWidth / 2.0F, this.baseHeight / 2.0F);
         this.image.setOrigin(1);
         this.image.setScale(1.0F);
         this.image.setColor(1.0F, 1.0F, 1.0F, 0.0F);
      }
   }
}
