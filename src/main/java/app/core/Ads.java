/*
 * A namespace class whose private constructor keeps it from being instantiated; the platform
 * supplies a concrete AdControllerBase.
 */
package app.core;

/**
 * The game's ad types.
 */
public final class Ads {

  private Ads() {
  }

  /**
   * An ad controller: banner, interstitial and rewarded video behind one interface. visible is
   * the banner state last asked for.
   */
  public abstract static class AdControllerBase {
    public boolean visible;

    /**
     * Tears down every ad the controller holds.
     */
    public abstract void destroy();

    /**
     * Starts loading an interstitial so that a later showInterstitial has one ready.
     */
    public abstract void loadInterstitial();

    /**
     * Loads a rewarded ad; force loads even when one is already loaded.
     */
    public abstract void loadRewarded(boolean force);

    /**
     * Shows or hides the banner.
     */
    public abstract void setBannerVisible(boolean visible);

    /**
     * Shows an interstitial for the placement, if one is loaded.
     */
    public abstract void showInterstitial(String placement);

    /**
     * Shows a rewarded ad for the placement, if one is loaded.
     */
    public abstract void showRewarded(String placement);
  }
}
