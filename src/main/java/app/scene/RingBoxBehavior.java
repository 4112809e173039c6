/*
 * Drives a four-hit ring-box board object, drawn and animated by a Spine skeleton through a
 * BoardView. Each hit counts hitsLeft down and plays a ring animation on its own track with a
 * sound. The last hit breaks the box: the cell is cleared, a kind-30 goal is reported, and debris
 * plus flying ring pieces are spawned. A RingEventListener on the animation state turns named
 * events into more flying pieces, and a completed track 4 also breaks the box.
 */
package app.scene;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.LightActable;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import app.context.BoardView;
import app.context.PyramidRingAsset;
import app.context.SkeletonAsset;
import app.goals.GoalRegistry;
import app.assets.Assets;
import audio.SoundPlayer;
import config.BoardConfig;
import game.sweep.Effects;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.VertexAttachment;

public final class RingBoxBehavior extends GameObject implements CellCallback, LayeredDrawable {
   /**
    * Hits that leave 3, 2 and 1 pick tracks 1, 2 and 3, and reaching 0 breaks the ring; values
    * below zero do nothing in onCell.
    */
   public int hitsLeft = 4;
   public BoardView view;

   public RingBoxBehavior(Cell cell) {
      this.tile = cell;
      // The skeleton scale is cellSize * 0.48 / 55, so a 55-unit cell gives 0.48. The shared asset
      // in Assets is rebuilt only when it is missing or was built at another scale.
      float scale = (float)BoardConfig.cellSize() * 0.48F;
      scale /= 55.0F;
      SkeletonAsset current = Assets.ringBoxSkeleton;
      if (current == null || current.skeleton.getScale() != scale) {
         Assets.ringBoxSkeleton = new PyramidRingAsset(scale);
      }

      PyramidRingAsset asset = Assets.ringBoxSkeleton;
      this.view = new BoardView(asset);
      this.view.getEffect(0, "01_idle_4x4", false);
      RingBoxBehavior.RingEventListener listener = new RingBoxBehavior.RingEventListener(this);
      this.view.dispatch(listener);
   }

   @Override
   public final void renderOverlay(Batch batch, float delta) {
      BoardView boardView = this.view;
      Cell cell = this.tile;
      boardView.render(batch, delta, cell.getX() - 1.0F, cell.getY() - 1.0F);
   }

   @Override
   public final void onCell(int column, int row) {
      // Each branch picks one of two animation names for its size at random.
      int remaining = this.hitsLeft - 1;
      this.hitsLeft = remaining;
      if (remaining != 0) {
         if (remaining != 1) {
            if (remaining != 2) {
               if (remaining == 3) {
                  this.view.getEffect(1, PyramidRingAsset.ringsLarge[MathUtils.random(0, 1)], false);
                  SoundPlayer.play(120);
               }
            } else {
               this.view.getEffect(2, PyramidRingAsset.ringsMedium[MathUtils.random(0, 1)], false);
               SoundPlayer.play(121);
            }
         } else {
            this.view.getEffect(3, PyramidRingAsset.ringsSmall[MathUtils.random(0, 1)], false);
            SoundPlayer.play(122);
         }
      } else {
         this.breakRing();
         SoundPlayer.play(123);
      }
   }

   @Override
   public final void render(Batch batch, float delta) {
   }

   @Override
   public final void update(float delta) {
      this.view.board.act(delta);
   }

   @Override
   public final int getLayer() {
      return 0;
   }

   @Override
   public final void returnToPool() {
      super.returnToPool();
      this.hitsLeft = 4;
   }

