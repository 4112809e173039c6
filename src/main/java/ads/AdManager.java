/*
 * Lazily created singleton that forwards each interstitial request to AdRegistry.controller by
 * placement name; it keeps no state of its own.
 */
package ads;

/**
 * Facade the game shows interstitials through: it hands each show to the registered ad
 * controller, and does nothing on platforms without one.
 */
public final class AdManager {
  public static AdManager instance;

  public static synchronized AdManager getInstance() {
    if (instance == null) {
      instance = new AdManager();
    }
    return instance;
  }

  /**
   * Shows an interstitial for the placement (the controller checks that one is loaded and that
   * ads are not removed).
   */
  public final void show(String placement) {
    // The controller is read on every call, so a show after the launcher has cleared it does
    // nothing.
    if (AdRegistry.controller != null) {
      AdRegistry.controller.showInterstitial(placement);
    }
  }
}
