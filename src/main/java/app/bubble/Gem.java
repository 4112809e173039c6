/*
 * Represents one board piece as a pooled scene2d actor whose state is an integer bit set, a type
 * code and a color code. The type picks two separate objects: an effect object built by
 * rebuildBehavior and ticked from act, and a pooled renderer that ensureBehavior picks on the
 * first draw after a type change. moveAction, applyTimedAction and scheduleDelay raise refCount
 * before queuing their action. act keeps a destroyed gem until that count reaches zero, then
 * either frees it to its pool or, when pendingMove is set, turns it into that type in place.
 */
package app.bubble;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import logic.SlotGrid;
import logic.Hook;
import app.goals.GoalRegistry;
import app.match.resolve.GemGroup;
import app.match.resolve.GroupRegistry;
import app.scene.ActionUtils;
import app.scene.Cell;
import app.state.GameState;
import board.BoardGroup;
import game.chain.PoolRegistry;
import game.effects2.BombTimer;
import game.effects2.CounterState;
import game.effects2.EffectBase;
import game.effects2.ParticleEffect;
import game.effects2.PopScale;
import game.effects2.PulseEffect;
import game.effects2.SparkleEffect;
import game.effects2.StoneGem;
import game.effects2.WaveEffect;
import app.collections.PoolEntry;
import h6.ActorTransform;
import app.assets.Assets;
import grid.GridMath;
import audio.SoundPlayer;
import w1.DelayAction2;
import w1.MoveToAction2;
import w1.SlideAction;
import config.BoardConfig;
import app.effects3.AcornSprite;
import app.effects3.AffectedColorfulSprite;
import app.effects3.AffectedSprite;
import app.effects3.AffectedX2V1Sprite;
import app.effects3.AffectedX2V2Sprite;
import app.effects3.AnimatedBoundsSprite;
import app.effects3.AnimatedFrameSprite;
import app.effects3.AnimatedGemRenderer;
import app.effects3.AnimatedHighlightSprite;
import app.effects3.BaseSprite;
import app.effects3.BombSprite;
import app.effects3.BoxModeSprite;
import app.effects3.CrackerSprite;
import app.effects3.CrushingPlaneGemRenderer;
import app.effects3.Destroy3MatchesSprite;
import app.effects3.FlowerGemSprite;
import app.effects3.FxOverlaySprite;
import app.effects3.Object1Sprite;
import app.effects3.Object2Sprite;
import app.effects3.PlayModeSprite;
import app.effects3.PoolableGemRenderer;
import app.effects3.ShieldGemRenderer;
import app.effects3.StoneGemRenderer;
import app.effects3.TimeSprite;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Pooled scene2d actor of a board gem: type, color, state flags, behavior and renderer.
 *
 * <p>{@code flags} is a bitmask; {@link #addFlags(int)} sets bits, {@link #clearFlags(int)}
 * clears them. Bit 8 marks a destroyed gem, 32 a gem being slid, 128 a pooled (reset) gem.
 */
public final class Gem extends ActorTransform implements Pool.Poolable {

  /**
   * Resolves the board through the cell, so a gem with no cell reports no board; addToBoard relies
   * on this.
   */
  public BoardGroup getBoard() {
    Cell cell = this.cell;
    return cell != null ? cell.getGame() : null;
  }

  /**
   * -1 when the gem has no cell; the same applies to getRow.
   */
  public int getColumn() {
    Cell cell = this.cell;
    int u = cell == null ? -1 : cell.column;
    return u;
  }

  public int getRow() {
    Cell cell = this.cell;
    int v = cell == null ? -1 : cell.row;
    return v;
  }

  /**
   * True only in the pooled state: reset ends with flags equal to exactly 128, while clearState
   * zeroes every flag.
   */
  public boolean isDead() {
    return hasAllFlags(128);
  }

  /**
   * Sets bit 8, the bit isLocked and act test, so the gem is torn down once refCount drops to
   * zero; removed also flips the value destroy and setTypeAndUpdate pass to onPlace.
   */
  public void markRemoved() {
    addFlags(8);
    removed = true;
    GoalRegistry.pickListener().onRemove(this);
  }

  public boolean isLocked() {
    return hasAllFlags(8);
  }

  /**
   * Tested as two separate checks, so either bit 16 or bit 256 alone is enough; hasAllFlags(272)
   * would need both.
   */
  public boolean isTriggered() {
    return hasAllFlags(16) || hasAllFlags(256);
  }

  /**
   * Refused for pooled gems, when the type's rule forbids it, and while the board shows a hint.
   */
  public boolean canMove() {
    return !hasFlag(128) && Assets.ruleFor(this).canMove(this) && !BoardGroup.getInstance()
        .isHintVisible();
  }

  /**
   * 139 is 128 + 8 + 2 + 1, so any of pooled, destroyed, reserved (setReservedFlag) or highlighted
   * (setHighlighted) blocks a match, as does a type rule that disallows swaps.
   */
  public boolean canBeMatched() {
    return !hasFlag(139) && Assets.ruleFor(this).allowsSwap();
  }

  public boolean isMoving() {
    return hasAllFlags(32);
  }

  /**
   * Finds the cell under the gem's drawn position, not the cell it is attached to, so during a
   * fall or slide the two can differ; null when the position maps outside the board.
   */
  public Cell getGemAt() {
    int row = GridMath.yToRow(getGridY());
    int column = GridMath.xToCol(getGridX());
    if (BoardGroup.getInstance()
        .isInBounds(column, row)) {
      return BoardGroup.getInstance()
          .getCell(column, row);
    }
    return null;
  }

  /**
   * Centre of the gem's cell in board coordinates; the drawn centre when it has no cell.
   */
  public float cellX() {
    return cell != null ? cell.getX() + BoardConfig.cellSize() / 2f : getGridX();
  }

  public float cellY() {
    return cell != null ? cell.getY() + BoardConfig.cellSize() / 2f : getGridY();
  }

  /**
   * Whether gravity may move the gem: not pooled and allowed by its type's rules.
   */
  public boolean canFall() {
    return !hasFlag(128) && Assets.canDropThrough(this);
  }

  /**
   * Ends the gem's part in an effect that held it: the highlight goes and the effect's hold is
   * let go.
   */
  public void updateState() {
    setHighlighted(false);
    // The guard keeps updateState from pushing refCount below zero.
    if (refCount > 0) {
      releaseRef();
    }
  }

  /**
   * Unlike updateState it does not check the count, so an unmatched call leaves refCount negative;
   * act treats any value at or below zero as fully released.
   */
  public void releaseRef() {
    this.refCount--;
  }

  @Override
  public void reset() {
    this.color = 0;
    this.type = 0;
    // Unlinks the cell first so it no longer points at a pooled gem.
    if (this.cell != null) {
      this.cell.setGem(null);
    }
    this.cell = null;
    // clearState zeroes flags and cancels the tween, so tween and flags are set after it; in the
    // other order the 128 pooled mark would be lost.
    this.clearState();
    this.tween = null;
    this.flags = 128;
    this.minLimit = Float.POSITIVE_INFINITY;
    // Back to the same values the fields start with.
    this.maxLimit = Float.NEGATIVE_INFINITY;
    this.active = true;
    // Removes the gem from every set in GroupRegistry.usedSets so no match set keeps a pooled gem.
    Iterator<HashSet<Gem>> iterator = GroupRegistry.usedSets.iterator();
    while (iterator.hasNext()) {
      iterator.next().remove(this);
    }

    // Leaves its parent group last, after all board references are cleared.
    this.remove();
  }

  /**
   * Reports the old type to the goal listener before it changes, but only when the old type is
   * non-zero and has an entry in GameState.playerScores.
   */
  public void setTypeAndUpdate(int newType) {
    if (this.type != 0 && GameState.playerScores.containsKey(this.type)) {
      GoalRegistry.pickListener().onPlace(this, !this.removed);
    }
    this.setType(newType);
  }

  /**
   * On a real change, frees the renderer so that ensureBehavior chooses one for the new type at
   * the next draw, then rebuilds the effect. The color check runs even when the type is unchanged
   * and forces color 7 for any type Assets reports as not colorable.
   */
  public void setType(int newType) {
    if (this.type != newType) {
      this.type = newType;
      this.setBehaviorClass(null);
      this.rebuildBehavior();
    }

    if (!Assets.isColorable(this)) {
      this.color = 7;
    }
  }

  /**
   * Maps the type to its effect object; types without a case get none. Types 23 to 27 hand their
   * own code to the SparkleEffect and then become type 28, so a later setType(28) sees no change
   * and keeps that effect. Type 9 gets an effect only while the board still has bombs left.
   */
  public void rebuildBehavior() {
    switch (type) {
      case 32: {
        this.setBehavior(new SparkleEffect());
        break;
      }
      case 20: {
        this.setBehavior(new PopScale());
        break;
      }
      case 29: {
        this.setBehavior(new StoneGem());
        break;
      }

      case 11: {
        this.setBehavior(new BombTimer());
        break;
      }
      case 9: {
        BoardGroup board = BoardGroup.getInstance();
        if (board.bombsLeft) {
          this.setBehavior(new PulseEffect());
          break;
        } else {
          this.setBehavior(null);
          break;
        }
      }
      case 33: {
        this.setBehavior(new WaveEffect());
        break;
      }
      case 23:
      case 24:
      case 25:
      case 26:
      case 27: {
        this.setBehavior(new SparkleEffect(this.type));
        this.type = 28;
        break;
      }
      case 22: {
        ParticleEffect particleEffect = new ParticleEffect();
        particleEffect.stage = 3;
        this.setBehavior(particleEffect);
        break;
      }
      case 21: {
        this.setBehavior(new CounterState());
        break;
      }
      default: {
        this.setBehavior(null);
        break;
      }
    }
  }

  /**
   * The old effect is reset only when a different one replaces it; setting the same effect again
   * skips the reset but still calls attach.
   */
  public void setBehavior(EffectBase effect) {
    EffectBase old = this.behaviorState;
    if (old != null && effect != old) {
      old.reset();
    }

    this.behaviorState = effect;
    if (effect != null) {
      effect.attach(this);
    }
  }

  /**
   * Renderers come from libGDX Pools keyed by class. The current one goes back to its pool only
   * when the class changes or null is passed, so asking for the class already in use keeps the
   * same instance. The new renderer gets this gem as its actor before chooseRegion is called.
   */
  public void setBehaviorClass(Class clazz) {
    if (this.behavior == null || this.behavior.getClass() != clazz) {
      if (this.behavior != null) {
        Pools.free(this.behavior);
      }
      if (clazz != null) {
        this.behavior = (PoolableGemRenderer) Pools.obtain(clazz);
        this.behavior.actor = this;
        this.behavior.chooseRegion();
      } else {
        this.behavior = null;
      }
    }
  }

  public void addFlags(int i) {
    this.flags |= i;
  }

  public void clearFlags(int clearFlags) {
    this.flags &= ~clearFlags;
  }

  /**
   * True if any bit of the mask is set: with flags 9, hasFlag(139) is true.
   */
  public boolean hasFlag(int flag) {
    return (this.flags & flag) != 0;
  }

  /**
   * Needs every bit of the mask: with flags 9, hasAllFlags(139) is false and hasAllFlags(8) is
   * true.
   */
  public boolean hasAllFlags(int flags) {
    return (this.flags & flags) == flags;
  }

  /**
   * Does nothing when the gem has no cell; onStage is set only when the actor was actually added.
   */
  public void addToBoard() {
    BoardGroup board = this.getBoard();
    if (board != null) {
      board.bubbleLayer.gemGroup.addActor(this);
      this.onStage = true;
    }
  }

  /**
   * Each hold keeps act from tearing down a destroyed gem until it is released.
   */
  public void retain() {
    this.refCount++;
  }

  /**
   * Brings drawing offsets, flags, timers, effect, renderer and actions back to a fresh gem; reset
   * and act's in-place type change both call it.
   */
  public void clearState() {
    this.offsetX = 0.0F;
    this.offsetY = 0.0F;
    this.skewX = 0.0F;
    this.skewY = 0.0F;
    this.pivotX = 0.0F;
    this.pivotY = 0.0F;
    this.baseScale = 1.0F;
    this.extraRotation = 0.0F;
    this.extraScaleX = 0.0F;
    this.extraScaleY = 0.0F;
    this.flags = 0;
    this.elapsed = 0.0F;
    if (this.tween != null) {
      this.tween.cancel();
    }
    // Drop pooled items still bound to this gem.
    for (PoolEntry pool : (Collection<PoolEntry>) PoolRegistry.activeChains.values()) {
      CoralPoolItem sprite = (CoralPoolItem) pool.head;
      // next is read before the item can be freed, since removing it from the chain would lose the
      // walk's position.
      while (sprite != null) {
        CoralPoolItem next = (CoralPoolItem) sprite.next;
        if (sprite.parent == this) {
          pool.remove(sprite);
          Pools.free(sprite);
        }
        sprite = next;
      }
    }

    this.group = null;
    this.setBehaviorClass(null);
    this.setBehavior(null);
    this.setSize(BoardConfig.cellSize(), BoardConfig.cellSize());
    this.setVisible(true);
    this.setColor(Color.WHITE);
    this.setScale(1.0F);
    this.setRotation(0.0F);
    // -1 means act has no in-place type change queued.
    this.pendingMove = -1;
    // Zeroed outright, not released, so holds still owed by earlier actions are dropped.
    this.refCount = 0;
    this.onStage = false;
    this.removed = false;
    this.clearActions();
  }

  /**
   * Highlight is bit 1, which canBeMatched also checks.
   */
  public void setHighlighted(boolean highlighted) {
    if (highlighted) {
      this.addFlags(1);
    } else {
      this.clearFlags(1);
    }
  }

  /**
   * Called from draw, so a renderer is chosen only when none is attached; setType clears it to
   * force a new choice. Type 9 picks by bombsLeft at draw time, the same test rebuildBehavior
   * makes for its effect.
   */
  public void ensureBehavior() {
    if (this.behavior == null) {
      switch (this.type) {
        case 0:
          this.setBehaviorClass(BaseSprite.class);
          break;
        case 1:
          this.setBehaviorClass(CrackerSprite.class);
          break;
        case 2:
        case 3:
          this.setBehaviorClass(AnimatedBoundsSprite.class);
          break;
        case 4:
          this.setBehaviorClass(CrushingPlaneGemRenderer.class);
          break;
        case 5:
          this.setBehaviorClass(AnimatedFrameSprite.class);
          break;
        case 8:
          this.setBehaviorClass(TimeSprite.class);
          break;
        case 9:
          if (BoardGroup.getInstance().bombsLeft) {
            this.setBehaviorClass(AnimatedHighlightSprite.class);
            break;
          }
          this.setBehaviorClass(FxOverlaySprite.class);
          break;
        case 10:
          this.setBehaviorClass(AffectedSprite.class);
          break;
        case 11:
          this.setBehaviorClass(BombSprite.class);
          break;
        case 14:
          this.setBehaviorClass(Object1Sprite.class);
          break;
        case 15:
          this.setBehaviorClass(Object2Sprite.class);
          break;
        case 16:
          this.setBehaviorClass(ShieldGemRenderer.class);
          break;
        case 17:
          this.setBehaviorClass(AffectedColorfulSprite.class);
          break;
        case 18:
          this.setBehaviorClass(AffectedX2V1Sprite.class);
          break;
        case 19:
          this.setBehaviorClass(AffectedX2V2Sprite.class);
          break;
        case 20:
          this.setBehaviorClass(PlayModeSprite.class);
          break;
        case 21:
          this.setBehaviorClass(AnimatedGemRenderer.class);
          break;
        case 22:
          this.setBehaviorClass(Destroy3MatchesSprite.class);
          break;
        case 23:
        case 24:
        case 25:
        case 26:
        case 27:
        case 28:
          this.setBehaviorClass(BoxModeSprite.class);
          break;
        case 29:
          this.setBehaviorClass(StoneGemRenderer.class);
          break;
        case 32:
          this.setBehaviorClass(AcornSprite.class);
          break;
        case 33:
          this.setBehaviorClass(FlowerGemSprite.class);
          break;
        default:
          break;
      }
    }
  }

  /**
   * Holds the gem once before queuing a MoveToAction2 that refers to it, so act cannot free a
   * destroyed gem while the move waits.
   */
  public void moveAction(int type) {
    MoveToAction2 action = Actions.action(MoveToAction2.class);
    action.mode = type;
    action.gem = this;
    retain();
    addAction(action);
  }

  /**
   * Like moveAction, but the move starts after duration seconds; the hold is taken at once, not
   * when the move starts.
   */
  public void applyTimedAction(float duration, int type) {
    MoveToAction2 action = Actions.action(MoveToAction2.class);
    action.mode = type;
    action.gem = this;
    retain();
    addDelayedAction(duration, action);
  }

  /**
   * Bit 32 stops a second slide from starting on a moving gem. It is set before the action is
   * built, so with a duration of zero or less the slide applies at once with the flag already on.
   * No hold is taken on this gem here.
   */
  public void slideTo(float duration, int color, int type) {
    if (!hasAllFlags(32) && Assets.canSlide(this)) {
      addFlags(32);
      SlideAction slide = Actions.action(SlideAction.class);

      slide.setup(color, type, this, null);
      if (duration > 0) {
        addDelayedAction(duration, slide);
      } else {
        slide.apply();
      }
    }
  }

  /**
   * Holds the gem for duration seconds with a DelayAction2.
   */
  public void scheduleDelay(float duration) {
    retain();
    this.addDelayedAction(duration, Actions.action(DelayAction2.class));
  }

  /**
   * The target is also held so that it outlives the slide. With no target the slide is set up with
   * color 7 and type 31.
   */
  public void moveToGem(float duration, Gem targetGem, HashSet<Gem> affectedGems) {
    if (!hasAllFlags(32) && Assets.canSlide(this)) {
      addFlags(32);
      SlideAction slide = Actions.action(SlideAction.class);

      slide.target = targetGem;
      if (targetGem != null) {
        targetGem.retain();
        slide.setup(targetGem.color, targetGem.type, this, affectedGems);
      } else {
        slide.setup(7, 31, this, affectedGems);
      }

      if (duration > 0) {
        addDelayedAction(duration, slide);
      } else {
        slide.apply();
      }
    }
  }

  /**
   * Duration zero applies the slide at once, with no affected set.
   */
  public void moveToGemNow(Gem targetGem) {
    moveToGem(0, targetGem, null);
  }

  /**
   * Wraps the action in a scene2d delay, so it starts after delay seconds of act time.
   */
  public void addDelayedAction(float delay, Action action) {
    this.addAction(Actions.delay(delay, action));
  }

  /**
   * Set by markRemoved; destroy and setTypeAndUpdate pass its negation to onPlace.
   */
  public boolean removed;
  /**
   * Current tween controller.
   */
  public Hook tween;
  public GemGroup group;
  /**
   * Null for a free or pooled gem, which makes getColumn and getRow -1 and getBoard null.
   */
  public Cell cell;
  public int color;
  /**
   * Seconds added up in act since the last clearState.
   */
  public float elapsed;
  public int flags;
  /**
   * Holds from queued actions and effects; act tears down a locked gem only at zero or less.
   */
  public int refCount;
  /**
   * Pooled renderer used by draw, chosen from type by ensureBehavior.
   */
  public PoolableGemRenderer behavior;
  /**
   * Per-type effect from rebuildBehavior, updated on every act.
   */
  public EffectBase behaviorState;
  public int type;
  public boolean onStage;
  /**
   * Type a locked gem turns into in act instead of being freed; a negative value means free it.
   */
  public int pendingMove = -1;
  public float minLimit = Float.POSITIVE_INFINITY;
  public float maxLimit = Float.NEGATIVE_INFINITY;
  public boolean active = true;

  public Gem() {
    this.transformEnabled = true;
  }

  @Override
  public void act(float delta) {
    // Actions and the effect run first, then teardown is checked, but only for a locked gem (bit
    // 8) with no holds left.
    super.act(delta);
    this.elapsed += delta;
    if (this.behaviorState != null) {
      this.behaviorState.update(delta);
    }

    if (isLocked() && this.refCount <= 0) {
      if (this.pendingMove < 0) {
        if (this.tween != null) {
          this.tween.cancel();
        }

        // The actor leaves its parent, then its slot-grid entry and cell link are cleared, then it
        // goes back to the pool.
        this.remove();
        BoardGroup game = BoardGroup.getInstance();
        SlotGrid slots = game.slotGrid;
        int col = GridMath.xToCol(this.getGridX());
        int row = GridMath.yToRow(this.getGridY());
        // Bounds check on the drawn position; a gem outside the grid skips the slot clear but is
        // still freed.
        if (col >= 0 && row >= 0 && col < slots.slots.length && row < slots.slots[col].length) {
          slots.slots[col][row] = null;
          slots.stamps[col][row] = 0L;
        }
        if (this.cell != null) {
          this.cell.setGem(null);
        }
        // Pools.free calls reset, which clears the cell link again and sets the pooled flag.
        Pools.free(this);
      } else {
        // The gem is reused in place: a sound chosen by the pending type plays first.
        switch (pendingMove) {
          case 1:
            SoundPlayer.play(51);
            break;
          case 2:
          case 3:
            SoundPlayer.play(50);
            break;
          case 4:
            SoundPlayer.play(52);
            break;
          default:
            break;
        }

        // Order matters: clearState drops the effect and renderer that setType built, so
        // rebuildBehavior has to run after it. clearState also zeroes flags and sets pendingMove
        // to -1, so the next act does not repeat this.
        this.setType(this.pendingMove);
        this.clearState();
        this.rebuildBehavior();
      }
    }

  }

  /**
   * Lets the renderer choose its region again so the new color shows; with no renderer, the region
   * is chosen when ensureBehavior attaches one.
   */
  public void setGemColor(int color) {
    this.color = color;
    if (behavior != null) {
      behavior.chooseRegion();
    }
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    // Picks a renderer first if none is attached, for example after a type change.
    ensureBehavior();

    // Tints the batch only for this gem, with the actor color and its alpha times parentAlpha,
    // then restores the saved packed color so later actors are not tinted.
    float oldPackedColor = batch.getPackedColor();

    Color actorColor = this.getColor();
    batch.setColor(actorColor.r, actorColor.g, actorColor.b, actorColor.a * parentAlpha);
    this.behavior.draw2(batch);

    batch.setPackedColor(oldPackedColor);
  }

  /**
   * Position that getGemAt and act map to a grid column and row.
   */
  public float getGridX() {
    return com.applovin.mediation.adapters.a_2.c(2.0F, this.getX());
  }

  public float getGridY() {
    return com.applovin.mediation.adapters.a_2.c(2.0F, this.getY());
  }

  /**
   * Marks the gem locked with bit 8 and stops its effect. If ActionUtils finds a unit targeting
   * it, that unit is counted. Otherwise the goal listener is told, unless Assets says the type
   * skips goals.
   */
  public void destroy() {
    addFlags(8);
    if (this.behaviorState != null) {
      this.behaviorState.stop();
    }

    if (ActionUtils.hasTarget(this)) {
      ActionUtils.Selectable selectable = ActionUtils.findOwnedUnit(this);
      if (selectable != null) {
        selectable.count();
      }
    } else if (!Assets.skipsGoals(this)) {
      GoalRegistry.pickListener().onPlace(this, !this.removed);
    }
  }

  /**
   * Reserved is bit 2, which canBeMatched also checks.
   */
  public void setReservedFlag(boolean selected) {
    if (selected) {
      this.addFlags(2);
    } else {
      this.clearFlags(2);
    }
  }

  @Override
  public String toString() {
    return androidx.activity.a_2.d("(Gem: u: ").append(getColumn()).append(", v: ").append(getRow())
        .append(", [y: ").append(getY()).append("], Type: ").append(type).append(", Color: ")
        .append(color).append(", release refs: ").append(refCount).append(", hash: ")
        .append(hashCode()).append(")").toString();
  }
}
