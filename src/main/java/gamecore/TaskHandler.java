/*
 * Each instance serves one channel, picked by the kind given at construction. handle reads the
 * current profile and the shared ad controller on every call, then acts for that kind. The banner
 * kinds work with two controller classes: an AdController, which owns the banner directly, and a
 * DeferredAdController, which passes banner loading to its delegate. Kind 4 has no case and, like
 * any unknown kind, throws.
 */
package gamecore;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.zentafen.three.game.Analytics;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.MessageRouter;
import com.zentafen.three.game.PlayerProfile;

import ads.AdRegistry;
import analytics.AnalyticsEvent;
import app.ads2.AdController;
import app.ads2.AdDestroyTask;
import app.ads2.DeferredAdController;
import app.core.Ads;

/**
 * Handles one MessageRouter channel on the UI thread, chosen by kind: 0 "ga.event" logs the event
 * to analytics, 1 "reconfigure.ads" applies a change of the ads-free state to the banner, 2
 * "reconfigure.banner" creates and loads the banner, 3 "control.banner" shows or hides it as the
 * profile asks (never to a new player, for whom the home screen leaves no room), 5 "adjust.event"
 * tracks the event's name as an Adjust token.
 */
public final class TaskHandler implements MessageRouter.MessageHandler {
  public final int kind;

  public TaskHandler(int kind) {
    this.kind = kind;
  }

  @Override public final void handle(AnalyticsEvent data) {
    // Fetched for every kind, though only kinds 1 and 3 use it.
    PlayerProfile profile = GameMain.getProfile();
    Ads.AdControllerBase controller = AdRegistry.controller;
    switch (this.kind) {
      case 0:
        if (data != null) {
          Analytics.backend.logEvent(data);
        }
        return;
      case 1:
        if (controller == null) {
          return;
        }
        if (profile.isAdsRemoved()) {
          // Bought ads-free: the banner is taken down rather than hidden.
          if (controller instanceof AdController) {
            // Run at once on this thread rather than posted.
            new AdDestroyTask((AdController) controller, 1).run();
          }
          if (controller instanceof DeferredAdController && ((DeferredAdController) controller).delegate != null) {
            ((DeferredAdController) controller).delegate.loadBanner(false);
          }
        } else {
          // Not ads-free: the banner shows only when the profile asks for it and the player is not
          // new.
          controller.setBannerVisible(profile.bannerShown && !profile.isNewPlayer());
        }
        return;
      case 2:
        // A deferred controller whose banner is not yet enabled loads through its delegate.
        // Otherwise, createBanner runs only if the controller is an AdController; any other
        // controller gets nothing.
        if (controller instanceof DeferredAdController && !((DeferredAdController) controller).bannerEnabled) {
          DeferredAdController deferred = (DeferredAdController) controller;
          if (deferred.delegate != null) {
            deferred.delegate.loadBanner(true);
          }
        } else if (controller instanceof AdController) {
          ((AdController) controller).createBanner();
        }
        return;
      case 3:
        if (controller != null) {
          // Same rule as kind 1, with the ads-free test added because this kind has no branch of
          // its own for it.
          controller.setBannerVisible(profile.bannerShown && !profile.isAdsRemoved() && !profile.isNewPlayer());
        }
        return;
      case 5:
        if (data != null) {
          // The event name is passed as the Adjust event token, so it must be a token set up in
          // Adjust rather than a readable label.
          Adjust.trackEvent(new AdjustEvent(data.name));
        }
        return;
      default:
        throw new IllegalStateException("TaskHandler has no kind " + this.kind);
    }
  }
}
