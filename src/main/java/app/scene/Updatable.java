/*
 * Declares a single no-argument update callback for implementing types.
 */
package app.scene;

public interface Updatable {
    void update();
}
