/*
 * Captures a snapshot, an exception and a type code. invoke casts the listener to b and forwards
 * the snapshot, exception and listener to a_2.K for type 0, o for 1, T for 2, and x for any other
 * code.
 */
package com.applovin.exoplayer2.a;

public final class c implements com.applovin.exoplayer2.l.p_2.a_2 {
  public final int c;
  public final b.a_2 d;
  public final Exception e;
  public c(b.a_2 eventTime, Exception exception, int type) {
    this.c = type;
    this.d = eventTime;
    this.e = exception;
  }

  @Override
  public final void invoke(Object listener) {
    switch (c) {
      case 0:
        a_2.K(this.d, this.e, (b)listener);
        return;
      case 1:
        a_2.o(
          this.d, this.e, (b)listener);
        return;
      case 2:
        a_2.T(this.d, this.e, (b)listener);
        return;
      default:
        a_2.x(this.d, this.e, (b)listener);
        break;
    }
  }
}
