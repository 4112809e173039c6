/*
 * An empty BaseGroup subclass whose only member is a zero DEFAULT_VALUE constant.
 */
package app.selvafen;

import app.scene.effects.BaseGroup;

public final class SelvaFenConstants extends BaseGroup {
    public static final int DEFAULT_VALUE = 0;
}
