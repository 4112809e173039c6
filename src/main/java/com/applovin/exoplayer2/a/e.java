/*
 * Keeps a snapshot, an int and the two longs given as positionMs and durationMs. invoke casts the
 * listener to b and calls a_2.D when the type is 0, or a_2.a0 for every other type.
 */
package com.applovin.exoplayer2.a;

public final class e implements com.applovin.exoplayer2.l.p_2.a_2 {
  public final int c;
  public final b.a_2 d;
  public final int e;
  public final long f;
  public final long g;
  public e(b.a_2 eventTime, int windowIndex, long positionMs, long durationMs, int type) {
    this.c = type;
    this.d = eventTime;
    this.e = windowIndex;
    this.f = positionMs;
    this.g = durationMs;
  }

  @Override
  public final void invoke(Object listener) {
    switch (c) {
      case 0:
        a_2.D(this.d, this.e, this.f, this.g, (b)listener);
        return;
      default:
        a_2.a0(this.d, this.e, this.f, this.g, (b)listener);
        break;
    }
  }
}
