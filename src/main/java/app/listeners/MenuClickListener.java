/*
 * Routes a View click to one of two static handlers. Kind 0 passes `owner` and `action` to `g_2.a`
 * as a MenuAction. Any other kind passes them to `r3_2.b` as a g3_2, so `action` must match the
 * handler the kind selects.
 */
package app.listeners;

import android.view.View;

import com.my.target.common.menu.MenuAction;
import com.my.target.g3_2;
import com.my.target.g_2;
import com.my.target.r3_2;

public final class MenuClickListener implements View.OnClickListener {

    public final Object owner;
    public final Object action;
    public final int kind;

    public MenuClickListener(int kind, Object owner, Object action) {
        this.kind = kind;
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: g_2.a((g_2) owner, (MenuAction) action, view); break;
            default: r3_2.b((r3_2) owner, (g3_2) action, view);
        }
    }
}
