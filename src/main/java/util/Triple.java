/*
 * A mutable holder of three typed values; the fields are public and can be reassigned after
 * construction.
 */
package util;

/**
 * Three values kept together; a package reward is (item id, count, unit cost in coins).
 */
public final class Triple<A, B, C> {
    public A first;
    public B second;
    public C third;

    public Triple(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
