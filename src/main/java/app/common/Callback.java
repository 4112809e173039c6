/*
 * A single-method interface, so a lambda or an anonymous class can supply the action.
 */
package app.common;

/**
 * A callback that takes one value, such as the id of a booster a BoostersPanel item toggled.
 */
public interface Callback<T> {

    void invoke(T value);
}
