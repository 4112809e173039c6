/*
 * Provides two static helpers that join a long with fixed text through StringBuilder.
 */
package util;

/**
 * Writes whole numbers into text with a fixed text around them.
 */
public final class LongFormatter {

    private LongFormatter() {
    }

    /**
     * prefix followed by value in decimal, e.g. format("$", 12) is "$12".
     */
    public static String format(String prefix, long value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    /**
     * Appends value in decimal and then suffix to builder and returns the builder's whole text.
     */
    public static String append(StringBuilder builder, long value, String suffix) {
        // The builder is changed in place, so it keeps the appended text. Example: a builder
        // holding "x", with value 5 and suffix "s", returns "x5s".
        return builder.append(value).append(suffix).toString();
    }
}
