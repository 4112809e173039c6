/*
 * Static helpers that build strings by plain concatenation or through a StringBuilder. A builder
 * started with d is meant to be finished by c, which writes into that same builder and returns its
 * text. None of them keep state.
 */
package androidx.activity;

/**
 * String-building helpers shared by the game's text code: a name or label is started with d,
 * then finished with c, or two parts are joined with b.
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * Joins two parts: b("The WebView is null for ", method) gives the message with the method
     * name at its end.
     */
    public static String b(String first, String second) {
        // A null part is written as "null" in the result.
        return first + second;
    }

    /**
     * Appends a value and a closing part to text already started, and returns the whole text:
     * c(new StringBuilder().append("popup("), "shop", ")") gives "popup(shop)".
     */
    public static String c(StringBuilder text, Object value, String end) {
        // Appends to the caller's own builder, so the builder holds the whole text afterwards; a
        // null value is appended as "null".
        text.append(value);
        text.append(end);
        return text.toString();
    }

    /**
     * Starts a text with the given part, so callers can append to it: d("+").append(5) reads "+5".
     */
    public static StringBuilder d(String start) {
        return new StringBuilder(start);
    }
}
