/*
 * Maps one boolean onto two analytics settings: the ad personalization user property, sent as the
 * string "true" or "false", and whether collection runs at all.
 */
package platform;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zentafen.three.game.AndroidLauncher;

/**
 * Applies the player's answer to the data agreement on the device: analytics collection and ad
 * personalization signals follow it. One per process, made by the MessageRouter.
 */
public final class Span {
  public static Span instance;

  public AndroidLauncher launcher;

  public Span(AndroidLauncher launcher) {
    this.launcher = launcher;
  }

  public final void setAgreed(boolean agreed) {
    // getInstance takes the launcher activity as its Android context.
    FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this.launcher);
    analytics.setUserProperty(FirebaseAnalytics.UserProperty.ALLOW_AD_PERSONALIZATION_SIGNALS, agreed ? "true" : "false");
    analytics.setAnalyticsCollectionEnabled(agreed);
  }
}
