/*
 * Static holder with no instances; get() just returns the field, so callers must handle null.
 */
package ads;

import app.core.Ads;

/**
 * Where the game finds the platform's ad controller. The launcher sets it on create and clears it
 * on destroy; it stays null on platforms without ads.
 */
public final class AdRegistry {
  public static Ads.AdControllerBase controller;

  private AdRegistry() {
  }

  public static Ads.AdControllerBase get() {
    return controller;
  }
}
