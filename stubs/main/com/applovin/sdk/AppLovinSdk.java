// Stand-in for AppLovin SDK's AppLovinSdk (the SDK is an AAR, not served as a jar): one SDK
// instance per process; initialization contacts no server and completes at once.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
  private static AppLovinSdk instance;

  private final Context context;
  private String mediationProvider;
  private boolean initialized;
  private final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration() {
  };

  private AppLovinSdk(Context context) {
    this.context = context;
  }

  /**
   * The SDK is one per process: later calls return the first instance, whatever context they
   * pass.
   */
  public static synchronized AppLovinSdk getInstance(Context context) {
    if (instance == null) {
      instance = new AppLovinSdk(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
    return instance;
  }

  /**
   * Initializes the SDK and reports completion to listener before returning. A second call finds
   * the SDK initialized and reports at once again, as the SDK does for late listeners.
   */
  public static void initializeSdk(Context context, SdkInitializationListener listener) {
    AppLovinSdk sdk = getInstance(context);
    synchronized (sdk) {
      sdk.initialized = true;
    }
    if (listener != null) {
      // MAX calls this listener asynchronously once initialization finishes; here it runs on the
      // caller's thread before initializeSdk returns.
      listener.onSdkInitialized(sdk.configuration);
    }
  }

  public void setMediationProvider(String mediationProvider) {
    this.mediationProvider = mediationProvider;
  }

  /** The provider last set, "max" for MAX mediation; null before any set. */
  public String getMediationProvider() {
    return mediationProvider;
  }

  public synchronized boolean isInitialized() {
    return initialized;
  }

  public interface SdkInitializationListener {
    void onSdkInitialized(AppLovinSdkConfiguration configuration);
  }
}
