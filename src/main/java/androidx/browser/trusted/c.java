/*
 * Static one-line wrappers that forward to Android framework calls on shortcuts, remote actions,
 * package signing certificates, job builders, icons and notification channel groups. Each takes
 * the receiver as its first argument, applies or returns the framework result unchanged, and keeps
 * no state.
 */
package androidx.browser.trusted;

import android.app.NotificationChannelGroup;
import android.app.RemoteAction;
import android.app.job.JobInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;
import android.net.NetworkRequest;

public final class c {
    public static int b(ShortcutInfo shortcutInfo) {
        return shortcutInfo.getDisabledReason();
    }

    public static void o(RemoteAction remoteAction, boolean showIcon) {
        remoteAction.setShouldShowIcon(showIcon);
    }

    public static boolean y(PackageManager packageManager, String packageName, byte[] certificate) {
        // The flag 1 is PackageManager.CERT_INPUT_SHA256, so certificate must be the SHA-256
        // digest of the signing certificate, not the raw X.509 bytes.
        return packageManager.hasSigningCertificate(packageName, certificate, 1);
    }

    public static void p(JobInfo.Builder builder) {
        // The flag is always set to true; no caller can clear it through this method.
        builder.setImportantWhileForeground(true);
    }

    public static void q(JobInfo.Builder builder, NetworkRequest networkRequest) {
        builder.setRequiredNetwork(networkRequest);
    }

    public static int c(Icon icon) {
        return icon.getResId();
    }

    public static String m(Icon icon) {
        return icon.getResPackage();
    }

    public static boolean x(NotificationChannelGroup notificationChannelGroup) {
        return notificationChannelGroup.isBlocked();
    }
}
