// Stand-in for Meta Audience Network's AdSettings (audience-network-sdk is an AAR, not served as a
// jar): keeps the data processing options last set, where a caller can read them back.
package com.facebook.ads;

public class AdSettings {
  /** The options last set; an empty array means no Limited Data Use. Null before any set. */
  public static volatile String[] dataProcessingOptions;

  private AdSettings() {
  }

  public static void setDataProcessingOptions(String[] options) {
    dataProcessingOptions = options == null ? null : options.clone();
  }
}
