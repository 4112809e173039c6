/*
 * Runs a hit-counting board object drawn over two cells by two cells. Cells of kinds 39 to 42 each
 * get a node, and the kind-39 node, the only one given flag bit 1, holds the shared LionSprites
 * and draws them. A hit on any node goes to that active node, lowers its frame count, swaps the
 * sprite and sprays debris. When the count reaches zero, the cells are cleared and a kind-39 goal
 * is reported.
 */
package app.scene;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import java.util.HashSet;

import app.gamecore.Constants;
import app.goals.GoalRegistry;
import app.screens.GameScreen;
import audio.SoundPlayer;
import config.BoardConfig;
import game.sweep.EffectRenderer;
import game.sweep.Effects;
import particles.ParticlePools;
import registry.Registry;

public final class CountdownNode extends BranchNode implements CellCallback, LayeredDrawable {
   public LionSprites data;

   public CountdownNode() {
   }

   public CountdownNode(Cell cell) {
      this.tile = cell;
      int kind = cell.upperState;
      // Kinds 39, 40, 41 and 42 map to flags 1, 2, 4 and 8; any other kind keeps flags 0.
      if (kind != 39) {
         if (kind != 40) {
            if (kind != 41) {
               if (kind == 42) {
                  this.flags = 8;
               }
            } else {
               this.flags = 4;
            }
         } else {
            this.flags = 2;
         }
      } else {
         this.flags = 1;
      }

      // One BoardBonusRule is created lazily and added to the registry's listeners once; every new
      // node then sets it active again.
      if (BoardBonusRule.planeRule == null) {
         BoardBonusRule.planeRule = new BoardBonusRule(1);
         Registry registry = Registry.getInstance();
         BoardBonusRule rule = BoardBonusRule.planeRule;
         ((HashSet)registry.listeners).add(rule);
      }

      BoardBonusRule.planeRule.setActive(true);
   }

   @Override
   public final void renderOverlay(Batch batch, float delta) {
      if (this.isActive()) {
         float x = this.tile.getX();
         float y = this.tile.getY();
         LionSprites sprites = this.data;
         // Drawn only while frames remain, covering two cells each way from the active cell plus
         // the sprite offsets.
         if (sprites.frame > 0) {
            batch.draw(sprites.currentRegion, x + sprites.offsetX, y + sprites.offsetY, (float)BoardConfig.cellSize() * 2.0F, (float)BoardConfig.cellSize() * 2.0F);
         }
      }

   }

   @Override
   public final void onCell(int column, int row) {
      // Whichever cell is hit, the count lives on the active node's sprites, so every node of a
      // group shares one count.
      CountdownNode active = (CountdownNode)this.findActiveNode();
      LionSprites sprites = active.data;
      int remaining = sprites.frame;
      if (remaining > 0) {
         remaining = remaining - 1;
         sprites.frame = remaining;
         // Example: frame 3 drops to 2 and shows lionB with the second debris set; 2 drops to 1
         // and shows lionC with the first set; 1 drops to 0 and clears the group. A frame already
         // at 0 is ignored.
         if (remaining != 1) {
            if (remaining == 2) {
               sprites.currentRegion = sprites.lionB;
            }
         } else {
            sprites.currentRegion = sprites.lionC;
         }

         sprites.hitEffect = Constants.defaultHitEffect;
         sprites.hitCount += 1.0F;
         sprites.flash = 1.0F;
         SoundPlayer.play(MathUtils.random(160, 163));
         remaining = active.data.frame;
         if (remaining == 0) {
            this.spawnParticles(SpriteRegions.countdownDebrisFinal);
            GoalRegistry.pickListener().onClear(39, 0, true);

            // Clears the upper layer of this node's three neighbours and then of its own cell.
            for (int index = 0; index < this.children.length; ++index) {
               this.children[index].tile.setUpper(0);
            }

            this.tile.setUpper(0);
         } else {
            if (remaining != 1) {
               if (remaining == 2) {
                  this.spawnParticles(SpriteRegions.countdownDebrisTwo);
               }
            } else {
               this.spawnParticles(SpriteRegions.countdownDebrisOne);
            }
         }
      }

   }

   @Override
   public final void render(Batch batch, float delta) {
   }

   @Override
   public final void update(float delta) {
      // Only the active node advances the sprites, so the shared state ticks once per update pass.
      if (this.isActive()) {
         LionSprites sprites = this.data;
         if (sprites != null) {
            sprites.advance(delta);
         }
      }

   }

   @Override
   public final int getLayer() {
      return 0;
   }

   /**
    * Two countdown nodes collide when they resolve to the same active node, that is, when they
    * belong to one group.
    */
   @Override
   public final boolean collidesWith(GameObject other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof CountdownNode)) {
         return false;
      } else {
         return ((CountdownNode)other).findActiveNode() != this.findActiveNode() ? false : true;
      }
   }

   public final void spawnParticles(Array<? extends TextureRegion> regions) {
      int index = 0;

      while (index < regions.size) {
         TextureRegion region = (TextureRegion)regions.get(index);
         float x = this.findActiveNode().tile.getRightNeighbor().getX() + MathUtils.random(-24.0F, 24.0F);
         float y = this.findActiveNode().tile.getTopNeighbor().getY();
         Effects.spawn(region, x, y + MathUtils.random(-24.0F, 24.0F));
         ++index;
      }

      EffectRenderer renderer = new EffectRenderer();
      TeskinParticleEffectPool.PooledEffect burst = ParticlePools.lionSmoke.obtain();
      renderer.setEffect(burst);
      renderer.setPosition(this.findActiveNode().tile.getRight(), this.findActiveNode().tile.getTopNeighbor().getY(), 1);
      GameScreen.instance.addActorToLayer(1, renderer);
      // The smoke actor goes on screen layer 1, and two seconds later ActorCleanupTask mode 0
      // removes it and frees its effect.
      renderer.addAction(Actions.delay(2.0F, Actions.run(new ActorCleanupTask(renderer, burst, 0))));
   }
}
