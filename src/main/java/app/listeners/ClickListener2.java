/*
 * Routes a View click to one of seven static handlers, chosen by `kind` at construction. Each
 * handler receives the cast `target` and the clicked view. Kinds 0 to 5 select specific handlers,
 * and any other value falls through to OverflowMenuWrapper. `target` must have the type the chosen
 * handler expects.
 */
package app.listeners;

import android.view.View;

import com.my.target.d6_2;
import com.my.target.p7_2;
import com.my.target.r3_2;
import com.my.target.s0_2;
import com.my.target.s_2;
import com.yandex.div.view.menu.OverflowMenuWrapper;

public final class ClickListener2 implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ClickListener2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: com.my.target.d_2.a((com.my.target.d_2) target, view); break;
            case 1: com.my.target.d6_2.c((d6_2) target, view); break;
            case 2: p7_2.a((p7_2) target, view); break;
            case 3: r3_2.a((r3_2) target, view); break;
            case 4: s_2.a((s_2) target, view); break;
            case 5: s0_2.a((s0_2) target, view); break;
            default: OverflowMenuWrapper.a((OverflowMenuWrapper) target, view); break;
        }
    }
}
