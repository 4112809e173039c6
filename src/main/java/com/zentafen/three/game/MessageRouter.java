/*
 * Routes named messages from the game to platform handlers. The constructor fills a table from
 * channel name to handler, and send looks up the channel and posts the handler, with the event
 * data, to the launcher's UI thread. A channel with no entry is dropped silently.
 */
package com.zentafen.three.game;

import java.util.HashMap;

import androidx.browser.trusted.f_2;

import app.platform2.AdHelper;
import platform.Span;

import gamecore.RouterAction;
import gamecore.TaskHandler;

import analytics.AnalyticsEvent;

public final class MessageRouter implements EventDispatcher.EventSink {
  public AndroidLauncher launcher;
  /**
   * Raw map from channel name to MessageHandler; putting an existing name again replaces its
   * handler.
   */
  public HashMap handlers = new HashMap();

  public MessageRouter(AndroidLauncher launcher) {
    this.launcher = launcher;
    AdHelper.init(0);

    // Locks on the class so only one Span instance is created even if several routers are made.
    synchronized (Span.class) {
      if (Span.instance == null) {
        Span.instance = new Span(launcher);
      }
    }

    handlers.put("ga.event", new TaskHandler(0));
    handlers.put("watch.ad", new RouterAction(this, 1));
    handlers.put("watch.ad.load", new RouterAction(this, 2));
    handlers.put("reconfigure.ads", new TaskHandler(1));
    handlers.put("reconfigure.banner", new TaskHandler(2));
    handlers.put("after.agreement", new RouterAction(this, 3));
    handlers.put("reset.agreement", new RouterAction(this, 4));
    handlers.put("control.banner", new TaskHandler(3));
    handlers.put("tost", new RouterAction(this, 0));
    handlers.put("adjust.event", new TaskHandler(5));
    handlers.put("external.write.permission", new RouterAction(this, 5));
  }

  @Override
  public final void send(String channel, AnalyticsEvent data) {
    // Every value stored in the constructor is assumed to implement MessageHandler.
    MessageHandler handler = (MessageHandler) handlers.get(channel);
    if (handler != null) {
      // The handler and the data are bundled into one Runnable, so the handler runs on the UI
      // thread, not the caller's.
      launcher.runOnUiThread(new f_2(18, handler, data));
    }
  }

  public interface MessageHandler {
    void handle(AnalyticsEvent data);
  }
}
