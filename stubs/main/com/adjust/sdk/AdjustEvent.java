// Stand-in for the Adjust SDK's AdjustEvent (not served on Maven Central): one event, named by the
// token the Adjust dashboard gives it.
package com.adjust.sdk;

public final class AdjustEvent {

    public final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
