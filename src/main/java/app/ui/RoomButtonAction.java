/*
 * Handles a tap on a tournament room card's button in two steps that share
 * GameState.collectedItemIds. Mode 0 is the entry step: it clears that list, checks that
 * TournamentState is not busy, compares the player's tokens with the tier's entry fee and checks
 * the connection. If all checks pass, it opens and reinitialises the PvP loading screen and sets
 * that screen's onComplete to a second action for the same card. That second action takes any
 * other mode: it records the id of each booster active on the card and spends one of each.
 */
package app.ui;

import com.badlogic.gdx.utils.Scaling;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;
import com.teskin.vanEvents.ItemTransactionEvent;

import java.util.HashMap;

import app.assets.Assets;
import app.battle.BattleSetup;
import app.gamecore.Wallet;
import app.error.ErrorMessage;
import app.platform.PvpLoadingScreen;
import app.platform2.ConnectionMonitor;
import app.popup.PopupManager;
import app.popup.SpecialOfferPopup;
import app.room.RoomClient;
import app.tournament.RoomSettings;
import app.tournament.TournamentState;
import app.state.GameState;

public final class RoomButtonAction implements Runnable {
   /**
    * 0 runs the entry step; every other value runs the booster spend in the default branch.
    */
   public final int mode;
   public final TournamentRoomCard card;

   public RoomButtonAction(TournamentRoomCard card, int mode) {
      this.mode = mode;
      this.card = card;
   }

   @Override
   public final void run() {
      // Used only as the booster loop counter in the default branch.
      int index = 0;
      switch(this.mode) {
      case 0: {
         TournamentRoomCard card = this.card;
         int tokens = Wallet.getItemCount("TOKENS_ID");
         int fee = BattleSetup.getInstance().entryFee(card.tier);
         // Cleared on every entry attempt, including busy or underfunded ones, so booster ids from
         // an earlier match are gone before the spend step refills the list.
         GameState.collectedItemIds.clear();
         // While TournamentState reports busy, the tap does nothing beyond the clear above: no
         // popup and no screen change.
         if(!TournamentState.isBusy()) {
            // Equal amounts are enough: 5 tokens against a fee of 5 enters, and 4 tokens does not.
            if(tokens >= fee) {
               // Stored before the connection check, so the tier stays selected even when the
               // disconnected popup follows.
               BattleSetup.getInstance().selectedTier = card.tier;
               // The fallback monitor is put in place when none is set, so isConnected below
               // always has an object to call.
               if(ConnectionMonitor.current == null) {
                  ConnectionMonitor.current = ConnectionMonitor.fallback;
               }

               if(ConnectionMonitor.current.isConnected()) {
                  // The first entry creates the screen and shows it with setScreenWithBatch; later
                  // entries reuse the same instance through setScreen.
                  if(PvpLoadingScreen.instance == null) {
                     PvpLoadingScreen.instance = new PvpLoadingScreen();
                     GameMain.instance.setScreenWithBatch(PvpLoadingScreen.instance);
                  } else {
                     GameMain.instance.setScreen(PvpLoadingScreen.instance);
                  }

                  // A reused screen keeps its fields, so flags, timers and the level id are set to
                  // the same starting values each time.
                  PvpLoadingScreen.instance.started = false;
                  PvpLoadingScreen.instance.matched = false;
                  PvpLoadingScreen.instance.levelStarted = false;
                  PvpLoadingScreen.instance.elapsed = 0.0F;
                  PvpLoadingScreen.instance.countdown = 0.0F;
                  PvpLoadingScreen.instance.avatarCShown = false;
                  PvpLoadingScreen.instance.avatarAShown = false;
                  PvpLoadingScreen.instance.dataBuilt = false;
                  PvpLoadingScreen.instance.levelId = 1;
                  // Each entry gets a new RoomClient and an empty slot-to-player map, so nothing
                  // is carried over from an earlier room.
                  PvpLoadingScreen.instance.roomClient = new RoomClient(new RoomSettings("planet_casino_pvp_multiplayer_v=3.0.2.pvp", true, 4000, 3, 2400000, 30000));
                  PvpLoadingScreen.instance.slotToPlayer = new HashMap<>();
                  // Animation tracks are cleared and the skeleton is reset to its setup pose
                  // before the local avatar is put into slot avatar_b.
                  PvpLoadingScreen.instance.overlay.board.getAnimationState().clearTracks();
                  PvpLoadingScreen.instance.overlay.board.getSkeleton().setToSetupPose();
                  Assets.setSlotRegion(PvpLoadingScreen.instance.overlay.board.getSkeleton(), "avatar_b", Assets.avatarAtlas.findRegion(UserContestant.getUserAvatarPicRegion()), Scaling.fill);
                  // Starts the three named effects on indices 0, 1 and 2, each with the flag set
                  // to true.
                  PvpLoadingScreen.instance.overlay.getEffect(0, "VS_main_idle", true);
                  PvpLoadingScreen.instance.overlay.getEffect(1, "red_loading_on", true);
                  PvpLoadingScreen.instance.overlay.getEffect(2, "green_loading_on", true);
                  // spends the selected boosters once the match is ready
                  PvpLoadingScreen.instance.onComplete = new RoomButtonAction(card, 1);
               } else {
                  PopupManager.getInstance().show(new ErrorMessage("disconnected"));
               }
            } else {
               // When tokens fall short of the fee, a special offer popup is shown instead.
               PopupManager.getInstance().show(new SpecialOfferPopup());
            }
         }

         return;
      }
      default: {
         TournamentRoomCard card = this.card;
         // Each booster active on the card is spent once, checked in this fixed order.
         String[] boosterIds = new String[]{"HYPER_ID", "DYNAMITE_ID", "LIGHTENING_ID"};
         for(; index < 3; ++index) {
            String boosterId = boosterIds[index];
            if(card.details.isActive(boosterId)) {
               // The item id goes into the list that the entry step cleared.
               GameState.collectedItemIds.add(Integer.valueOf(Assets.itemId(boosterId)));
               // Passes a quantity of -1 for the booster, tagged with the in-game-play placement.
               Wallet.grantItem(-1, ItemTransactionEvent.Placement.in_game_play, boosterId);
            }
         }

         return;
      }
      }
   }
}
