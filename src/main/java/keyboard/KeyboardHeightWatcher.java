/*
 * Turns layout changes of the given view into a keyboard height: after each global layout pass it
 * compares the libGDX surface height with the bottom of the view's visible window frame and hands
 * the gap, as a float, to the callback set through setListener. The layout listener is registered
 * in the constructor, so measuring starts at once, and passes that run before a callback is set
 * report nothing.
 */
package keyboard;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.badlogic.gdx.Gdx;

import keyboard.KeyboardListeners.KeyboardListener;
import app.listeners.CallbackAdapter;

public final class KeyboardHeightWatcher  implements KeyboardListener {

    public View view;
    public Activity activity;


    public KeyboardHeightWatcher(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                KeyboardHeightWatcher watcher = KeyboardHeightWatcher.this;
                if (watcher.view == null) {
                    return;
                }
                Point size = new Point();
                watcher.activity.getWindowManager().getDefaultDisplay().getSize(size);
                Rect rect = new Rect();
                watcher.view.getWindowVisibleDisplayFrame(rect);
                int orientation = watcher.activity.getResources().getConfiguration().orientation;
                // A surface 1920 pixels tall whose visible frame ends at 1200 yields 720, while a
                // frame reaching the bottom of the surface yields 0.
                int heightDifference = Gdx.graphics.getHeight() - rect.bottom;
                if (heightDifference == 0) {
                    if (heightCallback == null) return;
                    heightCallback.invoke((float) 0);
                } else {
                    if (orientation == 1) {
                        if (heightCallback == null) return;
                        heightCallback.invoke((float) heightDifference);
                    } else {
                        if (heightCallback == null) return;
                        heightCallback.invoke((float) heightDifference);
                    }
                }
            }
        });
    }


    /**
     * Read afresh on each layout pass, so a replaced callback receives the very next measurement.
     */
    public CallbackAdapter heightCallback;


    @Override
    public final void setListener(CallbackAdapter callback0) {
        heightCallback = callback0;
    }
}
