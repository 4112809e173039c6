/*
 * A single-method callback that the trail code calls with no arguments.
 */
package com.applovin.exoplayer2.analytics;

/**
 * Listener of a trail actor. When the end of a level skips the finishing sequence, the listener of
 * every trail still flying is told once through a() before the trail goes back to its pool.
 */
public interface l_2 {
    void a();
}
