package app.scene.effects;

import java.util.HashMap;

public abstract class ContainerGroup extends BaseGroup {
	public HashMap<String, BaseGroup> children;

	public ContainerGroup() {
		this.children = new HashMap<>();
	}

	@Override
	public final void dispose() {
		// Null map values are skipped. The map is emptied afterwards, so a second dispose does
		// nothing.
		for (BaseGroup group : this.children.values()) {
			if (group != null) {
				group.dispose();
			}
		}
		this.children.clear();
	}

	public final BaseGroup getChild(String name) {
		return this.children.get(name);
	}

	@Override
	public void reset() {
		// Unlike dispose, this keeps the children in the map.
		for (BaseGroup group : this.children.values()) {
			if (group != null) {
				group.reset();
			}
		}
	}
}
