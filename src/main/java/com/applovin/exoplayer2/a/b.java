/*
 * Declares a listener contract in which every callback but one takes an a_2 snapshot as its first
 * argument, followed by the values for a single event. a_2 is an immutable value class with
 * field-by-field equality. b_2 pairs a flag set with copies of the snapshots for exactly those
 * flags. The overloads share a few names and differ only in parameter types, so the argument types
 * at each call site decide which callback runs.
 */
package com.applovin.exoplayer2.a;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.applovin.exoplayer2.ab;
import com.applovin.exoplayer2.ac;
import com.applovin.exoplayer2.ak;
import com.applovin.exoplayer2.am;
import com.applovin.exoplayer2.an;
import com.applovin.exoplayer2.ba;
import com.applovin.exoplayer2.common.base.Objects;
import com.applovin.exoplayer2.h.ad;

import java.io.IOException;

public interface b {

    /**
     * All ten fields are final and are set once by the constructor; nothing reassigns them
     * afterwards.
     */
    final class a_2 {
        /**
         * Set from the constructor's realtimeMs argument.
         */
        public final long a;

        /**
         * b, c and d come from the timeline, windowIndex and mediaPeriodId arguments; d may be
         * null.
         */
        public final ba b;
        public final int c;

        public final @Nullable com.applovin.exoplayer2.h.p_2.a_2 d;

        /**
         * Taken from eventPlaybackPositionMs.
         */
        public final long e;

        /**
         * f, g and h mirror b, c and d but come from the current* arguments; h may also be null.
         */
        public final ba f;
        public final int g;

        public final @Nullable com.applovin.exoplayer2.h.p_2.a_2 h;

        /**
         * i and j hold totalBufferedDurationMs and currentPositionMs.
         */
        public final long i;
        public final long j;

        public a_2(
                long realtimeMs,
                ba timeline,
                int windowIndex,
                @Nullable com.applovin.exoplayer2.h.p_2.a_2 mediaPeriodId,
                long eventPlaybackPositionMs,
                ba currentTimeline,
                int currentWindowIndex,
                @Nullable com.applovin.exoplayer2.h.p_2.a_2 currentMediaPeriodId,
                long totalBufferedDurationMs,
                long currentPositionMs) {
            this.a = realtimeMs;
            this.b = timeline;
            this.c = windowIndex;
            this.d = mediaPeriodId;
            this.e = eventPlaybackPositionMs;
            this.f = currentTimeline;
            this.g = currentWindowIndex;
            this.h = currentMediaPeriodId;
            this.i = totalBufferedDurationMs;
            this.j = currentPositionMs;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            // Identity short-circuits first. The getClass comparison then rejects null and every
            // other type before the cast.
            if (this == o) {
                return true;
            }
            if (o == null || a_2.class != o.getClass()) {
                return false;
            }
            a_2 other = (a_2) o;
            // Primitive fields compare with ==. Object fields go through Objects.equal, which
            // counts two nulls as equal, so two snapshots whose d and h are both null still match
            // when every other field matches.
            return a == other.a
                    && c == other.c
                    && e == other.e
                    && g == other.g
                    && i == other.i
                    && j == other.j
                    && Objects.equal(b, other.b)
                    && Objects.equal(d, other.d)
                    && Objects.equal(f, other.f)
                    && Objects.equal(h, other.h);
        }

        @Override
        public int hashCode() {
            // Hashes the same ten fields that equals compares, so equal snapshots always get equal
            // hash codes. The primitives are boxed for the varargs call.
            return Objects.hashCode(
                    a,
                    b,
                    c,
                    d,
                    e,
                    f,
                    g,
                    h,
                    i,
                    j);
        }
    }

    /**
     * Keeps the flag set and a trimmed map holding snapshots only for the keys the flags list.
     */
    final class b_2 {

        private final com.applovin.exoplayer2.l.m_2 a;
        private final SparseArray<a_2> b;

        public b_2(com.applovin.exoplayer2.l.m_2 flags, SparseArray<a_2> eventTimes) {
            this.a = flags;
            // Pre-sized to the flag count because exactly one entry is appended per flag index.
            SparseArray<a_2> flagsOnlyEventTimes = new SparseArray<>(flags.a());
            for (int i = 0; i < flags.a(); i++) {
                // The key at index i both looks up eventTimes and keys the new array, so entries
                // of eventTimes that have no matching flag are dropped.
                int event = flags.b(i);
                // SparseArray.get yields null for a key that eventTimes lacks, and that value
                // still goes through l.a_2.b before it is stored. append is cheapest when keys
                // arrive in ascending order and falls back to a normal insert otherwise.
                flagsOnlyEventTimes.append(event, com.applovin.exoplayer2.l.a_2.b(eventTimes.get(event)));
            }
            this.b = flagsOnlyEventTimes;
        }
    }

    @Deprecated
    void a(a_2 eventTime);

    /**
     * An int value binds to a(a_2, int) rather than widening to float, so reaching this overload
     * needs a float argument.
     */
    void a(a_2 eventTime, float volume);

    void a(a_2 eventTime, int value);

    /**
     * With two int arguments, for example a(t, 5, 3), this overload beats the (int, long) and
     * (long, int) ones because it needs no widening.
     */
    void a(a_2 eventTime, int first, int second);

    @Deprecated
    void a(a_2 eventTime, int width, int height,
        int unappliedRotationDegrees, float pixelWidthHeightRatio);

    void a(a_2 eventTime, int droppedFrames, long elapsedMs);

    void a(
            a_2 eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate);

