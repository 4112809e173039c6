/*
 * Stores a snapshot and a name. invoke casts the listener to b and passes both to a_2.E when the
 * type is 0, otherwise to a_2.c.
 */
package com.applovin.exoplayer2.a;

public final class h_2 implements com.applovin.exoplayer2.l.p_2.a_2 {
  public final int c;
  public final b.a_2 d;
  public final String e;

  public h_2(b.a_2 eventTime, String name, int type) {
    this.c = type;
    this.d = eventTime;
    this.e = name;
  }

  @Override
  public final void invoke(Object listener) {
    switch (c) {
      case 0:
        a_2.E(this.d, this.e, (b)listener);
        return;
      default:
        a_2.c(this.d, this.e, (b)listener);
        break;
    }
  }
}
