/*
 * Carries a snapshot plus load-event and media-load-data objects. invoke casts the listener to b
 * and routes everything to a_2.r for type 0, a_2.J for 1, and a_2.L otherwise. A listener that is
 * not a b makes the cast throw ClassCastException.
 */
package com.applovin.exoplayer2.a;

public final class g_2 implements com.applovin.exoplayer2.l.p_2.a_2 {
  public final int c;
  public final b.a_2 d;
  public final com.applovin.exoplayer2.h.j_2 e;
  public final com.applovin.exoplayer2.h.m_2 f;

  public g_2(b.a_2 eventTime, com.applovin.exoplayer2.h.j_2 loadEventInfo, com.applovin.exoplayer2.h.m_2 mediaLoadData, int type) {
    this.c = type;
    this.d = eventTime;
    this.e = loadEventInfo;
    this.f = mediaLoadData;
  }

  @Override
  public final void invoke(Object listener) {
    switch (c) {
      case 0:
        a_2.r(this.d, this.e, this.f, (b)listener);
        return;
      case 1:
        a_2.J(this.d, this.e, this.f, (b)listener);
        return;
      default:
        a_2.L(this.d, this.e, this.f, (b)listener);
        break;
    }
  }
}
