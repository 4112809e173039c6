/*
 * One instance serves each channel. The router creates it with a kind, and handle switches on that
 * kind to act on the launcher, the shared ad controller or the agreement state. Ad kinds do
 * nothing when no controller is registered, the toast kind does nothing without data, and an
 * unknown kind throws.
 */
package gamecore;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.browser.trusted.f_2;

import com.zentafen.three.game.MessageRouter;

import ads.AdRegistry;
import analytics.AnalyticsEvent;
import platform.Span;

/**
 * Handles one MessageRouter channel on the UI thread, chosen by kind: 0 "tost" toasts the event's
 * first value, 1 "watch.ad" shows a rewarded ad for the placement named by the event, 2
 * "watch.ad.load" loads one, 3 "after.agreement" and 4 "reset.agreement" apply the player's
 * answer to the data agreement, 5 "external.write.permission" asks for storage access.
 */
public final class RouterAction implements MessageRouter.MessageHandler {
  /**
   * Request code of the storage permission request.
   */
  public static final int WRITE_PERMISSION_REQUEST = 1001;

  public final MessageRouter router;
  public final int kind;

  public RouterAction(MessageRouter router, int kind) {
    this.router = router;
    this.kind = kind;
  }

  @Override public final void handle(AnalyticsEvent data) {
    switch (this.kind) {
      case 0:
        // Null data is skipped, so the posted task always has an event to show.
        if (data != null) {
          this.router.launcher.runOnUiThread(new f_2(19, this.router, data));
        }
        return;
      case 1:
        if (AdRegistry.controller != null) {
          // A null event asks for a rewarded ad with a null placement name.
          AdRegistry.controller.showRewarded(data == null ? null : data.name);
        }
        return;
      case 2:
        if (AdRegistry.controller != null) {
          // Always called with false; the event is not used.
          AdRegistry.controller.loadRewarded(false);
        }
        return;
      case 3:
        // Span.instance is dereferenced directly, so it must exist before these messages arrive.
        Span.instance.setAgreed(true);
        return;
      case 4:
        Span.instance.setAgreed(false);
        return;
      case 5:
        // Runtime permissions exist from API 23 (M); below that, or when access is already
        // granted, nothing is requested. The answer comes back to the activity under request code
        // 1001.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && this.router.launcher.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
          this.router.launcher.requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_PERMISSION_REQUEST);
        }
        return;
      default:
        // A handler built with a bad kind fails on its first message instead of doing nothing.
        throw new IllegalStateException("RouterAction has no kind " + this.kind);
    }
  }
}
