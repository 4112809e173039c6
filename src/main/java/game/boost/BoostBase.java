/*
 * Base for boost widgets that can show or hide their count badge.
 */
package game.boost;

import app.scene.effects.BaseGroup;

public abstract class BoostBase extends BaseGroup {
	public abstract void setPartsVisible(boolean visible);
}
