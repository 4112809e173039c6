/*
 * Forwards a boolean toggle to `d6_2`'s `a` when kind is 0, or to its `b` for any other kind. The
 * stored target is passed as the first argument.
 */
package app.listeners;

import com.my.target.d2_2;
import com.my.target.d6_2;

public final class ToggleListener implements d2_2.a_2 {
    public final d6_2 target;
    public final int kind;

    public ToggleListener(d6_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void a(boolean enabled) {
        switch (kind) {
            case 0: d6_2.a(target, enabled); break;
            default: d6_2.b(target, enabled);
        }
    }
}
