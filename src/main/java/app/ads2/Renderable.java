/*
 * Forwards every paid impression of a MAX ad to three places: the game's ad LTV through a task on
 * the game thread, a VAN ad_revenue event and an Adjust ad revenue record. The placement fixed at
 * construction decides the format and placement labels of the VAN event.
 */
package app.ads2;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.teskin.vanEvents.VANSystem;

import analytics.AnalyticsEvent;
import app.ads.DispatchTask;
import app.platform.PlatformLocator;

/**
 * Revenue listener of a MAX ad: each paid impression goes to the profile's ad LTV (on the render
 * thread), to VAN as ad_revenue and to Adjust. placement is where the ad was shown; the banner has
 * none.
 */
public final class Renderable implements MaxAdRevenueListener {
  public final String placement;

  public Renderable() {
    this.placement = null;
  }

  public Renderable(String placement) {
    this.placement = placement;
  }

  @Override public final void onAdRevenuePaid(MaxAd ad) {
    double revenue = ad.getRevenue();
    Application app = Gdx.app;
    // Without a running libGDX application, the log and the LTV update are skipped, but the VAN
    // and Adjust reports below still go out.
    if (app != null) {
      app.log("h", "ad revenue paid: " + ad.getNetworkName() + ", rev: " + revenue + " , placement: " + this.placement);
      // The LTV total lives in the profile prefs, which the game thread owns.
      app.postRunnable(new DispatchTask(ad, 3));
    }

    AnalyticsEvent event = AnalyticsEvent.create();
    // A listener without a placement reports banner_max and placement "banner"; any other listener
    // reports fullscreen_max with its own placement.
    event.put("adunit_format", this.placement == null ? "banner_max" : "fullscreen_max");
    event.put("placement", this.placement == null ? "banner" : this.placement);
    event.put("currency", "USD");
    event.put("publisher_revenue", revenue);
    event.put("network_name", ad.getNetworkName());
    event.put("network_placement_id", ad.getNetworkPlacement());
    event.put("app_version", PlatformLocator.getPlatform().getAppVersion());
    VANSystem.getInstance().trackEvent("ad_revenue", event);

    AdjustAdRevenue adjustRevenue = new AdjustAdRevenue("applovin_max_sdk");
    // The same revenue value sent to VAN is passed to Adjust, in USD, with no conversion.
    adjustRevenue.setRevenue(revenue, "USD");
    Adjust.trackAdRevenue(adjustRevenue);
  }
}
