/*
 * Hosts the game as a libGDX Android activity: onCreate fills static service holders (remote
 * config, insets, clock, analytics, message routing, platform), then builds the game view inside a
 * full-screen RelativeLayout. It then updates launch data in preferences, sets up ads, billing,
 * connectivity and keyboard watchers, and onDestroy releases them. The static holders are set
 * before initializeForView and before the first EventDispatcher.send, so the game and the banner
 * messages find their sinks in place. EventBridge and MessageRouter both keep this activity and
 * use it to post work onto the UI thread.
 */
package com.zentafen.three.game;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.android.billingclient.api.BillingClient;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.spaghetti.fast.utils.SdkHelper;
import com.teskin.vanEvents.VANSystem;

import app.platform2.Actor2;
import app.platform2.ClockInfoProvider;
import app.platform2.CountryCodeProvider;
import app.platform2.LowEndDeviceDetector;
import app.platform2.RemoteConfigHolder;
import app.platform2.SafeAreaInsets;
import app.platform2.ScreenLayout;
import platform.ServiceRegistry;
import app.platform.PlatformLocator;
import gamecore.ConnectivityListener;
import app.gamecore.Constants;
import gamecore.GamePlatform;
import app.gamecore.SessionTracker;
import app.ads2.DeferredAdController;
import app.experiment.ExperimentHandler;
import billing.BillingLifecycle;
import billing.BillingManager;
import keyboard.KeyboardHeightWatcher;
import keyboard.KeyboardListeners;
import ads.AdRegistry;
import billing.PurchaseFlowListener;
import analytics.AnalyticsEvent;
import analytics.AnalyticsLogger;
import analytics.Interactive;
import app.network.ConnectivityReceiver;

import java.util.UUID;

public class AndroidLauncher extends AndroidApplication {
  public int state;
  public ConnectivityReceiver connectivityReceiver;
  /**
   * Set to false in onDestroy once the activity's services are released.
   */
  public boolean active;
  public View gameView;
  public AnalyticsLogger analyticsLogger;
  public RelativeLayout layout;
  public MessageRouter messageRouter;
  public BillingLifecycle billingLifecycle;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      this.getWindow()
          .getAttributes()
          .layoutInDisplayCutoutMode =
          android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
    AdjustConfig adjustConfig = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", environment);
    adjustConfig.setAppSecret(0L, 0L, 0L, 0L, 0L);
    Adjust.onCreate(adjustConfig);

    // Installed here so onResume normally finds a source and skips its fallback.
    RemoteDefaults.configSource = new RemoteConfigHolder(this);
    ScreenLayout.insets = new SafeAreaInsets(this);
    Actor2.timer = new ClockInfoProvider(this);
    analyticsLogger = new AnalyticsLogger();
    ServiceRegistry.defaultLogger = analyticsLogger;

    messageRouter = new MessageRouter(this);
    EventDispatcher.sink = messageRouter;

    PlatformLocator.platform = new GamePlatform(this);
    Analytics.backend = new EventBridge(this);
    Interactive.provider = new CountryCodeProvider(getContext());

    layout = new RelativeLayout(this);
    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    layout.setLayoutParams(params);

    AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();

    // Immersive mode is on for every SDK level except the one in Constants.immersiveSdk.
    if (Build.VERSION.SDK_INT != Constants.immersiveSdk) {
      configuration.useImmersiveMode = true;
    }
    configuration.useAccelerometer = false;
    configuration.useCompass = false;
    // GameMain.instance is shared, so the holders filled above must exist before libGDX starts it
    // here.
    View view = initializeForView(GameMain.instance, configuration);
    // Turns off libGDX log output from here on.
    Gdx.app.setLogLevel(Application.LOG_NONE);