    @Deprecated
    void a(a_2 eventTime, int trackType, com.applovin.exoplayer2.c.e decoderCounters);

    @Deprecated
    void a(a_2 eventTime, int trackType, com.applovin.exoplayer2.v format);

    @Deprecated
    void a(a_2 eventTime, int trackType, String decoderName, long initializedTimestampMs);

    /**
     * Reached only with a long value; an int value picks a(a_2, int).
     */
    void a(a_2 eventTime, long value);

    /**
     * The reverse order of the (int, long) overload. An int followed by a long binds there, so the
     * first value here must be a long.
     */
    void a(a_2 eventTime, long discontinuityPositionMs, int reason);

    /**
     * mediaItem may be null, so implementations must handle a missing item.
     */
    void a(a_2 eventTime, @Nullable ab mediaItem, int reason);

    void a(
            a_2 eventTime, ac playbackParameters);

    void a(a_2 eventTime, ak value);

    void a(a_2 eventTime, am trackGroups);

    void a(a_2 eventTime, an.a_2 availableCommands);

    void a(
            a_2 eventTime, an.e oldPosition, an.e newPosition, int reason);

    void a(a_2 eventTime, com.applovin.exoplayer2.c.e decoderCounters);

    void a(a_2 eventTime, com.applovin.exoplayer2.g.a_2 metadata);

    void a(a_2 eventTime, ad loadEventInfo,
            com.applovin.exoplayer2.j.h_2 mediaLoadData);

    void a(
            a_2 eventTime, com.applovin.exoplayer2.h.j_2 loadEventInfo, com.applovin.exoplayer2.h.m_2 mediaLoadData);

    void a(
            a_2 eventTime,
            com.applovin.exoplayer2.h.j_2 loadEventInfo,
            com.applovin.exoplayer2.h.m_2 mediaLoadData,
            IOException error,
            boolean wasCanceled);

    void a(a_2 eventTime, com.applovin.exoplayer2.h.m_2 mediaLoadData);

    void a(a_2 eventTime, com.applovin.exoplayer2.m.o_2 videoSize);

    @Deprecated
    void a(a_2 eventTime, com.applovin.exoplayer2.v format);

    /**
     * decoderReuseEvaluation is nullable, both here and in the matching b overload.
     */
    void a(a_2 eventTime, com.applovin.exoplayer2.v format,
            @Nullable com.applovin.exoplayer2.c.h_2 decoderReuseEvaluation);

    void a(a_2 eventTime, Exception exception);

    /**
     * output is typed Object, yet a String followed by a long binds to the more specific a(a_2,
     * String, long) instead.
     */
    void a(a_2 eventTime, Object output, long renderTimeMs);

    void a(a_2 eventTime, String decoderName);

    @Deprecated
    void a(
            a_2 eventTime, String decoderName, long initializedTimestampMs);

    void a(
            a_2 eventTime, String decoderName, long initializedTimestampMs,
            long initializationDurationMs);

    void a(a_2 eventTime, boolean flag);

    @Deprecated
    void a(a_2 eventTime, boolean playWhenReady, int state);

    /**
     * The one callback without an a_2 first argument. It receives a b_2 that already holds only
     * the flagged snapshots.
     */
    void a(an player, b_2 events);

    @Deprecated
    void b(a_2 eventTime);

    void b(a_2 eventTime, int value);

    void b(
            a_2 eventTime,
            int bufferSize,
            long bufferSizeMs,
            long elapsedSinceLastFeedMs);

    @Deprecated
    void b(a_2 eventTime, int trackType, com.applovin.exoplayer2.c.e decoderCounters);

    void b(a_2 eventTime, com.applovin.exoplayer2.c.e decoderCounters);

    void b(a_2 eventTime, com.applovin.exoplayer2.h.j_2 loadEventInfo,
            com.applovin.exoplayer2.h.m_2 mediaLoadData);

    @Deprecated
    void b(a_2 eventTime, com.applovin.exoplayer2.v format);

    void b(a_2 eventTime, com.applovin.exoplayer2.v format,
            @Nullable com.applovin.exoplayer2.c.h_2 decoderReuseEvaluation);

    void b(a_2 eventTime, Exception exception);

    void b(a_2 eventTime, String decoderName);

    @Deprecated
    void b(a_2 eventTime, String decoderName, long initializedTimestampMs);

    void b(a_2 eventTime, String decoderName, long initializedTimestampMs,
            long initializationDurationMs);

    void b(a_2 eventTime, boolean flag);

    void b(a_2 eventTime, boolean playWhenReady, int reason);

    @Deprecated
    void c(a_2 eventTime);

    void c(a_2 eventTime, int value);

    void c(a_2 eventTime, com.applovin.exoplayer2.c.e decoderCounters);

    void c(a_2 eventTime, com.applovin.exoplayer2.h.j_2 loadEventInfo,
            com.applovin.exoplayer2.h.m_2 mediaLoadData);

    void c(a_2 eventTime, Exception exception);

    void c(a_2 eventTime, boolean flag);

    void d(a_2 eventTime);

    @Deprecated
    void d(a_2 eventTime, int value);

    void d(a_2 eventTime, com.applovin.exoplayer2.c.e decoderCounters);

    void d(a_2 eventTime, Exception exception);

    @Deprecated
    void d(a_2 eventTime, boolean flag);

    void e(a_2 eventTime);

    void e(a_2 eventTime, int value);

    void e(a_2 eventTime, boolean flag);

    void f(a_2 eventTime);

    void f(a_2 eventTime, int value);

    void g(a_2 eventTime);

    void h(a_2 eventTime);
}
