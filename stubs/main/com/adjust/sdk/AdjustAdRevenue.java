// Stand-in for the Adjust SDK's AdjustAdRevenue (not served on Maven Central): one ad revenue report.
package com.adjust.sdk;

public final class AdjustAdRevenue {

    public final String source;
    public Double revenue;
    public String currency;

    public AdjustAdRevenue(String source) {
        this.source = source;
    }

    public void setRevenue(Double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }
}
