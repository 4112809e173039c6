/*
 * Holds the one active race and the player's avatar texture as static state read by the panels.
 * beginRace creates, starts and saves a race on the first call and marks the day as raced; later
 * calls return the same race. endRace, once any entry has reached 15, reports all scores, records
 * the placement and clears both statics. The daily reset clears the raced-today flag. RaceOffer
 * gates the race popup on that flag, on there being no active race and on the time stored by
 * scheduleNextOffer. buildAvatarTexture turns the player's avatar into a texture cut to an ellipse
 * mask.
 */
package app.race;

import app.daily.DailyReset.ResetListener;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;
import com.teskin.vanEvents.ItemTransactionEvent;

import app.contest.ContestantEntry;

import analytics.AnalyticsEvent;

import app.platform2.Actor2;
import app.platform2.RegionSource;
import app.offers.OfferItem;
import app.effects4.Task2;
import app.hud.AudioController;
import app.hud.PositionedActor;
import app.popup.MenuConstants;

import app.gamecore.AssetLoader;

import java.util.ArrayList;

public final class RaceHandler implements ResetListener {
   public static RaceContest activeRace;
   public static Texture avatarTexture;

   public static void scheduleNextOffer() {
      Actor2 next = GameMain.instance.refreshSession(500L).recycle();
      // The stored string is what RegionSource.parse reads back in isAvailable to tell whether the
      // next offer is due.
      GameMain.getPreferences().putString("RaceHandler_NEXT_OFFERED", "FutureNonTickableSignatureTimer:900000," + next).flush();
   }

   /**
    * The race's offer among the home screen's main offers (b5.OfferManager): its popup
    * (MenuConstants) is queued while no race runs and none ran today, once the next offer is due
    * (RaceHandler_NEXT_OFFERED, 15 minutes after the last one was taken or declined; the first is
    * set at the first home visit). It has no button of its own.
    */
   public static final class RaceOffer extends OfferItem {
      @Override public final int getPriority() { return 40; }
      @Override public final void prepare() {}
      /**
       * Stays out of the level-end flow: shouldShow, hasTask and isEnabled return false, and no
       * task or button is made.
       */
      @Override public final boolean shouldShow(int stars, boolean levelWon) { return false; }
      @Override public final boolean hasTask() { return false; }
      @Override public final Task2 createTask() { return null; }
      @Override public final boolean isEnabled() { return false; }
      @Override public final PositionedActor createButton(AudioController panel) { return null; }
      @Override public final MenuConstants createPopup() { return new MenuConstants(); }

      @Override
      public final boolean isAvailable() {
         RegionSource next = RegionSource.parse(GameMain.getPreferences().getString("RaceHandler_NEXT_OFFERED", null));
         // With no stored value, this call writes one and returns false, so the popup can only
         // appear on a later check.
         if (next == null) {
            scheduleNextOffer();
            return false;
         }
         return activeRace == null && !GameMain.getProfile().getFlag("RaceHandler_IS_RACED_TODAY")
                 && next.isExpired(GameMain.instance.refreshSession(500L));
      }
   }

   public static RaceContest beginRace() {
      if (activeRace == null) {
         RaceContest race = new RaceContest();
         race.start();
         // The new race is started and saved before it is stored in activeRace and before the day
         // is flagged as raced.
         race.saveState();
         GameMain.getProfile().setFlag("RaceHandler_IS_RACED_TODAY", true);
         AnalyticsEvent event = Pools.obtain(AnalyticsEvent.class);
         event.put("startLevel", androidx.activity.a_2.d("").append(GameMain.getProfile().getMaxLevel()).toString());
         GameMain.trackEvent("start_race", event);
         activeRace = race;
      }

      return activeRace;
   }

