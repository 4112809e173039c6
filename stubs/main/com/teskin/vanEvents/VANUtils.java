// Stand-in for the VAN analytics library's VANUtils (com.teskin.vanEvents, served by no registry).
package com.teskin.vanEvents;

public final class VANUtils {

    private VANUtils() {
    }

    /** The name of an ad value's precision type (0 unknown, 1 estimated, 2 publisher provided, 3 precise). */
    public static String getPrecisionType(int precisionType) {
        switch (precisionType) {
            case 1:
                return "estimated";
            case 2:
                return "publisher_provided";
            case 3:
                return "precise";
            default:
                return "unknown";
        }
    }
}
