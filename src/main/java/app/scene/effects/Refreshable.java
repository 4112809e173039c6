/*
 * Declares a single refresh method for implementers to define.
 */
package app.scene.effects;

public interface Refreshable {
	void refresh();
}