    view.setLayoutParams(
        new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    this.gameView = view;
    layout.addView(view);

    // counts launches, assigns a user id once and reports the install on the first session
    GameMain game = GameMain.instance;
    // Locks the shared game instance so the session and profile writes below happen together.
    synchronized (game) {
      game.session = new SessionTracker();
      Preferences prefs = GameMain.getProfile().prefs;
      // Reads the stored counter with a default of 0, so the first launch writes 1, the second 2,
      // and so on.
      prefs.putInteger("init.counter", prefs.getInteger("init.counter", 0) + 1).flush();
      PlayerProfile profile = GameMain.getProfile();
      // The id is created only when the key is absent, so one id stays with the install across
      // launches.
      if (!profile.prefs.contains("user.id")) {
        String userId = UUID.randomUUID().toString();
        profile.prefs.putString("user.id", userId).flush();
        Analytics.backend.setUserId(userId);
      }
      // A missing key counts as true, so a fresh profile takes this branch.
      if (GameMain.getProfile().prefs.getBoolean("first.session", true)) {
        ExperimentHandler.getInstance().refresh();
        AnalyticsEvent installEvent = AnalyticsEvent.create();
        installEvent.put("total_memory_mbyte", ((GamePlatform) PlatformLocator.getPlatform()).getTotalMemoryMb());
        VANSystem.getInstance().trackEvent("app_install", installEvent);
      }
    }

    setContentView(layout);

    connectivityReceiver = new ConnectivityReceiver();

    AdRegistry.controller = new DeferredAdController(this, layout);
    // The banner view is made at launch (reconfigure.banner), shown or hidden as the game asks.
    EventDispatcher.send("reconfigure.banner", null);
    EventDispatcher.send("control.banner", null);

    addLifecycleListener(new LowEndDeviceDetector(this));

    billingLifecycle = new BillingLifecycle(this);
    Log.d("BillingLifecycle", "ON_CREATE");
    // Starts the retry count from zero for this activity's billing connection.
    billingLifecycle.reconnectAttempts = 0;
    // billingLifecycle is registered as the purchases listener, so purchase updates from this
    // client come back to it.
    billingLifecycle.billingClient =
        BillingClient.newBuilder(billingLifecycle.app)
            .setListener(billingLifecycle)
            .enablePendingPurchases()
            .build();
    billingLifecycle.startConnection();
    // BillingManager is given the same lifecycle object, so both share one client and connection.
    PurchaseFlowListener.billing = new BillingManager(this, billingLifecycle);

    // An age of -1 (the default) means none is stored; only with a stored age does Firebase
    // collection get enabled with ad personalization allowed.
    if (GameMain.getProfile().prefs.getInteger("user.age", -1) != -1) {
      FirebaseAnalytics.getInstance(this)
          .setUserProperty(FirebaseAnalytics.UserProperty.ALLOW_AD_PERSONALIZATION_SIGNALS, "true");
      FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
    }
    // Registered before listeners are added; ConnectivityListener then receives the network
    // changes the receiver forwards.
    SdkHelper.registerReceiver(
        this, connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    connectivityReceiver.listeners.add(new ConnectivityListener(this));
    // Watches keyboard height against the game view, so it must come after gameView is set.
    KeyboardListeners.EMPTY_LISTENER = new KeyboardHeightWatcher(this, gameView);
  }

  @Override
  public final void onStart() {
    super.onStart();
  }

  @Override
  public final void onResume() {
    super.onResume();

    // refetch the remote config at most once an hour
    long sessionCheck = GameMain.getProfile().prefs.getLong("last.remote.config.fetch", 0);
    // 3600000 ms is one hour; with the default of 0 the difference is the whole epoch time, so a
    // profile with no stored fetch time always fetches.
    if (System.currentTimeMillis() - sessionCheck > 3600000L) {
      if (RemoteDefaults.configSource == null) {
        RemoteDefaults.configSource = new RemoteDefaults.DefaultConfigSource();
      }
      RemoteDefaults.configSource.fetch();
    }

    Adjust.onResume();
  }

  @Override
  public final void onPause() {
    super.onPause();
    Adjust.onPause();
  }

  @Override
  public final void onStop() {
    super.onStop();
  }

  @Override
  public final void onDestroy() {
    // Null on a second pass, because the field is cleared further down.
    if (billingLifecycle != null) {
      Log.d("BillingLifecycle", "ON_DESTROY");
      billingLifecycle.connectionState = 3;
      // endConnection is called only when the client reports ready.
      if (billingLifecycle.billingClient.isReady()) {
        Log.d("BillingLifecycle", "BillingClient can only be used once -- closing connection");
        billingLifecycle.billingClient.endConnection();
      }
    }

    // The controller is destroyed before its static reference is cleared, so nothing else reaches
    // a destroyed controller.
    AdRegistry.get().destroy();
    AdRegistry.controller = null;
    if (connectivityReceiver != null) {
      // Listeners are dropped before unregistering, so a broadcast arriving during teardown
      // reaches no listener.
      connectivityReceiver.listeners.clear();
      unregisterReceiver(connectivityReceiver);
    }

    active = false;
    // Disables the shared logger that ServiceRegistry still points to.
    analyticsLogger.setEnabled(false);
    messageRouter = null;
    billingLifecycle = null;
    connectivityReceiver = null;
    super.onDestroy();
  }

  @Override
  public final boolean dispatchKeyEvent(KeyEvent event) {
    // Every key event goes straight to the game view; the activity's own key handling is bypassed,
    // and the view's result is returned.
    return gameView.dispatchKeyEvent(event);
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public final void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void onContentChanged() {
    super.onContentChanged();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }
}
