/*
 * Routes named analytics events to the static sink, which starts as a NullEventSink that drops
 * them, so replacing sink redirects every later send.
 */
package com.zentafen.three.game;

import analytics.AnalyticsEvent;

/**
 * Forwards events to a replaceable sink; the default sink ignores them.
 */
public final class EventDispatcher 
{
    public static EventSink sink;

    static 
    {
        sink = new NullEventSink();
    }

    public interface EventSink 
    {
        void send(String name, AnalyticsEvent payload);
    }

    public static final class NullEventSink implements EventSink
    {
        @Override
        public void send(String name, AnalyticsEvent payload)
        {
            // no-op
        }
    }

    /**
     * Reads sink on each call, so a replacement takes effect from the next event.
     */
    public static void send(String eventName, AnalyticsEvent analyticsData) 
    {
        sink.send(eventName, analyticsData);
    }
}
