/*
 * Single-method callback that takes the boxed outcome of a room request.
 */
package e6;

/**
 * Told whether a room request went through: TRUE once the reply is handled, FALSE when it failed.
 */
public interface ResultCallback {
    void invoke(Boolean success);
}
