/*
 * Empty BaseGroup subclass that holds only a zero constant and adds no behaviour.
 */
package app.popup2;

import app.scene.effects.BaseGroup;

public final class ThroneRacePlaceholder extends BaseGroup {
    public static final int DEFAULT_ID = 0;
}
