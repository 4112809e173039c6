/*
 * A mutable holder: both fields can be reassigned after construction, and either may be null.
 */
package app.util;

/**
 * Two values kept together.
 */
public final class Pair<A, B> {
    public A first;
    public B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
