/*
 * Holds one world's LevelButtonList and slides it open or closed by moving the list's y between 0
 * and -(height + 12), drawing only the uncovered strip. Callers set targetOffset, and act eases
 * currentOffset towards it, blocking touches while moving. When the list closes, act collapses its
 * buttons. WorldListGroup writes culledAbove and culledBelow during drawing, and act turns them
 * into the list's own culling area.
 */
package app.worldmap;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.zentafen.three.game.gameplay.load.WorldInfo;

import app.scene.effects.ContainerGroup;

public final class WorldScrollArea extends ContainerGroup {
  /**
   * 0 means closed, and a negative value is the list's y when open.
   */
  public double targetOffset;
  public float culledBelow;
  public float culledAbove;
  public Rectangle viewBounds = new Rectangle();
  public Rectangle scissorBounds = new Rectangle();
  public double currentOffset;
  public LevelButtonList list;
  public boolean scrolling;
  public boolean open;
  public boolean expanded;
  /**
   * Set while the world's panel is hidden; WorldPanel.setVisible keeps it in step.
   */
  public boolean hidden;

  public WorldScrollArea(WorldInfo world, boolean partiallyVisible) {
    this.list = new LevelButtonList(world);
    this.expanded = partiallyVisible;
    this.children.put("MULTI_LEVELS", this.list);
    this.addActor(this.list);
    // 240 centres the list on a 480-unit width.
    this.list.setX(240 - this.list.getWidth() / 2.0F);
    this.list.setCullingArea(new Rectangle());
    if (partiallyVisible) {
      this.open = true;
      this.list.setExpanded(true);
      // An open list hangs below this area's origin with a 12-unit margin.
      this.list.setY(-(this.list.getHeight() + 12.0F));
    }

    this.currentOffset = this.list.getY();
    this.targetOffset = this.currentOffset;
    // The list's culling height starts as the uncovered height, -currentOffset.
    this.list.getCullingArea().set(0.0F, 0.0F, this.list.getWidth(), (float)(-this.currentOffset));
    this.setSize(this.list.getWidth(), 0.0F);
    this.viewBounds.set(0.0F, this.list.getY(), 480, -this.list.getY());
  }

  @Override
  public final void act(float delta) {
    super.act(delta);
    // Each act moves a twelfth of the remaining gap, so a 480 gap steps by 40, then about 36.7.
    // The value snaps to the target once within 1 unit.
    if (this.currentOffset != this.targetOffset) {
      if (Math.abs(this.currentOffset - this.targetOffset) > 1.0D) {
        this.setTouchable(Touchable.disabled);
        this.currentOffset += (this.targetOffset - this.currentOffset) / 12.0D;
      } else {
        this.setTouchable(Touchable.enabled);
        this.currentOffset = this.targetOffset;
        // Reaching 0 releases the buttons only after the slide ends, so they stay drawn while
        // closing.
        if (this.currentOffset == 0.0D) {
          this.open = false;
          this.list.setExpanded(false);
        }
      }

      this.list.setY((float)this.currentOffset);
      this.viewBounds.set(0.0F, this.list.getY(), 480, -this.list.getY());
      this.setCullingArea(this.viewBounds);
    }

    // With offset -400, culledAbove 0 and culledBelow 250, the list culls from y 150 with a height
    // of 400.
    double visibleBottom = Math.max(-this.currentOffset - (double)this.culledAbove - (double)this.culledBelow, 0.0D);
    double visibleHeight = Math.min(-this.currentOffset, -this.currentOffset - (double)this.culledAbove);
    this.list.getCullingArea().set(0.0F, (float)visibleBottom, this.list.getWidth(), (float)visibleHeight);
  }

  @Override
  public final void draw(Batch batch, float parentAlpha) {
    this.applyTransform(batch, this.computeTransform());
    // viewBounds is turned into screen scissors through the transform just applied.
    this.getStage().calculateScissors(this.viewBounds, this.scissorBounds);
    // pushScissors fails for an empty clip area; the list is then hidden and nothing is drawn. The
    // transform is reset on both paths; on the drawn path before the pop, as that flushes the
    // batch inside the clip.
    if (ScissorStack.pushScissors(this.scissorBounds)) {
      this.list.setVisible(true);
      super.drawChildren(batch, parentAlpha);
      this.resetTransform(batch);
      ScissorStack.popScissors();
    } else {
      this.list.setVisible(false);
      this.resetTransform(batch);
    }
  }

  /**
   * Restores the open or closed state chosen at construction and cancels any slide in progress.
   */
  @Override
  public final void reset() {
    super.reset();
    this.list.setX(240 - this.list.getWidth() / 2.0F);
    if (this.expanded) {
      this.list.setExpanded(true);
      this.list.setY(-(this.list.getHeight() + 12.0F));
    } else {
      this.list.setExpanded(false);
      this.list.setY(0.0F);
    }

    this.currentOffset = this.targetOffset = this.list.getY();
  }
}
