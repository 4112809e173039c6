/*
 * Holds a snapshot and a boolean. invoke casts the listener to b and passes both to a_2.A for type
 * 0, O for 1, Y for 2, and i for any other value, including negatives.
 */
package com.applovin.exoplayer2.a;

public final class d_2 implements com.applovin.exoplayer2.l.p_2.a_2 {
  public final int c;
  public final b.a_2 d;
  public final boolean e;

  public d_2(b.a_2 eventTime, boolean flag, int type) {
    this.c = type;
    this.d = eventTime;
    this.e = flag;
  }

  @Override
  public final void invoke(Object listener) {
    switch (c) {
      case 0:
        a_2.A(this.d, this.e, (b)listener);
        return;
      case 1:
        a_2.O(this.d, this.e, (b)listener);
        return;
      case 2:
        a_2.Y(this.d, this.e, (b)listener);
        return;
      default:
        a_2.i(this.d, this.e, (b)listener);
        break;
    }
  }
}