   public final void spawnRingLight(String slotName, String regionName) {
      BoardView boardView = this.view;
      // Finds the slot outline in skeleton space. The local x and y of its bone and of each
      // ancestor are summed, which ignores bone rotation and scale, and then the lower-left corner
      // of the attachment's vertices is added.
      Slot slot = boardView.skeleton.findSlot(slotName);
      VertexAttachment outline = (VertexAttachment)slot.getAttachment();
      Vector2 offset = new Vector2(0.0F, 0.0F);
      String boneName = slot.getBone().getData().getName();

      for (Bone anchor = boardView.skeleton.findBone(boneName); anchor != null; anchor = anchor.getParent()) {
         offset.x += anchor.getX();
         offset.y += anchor.getY();
      }

      float[] vertices = outline.getVertices();
      float minX = Float.MAX_VALUE;
      float minY = Float.MAX_VALUE;

      // Vertices are stored as x, y pairs, so odd indices hold y and even indices hold x.
      for (int index = 1; index < vertices.length; index += 2) {
         minY = Math.min(vertices[index], minY);
      }

      for (int index = 0; index < vertices.length; index += 2) {
         minX = Math.min(vertices[index], minX);
      }

      offset.x += minX;
      offset.y += minY;
      TextureRegion region = Assets.atlas.findRegion(regionName);
      float width = (float)region.getRegionWidth() * 0.48F;
      float height = (float)region.getRegionHeight() * 0.48F;
      // Half of the 0.48-scaled region width and height is added to the outline corner inside the
      // tile.
      float x = this.tile.getX() + offset.x + width / 2.0F;
      float y = height / 2.0F + (this.tile.getY() + offset.y);
      float rotation = (float)MathUtils.random(-100, 100);
      // Rotation is a random -100..100, and the last argument is 50..100 with a random sign;
      // afterwards the piece is scaled to 0.48 and its rotation reset to 0.
      int sign = !MathUtils.randomBoolean() ? -1 : 1;
      LightActable light = Effects.spawnFlyingPiece(region, x, y, rotation, 250.0F, (float)(MathUtils.random(50, 100) * sign));
      light.setScale(0.48F);
      light.setRotation(0.0F);
   }

   public final void breakRing() {
      this.tile.setUpper(0);
      GoalRegistry.pickListener().onClear(30, 0, true);
      Assets.vibrate(50);
      Array pieces = SpriteRegions.ringDebrisRegions;
      int round = 0;

      // Every debris region spawns twice, each at a random 12..48 offset from the cell corner,
      // scaled to 0.48.
      while (round < 2) {
         for (int index = 0; index < pieces.size; ++index) {
            TextureRegion piece = (TextureRegion)pieces.get(index);
            float x = this.tile.getX() + MathUtils.random(12.0F, 48.0F);
            Effects.spawn(piece, x, this.tile.getY() + MathUtils.random(12.0F, 48.0F)).setScale(0.48F);
         }

         ++round;
      }

      // The fourth slot's piece is thrown here; the first three come from animation events handled
      // by RingEventListener.
      this.spawnRingLight("04_ring_box", "pyramid_ring_back_d");
   }

   public static final class RingEventListener implements AnimationState.AnimationStateListener {
      public RingBoxBehavior owner;

      public RingEventListener(RingBoxBehavior owner) {
         this.owner = owner;
      }

      @Override
      public final void complete(AnimationState.TrackEntry entry) {
         // Only a finished animation on track 4 breaks the ring; tracks 0 to 3, used by the
         // constructor and onCell, do not.
         if (entry.getTrackIndex() == 4) {
            this.owner.breakRing();
         }

      }

      @Override
      public final void event(AnimationState.TrackEntry entry, Event event) {
         String name = event.getData().getName();
         switch (name) {
         case "event_break_ring_01":
            this.owner.spawnRingLight("01_ring_box", "pyramid_ring_back_a");
            break;
         case "event_break_ring_02":
            this.owner.spawnRingLight("02_ring_box", "pyramid_ring_back_b");
            break;
         case "event_break_ring_03":
            this.owner.spawnRingLight("03_ring_box", "pyramid_ring_back_c");
            break;
         default:
            break;
         }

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
   }
}
