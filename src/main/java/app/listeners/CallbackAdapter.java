/*
 * Adapts one ValueFunction into another by rescaling a Float. The incoming value is divided by
 * `Assets.getScale()`, then `Assets.getOffsetY()` is subtracted, and the result goes to the
 * wrapped target. For example, 100 with scale 2 and offset 10 becomes 40.
 */
package app.listeners;

import app.assets.Assets;
import functions.ValueFunction;

public final class CallbackAdapter implements ValueFunction {

    public final Object target;
    public final int kind;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void invoke(Object value) {
        ((ValueFunction) target).invoke((Float) value / Assets.getScale() - Assets.getOffsetY());
    }
    // Library-only cases (SDK internals) are not part of this program.
}