   public static void endRace() {
      // activeRace must be set. Nothing happens until some entry has reached 15, so an unfinished
      // race stays active.
      if (activeRace.isActive()) {
         AnalyticsEvent event = Pools.obtain(AnalyticsEvent.class);
         event.put("userScore", androidx.activity.a_2.d("").append(activeRace.getCurrentEntry().getScore()).toString());
         event.put("userPos", "" + activeRace.getPosition());
         ArrayList<ContestantEntry> contestants = activeRace.contestants;

         for(int i = 0; i < contestants.size(); ++i) {
            // Each entry's score is added under a key built from "racer" and its list index.
            event.put(androidx.appcompat.graphics.drawable.a_2.i("racer", i), androidx.activity.a_2.d("").append(contestants.get(i).getScore()).toString());
         }

         if (activeRace.getPosition() == 1) {
            GameMain.trackEvent("race_win", event);
         } else {
            GameMain.trackEvent("race_lose", event);
         }

         // recordPlacement also deletes the saved file. Clearing the statics lets the next
         // beginRace create a fresh race and forces the avatar texture to be rebuilt.
         activeRace.recordPlacement(ItemTransactionEvent.Placement.race);
         activeRace = null;
         avatarTexture = null;
      }

   }

   @Override
   public final void onDayReset() {
      GameMain.getProfile().setFlag("RaceHandler_IS_RACED_TODAY", false);
   }

   public static void buildAvatarTexture() {
      AssetLoader assets = GameMain.getAssetManager();
      // Finishes loading the avatar pixmap synchronously if it is not loaded yet.
      if (!assets.manager.isLoaded("atlases/avatars.pixmap", Pixmap.class)) {
         assets.manager.finishLoadingAsset("atlases/avatars.pixmap");
      }

      assets.manager.get("atlases/avatars.pixmap", Pixmap.class);
      UnifiedTextureAtlas atlas = GameMain.getAtlas("avatars");
      String avatarRegion = UserContestant.getUserAvatarPicRegion();
      TextureRegion mask = atlas.findRegion("elipse_black_mask");
      TextureRegion[] regions = new TextureRegion[]{mask, atlas.findRegion(avatarRegion)};
      AssetLoader sourceAssets = GameMain.getAssetManager();
      if (!sourceAssets.manager.isLoaded("atlases/avatars.pixmap", Pixmap.class)) {
         sourceAssets.manager.finishLoadingAsset("atlases/avatars.pixmap");
      }

      Pixmap source = sourceAssets.manager.get("atlases/avatars.pixmap", Pixmap.class);
      // The pixmap is twice the mask's width: the mask goes in the left half and the avatar in the
      // right half. A 100×100 mask gives 200×100, with the avatar copied to x 100 to 199 at its
      // own region size.
      Pixmap combined = new Pixmap(regions[0].getRegionWidth() * 2, regions[0].getRegionHeight(), source.getFormat());

      for(int i = 0; i < 2; ++i) {
         combined.drawPixmap(source, regions[0].getRegionWidth() * i, 0, regions[i].getRegionX(), regions[i].getRegionY(), regions[i].getRegionWidth(), regions[i].getRegionHeight());
      }

      int width = mask.getRegionWidth();
      int height = mask.getRegionHeight();
      Pixmap.Blending blending = combined.getBlending();
      // With blending off, drawPixel writes the color exactly instead of blending it over the
      // existing avatar pixel.
      combined.setBlending(Pixmap.Blending.None);

      // copy the mask's alpha channel onto the avatar half of the pixmap
      for(int i = 0; i < 1; ++i) {
         for(int y = 0; y < height; ++y) {
            for(int x = 0; x < width; ++x) {
               int targetX = (i + 1) * width + x;
               int pixel = combined.getPixel(targetX, y);
               // libGDX getPixel returns RGBA8888, so & 255 keeps the mask's alpha and & -256
               // keeps the avatar's RGB. A mask alpha of 0 turns avatar pixel 0xFF8040FF into
               // 0xFF804000. Fully opaque mask pixels leave the avatar unchanged.
               int alpha = combined.getPixel(x, y) & 255;
               if (alpha != 255) {
                  combined.setColor(pixel & -256 | alpha);
                  combined.drawPixel(targetX, y);
               }
            }
         }
      }

      // The pixmap's original blending mode is restored after the raw writes.
      combined.setBlending(blending);
      // The texture holds both halves, with linear filtering for minification and magnification.
      avatarTexture = new Texture(combined);
      avatarTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
   }
}
