/*
 * Sends a touch event to one of four static handlers chosen by `kind`, casting `target` to that
 * handler's type. The handler's boolean is returned unchanged, so it alone decides whether Android
 * treats the event as consumed. Any kind above 2 falls through to DivTooltipControllerKt with a
 * PopupWindow.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.my.target.b0_2;
import com.my.target.f5_2;
import com.my.target.i8;
import com.yandex.div.core.tooltip.DivTooltipControllerKt;

public final class TouchListener implements View.OnTouchListener {

    public final Object target;
    public final int kind;

    public TouchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (kind) {
            case 0: return com.my.target.b0_2.a((b0_2.e) target, view, motionEvent);
            case 1: return com.my.target.f5_2.a((f5_2.b) target, view, motionEvent);
            case 2: return com.my.target.i8.g((i8) target, view, motionEvent);
            default: return DivTooltipControllerKt.a((PopupWindow) target, view, motionEvent);
        }
    }
}
