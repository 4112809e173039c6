/*
 * Routes a click on a view to `h7_2.c` when kind is 0, or to `h7_2.b` for any other kind. The
 * stored target and the clicked view are passed in both cases.
 */
package app.listeners;

import android.view.View;

import com.my.target.h7_2;

public final class ViewClickListener implements View.OnClickListener {

    public final h7_2 target;
    public final int kind;

    public ViewClickListener(h7_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: h7_2.c(target, view); break;
            default: h7_2.b(target, view);
        }
    }
}
