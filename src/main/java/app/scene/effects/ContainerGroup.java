/*
 * Keeps named actors in a map and forwards dispose and reset to the entries that are BaseGroups;
 * dispose also empties the map, while reset leaves it intact.
 */
package app.scene.effects;

import java.util.HashMap;

import com.badlogic.gdx.scenes.scene2d.Actor;

public abstract class ContainerGroup extends BaseGroup {
	public HashMap<String, Actor> children;

	public ContainerGroup() {
		this.children = new HashMap<>();
	}

	@Override
	public final void dispose() {
		for (Actor group : this.children.values()) {
			if (group instanceof BaseGroup) {
				((BaseGroup) group).dispose();
			}
		}
		this.children.clear();
	}

	/**
	 * A missing name gives null, and a non-BaseGroup entry fails the cast.
	 */
	public final BaseGroup getChild(String name) {
		return (BaseGroup) this.children.get(name);
	}

	@Override
	public void reset() {
		for (Actor group : this.children.values()) {
			if (group instanceof BaseGroup) {
				((BaseGroup) group).reset();
			}
		}
	}
}
