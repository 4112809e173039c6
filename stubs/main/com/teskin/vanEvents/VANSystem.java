// Stand-in for the VAN analytics library's VANSystem (com.teskin.vanEvents, served by no registry): keeps every
// tracked event, in order, in a static list that callers and tests can read back. The update tick hands on
// what was tracked (counted in delivered) unless the app is paused. Nothing leaves the machine.
package com.teskin.vanEvents;

import java.util.ArrayList;
import java.util.List;

public final class VANSystem {

    /** Every event tracked, in order. */
    public static final List<Event> events = new ArrayList<>();

    private static VANSystem instance;

    /** True between pause and resume; events tracked meanwhile wait for the first update after resume. */
    public volatile boolean paused;
    /** How many of events the update tick has handed on. */
    public volatile int delivered;

    private VANSystem() {
    }

    public static synchronized VANSystem getInstance() {
        if (instance == null) {
            instance = new VANSystem();
        }
        return instance;
    }

    public void trackEvent(String name) {
        trackEvent(name, null);
    }

    /**
     * params is kept as given: the map that ItemTransactionEvent.convertToParamsAndFree builds, or the game's
     * own event object.
     */
    public void trackEvent(String name, Object params) {
        synchronized (events) {
            events.add(new Event(name, params, System.currentTimeMillis()));
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** Called every frame: hands on the events tracked since the last tick, unless paused. */
    public void update() {
        if (paused) {
            return;
        }
        synchronized (events) {
            delivered = events.size();
        }
    }

    /** One tracked event: its name, its parameters and when it was tracked (ms since the epoch). */
    public static final class Event {

        public final String name;
        public final Object params;
        public final long timeMillis;

        Event(String name, Object params, long timeMillis) {
            this.name = name;
            this.params = params;
            this.timeMillis = timeMillis;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }
}
