/*
 * Container group that must also provide refresh.
 */
package app.scene.effects;

public abstract class RefreshableGroup extends ContainerGroup implements Refreshable {
}
