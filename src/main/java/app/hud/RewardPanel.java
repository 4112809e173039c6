/*
 * Plays a two-layer Spine reward-bag animation and reacts to its events. Two RewardViews built
 * from the same effect asset are stacked as back layer, effects group, then front layer.
 * setItemIcon puts item art into the front skeleton's numbered slots, and playWinClaim starts the
 * matching claim animations on both layers. Events from the front animation raise the listener's
 * booster counts, animate its balance panel away when the bag closes, and play sound effects. The
 * event handling casts listener to CoinsPopup, so any listener that is set must be one.
 */
package app.hud;

import audio.SoundPlayer;
import app.context.ItemEffectAsset;
import app.popup.ClaimAction;
import app.popup.CoinsPopup;
import app.scene.effects.BaseGroup;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zentafen.three.game.GameMain;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.utils.SkeletonActor;

import java.util.Locale;

public final class RewardPanel extends BaseGroup {

  public RewardView primaryView;
  public RewardView secondaryView;

  public interface RewardListener {

    /**
     * Lays the listener's rewards into the box and starts its animations.
     */
    void refreshRewards();
  }

  public Group effects;
  public RewardListener listener;

  public RewardPanel(ItemEffectAsset effectAsset) {
    primaryView = new RewardView(effectAsset);
    secondaryView = new RewardView(effectAsset);

    effects = new Group();

    // Add order sets draw order: the secondary view is behind, effects in the middle, and the
    // primary view in front.
    addActor(secondaryView.actor);
    addActor(effects);
    addActor(primaryView.actor);

    // Only the primary view's events are handled; the secondary animation plays with no listener.
    primaryView.animation.addListener(new AnimationState.AnimationStateListener() {
      @Override
      public final void end(AnimationState.TrackEntry entry) {

      }

      @Override
      public final void interrupt(AnimationState.TrackEntry entry) {

      }

      @Override
      public final void complete(AnimationState.TrackEntry entry) {
        RewardListener rewardListener = listener;
        if (rewardListener != null) {

        }
      }

      @Override
      public final void dispose(AnimationState.TrackEntry entry) {

      }

      @Override
      public final void start(AnimationState.TrackEntry entry) {

      }

      @Override
      public final void event(AnimationState.TrackEntry entry, Event event) {
        String eventName = event.getData().getName();

        if (listener != null) {
          if (eventName.contains("item_receive_event")) {
            RewardListener rewardListener = listener;
            // Event names start with the two-digit slot index
            int slot = Integer.valueOf(eventName.substring(0, 2));
            CoinsPopup popup = (CoinsPopup) rewardListener;
            String itemId = popup.slotIds.get(slot);
            BoosterInventoryBar balancePanel = popup.balancePanel;
            int amount = popup.slotAmounts.get(slot).intValue();
            if (balancePanel.boosters.containsKey(itemId)) {
              BoosterInventoryBar.BoosterSlot itemView = balancePanel.boosters.get(itemId);
              Label countLabel = itemView.countLabel;
              // The count label's text is parsed as an integer and raised by the slot's amount;
              // e.g. "4" with amount 2 becomes "6". Non-numeric text would throw
              // NumberFormatException.
              countLabel.setText(String.valueOf(Integer.valueOf(countLabel.getText().toString()).intValue() + amount));
              itemView.countAnimation.pulse();
            }
          } else if (eventName.equals("bag_close")) {
            CoinsPopup popup = (CoinsPopup) listener;
            // After 0.25 s the panel grows to 1.05 over 0.15 s. It then rises 70 units and shrinks
            // to 0.4 over 0.6 s, with ClaimAction run at the start of that phase. A 0.6 s fade-out
            // runs alongside from the end of the delay.
            popup.balancePanel.addAction(Actions.delay(0.25f, Actions.parallel(
                Actions.sequence(
                    Actions.scaleTo(1.05F, 1.05F, 0.15F, Interpolation.linear),
                    Actions.parallel(
                        Actions.moveBy(0f, 70f, 0.6F, Interpolation.fade),
                        Actions.scaleTo(0.4F, 0.4F, 0.6F, Interpolation.fade),
                        Actions.run(new ClaimAction(popup, 1))
                    )
                ),
                Actions.fadeOut(0.6f, Interpolation.linear))
            ));
          }
        }

        // Sounds play for matching event names whether or not a listener is set; other event names
        // are ignored here.
        switch (eventName) {
          case "sfx_bag_items_in":
            SoundPlayer.play(115);
            break;

          case "sfx_bag_items_out":
            SoundPlayer.play(116);
            break;

          case "sfx_bag_item_pop":
            SoundPlayer.play(113);
            break;

          case "sfx_bag_item_receive":
            SoundPlayer.play(114);
            break;
        }
      }
    });
  }

  public final class RewardView {
    public Skeleton skeleton;
    public AnimationState animation;
    public SkeletonActor actor;

    public RewardView(ItemEffectAsset effectAsset) {
      skeleton = new Skeleton(effectAsset.data);

      // The AnimationState wraps the asset's shared animation state data, and clearing its tracks
      // leaves the view idle until an animation is set.
      animation = new AnimationState(effectAsset.animationState);
      animation.clearTracks();

      actor = new SkeletonActor();
      actor.setRenderer(GameMain.instance.regionCache);
      actor.setSkeleton(skeleton);
      actor.setAnimationState(animation);
    }
  }

  /**
   * Shows an item's art in one numbered slot of the front skeleton only.
   */
  public final void setItemIcon(int slotIndex, String slotItem) {
    // Single-digit indices are zero-padded, so 3 gives "03_item_receive_attachment" and 12 gives
    // "12_item_receive_attachment". The same name serves as both the slot name and the skin lookup
    // key.
    String slotName = (slotIndex < 10 ? "0" : "") + slotIndex + "_item_receive_attachment";
    Slot slot = primaryView.skeleton.findSlot(slotName);
    Skeleton skeleton = primaryView.skeleton;
    String attachment;
    switch (slotItem) {
      case "HAMMER_ID":
        attachment = "hammer";
        break;
      case "ROCKET_ID":
        attachment = "rocket";
        break;
      case "HYPER_ID":
        attachment = "diamond";
        break;
      case "SHUFFLE_ID":
        attachment = "shuffle";
        break;
      case "DYNAMITE_ID":
        attachment = "dynamite";
        break;
      case "ARROW_ID":
        attachment = "arrow";
        break;
      // Any other item id, including an unknown one, falls back to the "lightening" attachment.
      default:
        attachment = "lightening";
        break;
    }
    slot.setAttachment(skeleton.getAttachment(slotName, attachment));
  }

  public final void playWinClaim(int winAmount) {
    // Only counts from 1 to 10 have claim animations; any other count does nothing.
    if (winAmount <= 0 || winAmount > 10) {
      return;
    }
    // Plays on track 0 without looping; e.g. 4 gives "04_win_item_claim_front".
    primaryView.animation.setAnimation(0, String.format(Locale.ENGLISH, "%02d_win_item_claim_front",
        (int) winAmount), false);
    // The back layer has its own animation for a single item and one shared animation for 2 to 10
    // items.
    if (winAmount == 1) {
      secondaryView.animation.setAnimation(0, String.format(Locale.ENGLISH, "01_win_item_claim_back",
          (int) winAmount), false);
    } else {
      secondaryView.animation.setAnimation(0, String.format(Locale.ENGLISH, "02-10_win_item_claim_back",
          (int) winAmount), false);
    }
  }
}
