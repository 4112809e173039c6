// Stand-in for Google Mobile Ads' (AdMob) AdValue (play-services-ads is an AAR, not served as a
// jar): the value of one paid event.
package com.google.android.gms.ads;

public final class AdValue {
  /** How exact a value is; UNKNOWN means the value is not known. */
  public @interface PrecisionType {
    int UNKNOWN = 0;
  }

  private final int precisionType;
  private final String currencyCode;
  private final long valueMicros;

  public AdValue(int precisionType, String currencyCode, long valueMicros) {
    this.precisionType = precisionType;
    this.currencyCode = currencyCode;
    this.valueMicros = valueMicros;
  }

  public int getPrecisionType() {
    return precisionType;
  }

  public String getCurrencyCode() {
    return currencyCode;
  }

  public long getValueMicros() {
    return valueMicros;
  }
}
