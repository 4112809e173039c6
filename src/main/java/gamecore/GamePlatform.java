/*
 * Answers the game's platform queries on Android. Each answer is read at the time it is asked from
 * the launcher's resources, the package manager, the Build constants or the default Locale, so
 * nothing is cached and onResume has nothing to refresh. openStream maps a file path to a raw
 * resource by dropping its extension.
 */
package gamecore;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.InputStream;
import java.util.Locale;

import app.platform.PlatformLocator;
import com.zentafen.three.game.AndroidLauncher;

/**
 * PlatformInfo of the Android build: device, store and app facts read from the launcher, and raw
 * resources opened by name.
 */
public final class GamePlatform implements PlatformLocator.PlatformInfo {
  /**
   * Platform id of Android; the editor fallback is 1.
   */
  public static final int ANDROID_PLATFORM_ID = 2;

  public final AndroidLauncher launcher;

  public GamePlatform(AndroidLauncher launcher) {
    this.launcher = launcher;
  }

  /**
   * Opens res/raw/name, the extension dropped as Android names raw resources; null when the app
   * has no such resource.
   */
  @Override public final InputStream openStream(String path) {
    String name = path;
    // lastIndexOf drops only the last extension, so "music.theme.ogg" becomes "music.theme"; a
    // name whose only dot is the first character keeps it, because dot must be above 0.
    int dot = name.lastIndexOf('.');
    if (dot > 0) {
      name = name.substring(0, dot);
    }
    int id = launcher.getResources().getIdentifier(name, "raw", launcher.getPackageName());
    // getIdentifier returns 0 for an unknown name, which gives the null case.
    return id == 0 ? null : launcher.getResources().openRawResource(id);
  }

  /**
   * The store that installed the app, or "Unknown" for a side-loaded build.
   */
  @Override public final String getStoreName() {
    // The installer's package name, which Android leaves null when no installer was recorded.
    String installer = launcher.getPackageManager().getInstallerPackageName(launcher.getPackageName());
    return installer == null ? "Unknown" : installer;
  }

  /**
   * The app keeps no advertising id of its own; the ad SDKs read it themselves.
   */
  @Override public final String getAdvertisingId() {
    return "";
  }

  /**
   * True for a debuggable build.
   */
  @Override public final boolean isTestMode() {
    // Tests the manifest's debuggable flag, so a build without that flag always answers false.
    return (launcher.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
  }

  @Override public final String getDeviceModel() {
    return Build.MODEL;
  }

  @Override public final int getSdkVersion() {
    return Build.VERSION.SDK_INT;
  }

  @Override public final String getDeviceName() {
    // Manufacturer, then model, with one space between.
    return Build.MANUFACTURER + " " + Build.MODEL;
  }

  /**
   * Major version of the device's Android release, e.g. 13 for "13" or "13.0.1"; 0 if unreadable.
   */
  @Override public final int getDeviceVersion() {
    String release = Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    int end = 0;
    // Only the leading digits are read, so "8.1.0" gives 8 and a release that starts with a letter
    // gives 0.
    while (end < release.length() && Character.isDigit(release.charAt(end))) {
      end++;
    }
    return end == 0 ? 0 : Integer.parseInt(release.substring(0, end));
  }

  @Override public final String getLanguage() {
    // The language code of the current default locale, read again on each call.
    return Locale.getDefault().getLanguage();
  }

  /**
   * The app's version name, or "1" when the package reports none.
   */
  @Override public final String getAppVersion() {
    try {
      String name = launcher.getPackageManager().getPackageInfo(launcher.getPackageName(), 0).versionName;
      return name == null ? "1" : name;
    } catch (PackageManager.NameNotFoundException e) {
      return "1";
    }
  }

  @Override public final int getScreenDensity() {
    // Dots per inch; an xxhdpi screen reports 480.
    return launcher.getResources().getDisplayMetrics().densityDpi;
  }

  @Override public final int getPlatformId() {
    return ANDROID_PLATFORM_ID;
  }

  /**
   * Nothing on Android is refreshed on resume: every answer above is read when asked.
   */
  @Override public final void onResume() {
  }

  /**
   * Total memory of the device in megabytes.
   */
  public final long getTotalMemoryMb() {
    ActivityManager manager = (ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE);
    ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
    manager.getMemoryInfo(info);
    // totalMem is in bytes, and integer division drops the remainder: 4,294,967,296 bytes give
    // 4096.
    return info.totalMem / (1024L * 1024L);
  }
}
