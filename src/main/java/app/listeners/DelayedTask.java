/*
 * Defers one of two static calls behind a Runnable, picked by which constructor was used. The
 * generic fields are reused with different meanings per kind, and `run` casts them back
 * accordingly. Kind 0 rebuilds the six arguments of `q.a_2.b`. Kind 1 passes the view-layout
 * arguments to `tf1.d`.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.my.target.q;
import com.yandex.mobile.ads.base.SizeInfo;
import com.yandex.mobile.ads.impl.tf1;

import java.util.Map;

public final class DelayedTask implements Runnable {

    public final Context context;
    public final Object extra;
    public final Object listener;
    public final Object holder;
    public final Object view;
    public final Object size;
    public final int kind;

    /**
     * In kind 0, `holder` holds the request, `view` holds the URL string, `size` holds the section
     * and `extra` holds the params map. `run` must cast them back in exactly this mapping.
     */
    public DelayedTask(Context context, com.my.target.j_2 section, q.a_2 request, q.b callback, String url, Map params) {
        kind = 0;
        holder = request;
        view = url;
        size = section;
        extra = params;
        this.context = context;
        listener = callback;
    }

    /**
     * In kind 1, `extra` is always null and reaches `tf1.d` as a null Integer.
     */
    public DelayedTask(ViewGroup holder, View view, Context context, SizeInfo sizeInfo, ViewTreeObserver.OnPreDrawListener listener) {
        kind = 1;
        this.holder = holder;
        this.view = view;
        this.context = context;
        size = sizeInfo;
        extra = null;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                q.a_2.b(
                        context,
                        (com.my.target.j_2) size,
                        (q.a_2) holder,
                        (q.b) listener,
                        (String) view,
                        (Map) extra
                );
                break;
            // Any kind other than 0 takes this branch, so only the two constructors keep the casts
            // consistent.
            default: tf1.d((ViewGroup) holder, (View) view, context, (SizeInfo) size, (Integer) extra, (ViewTreeObserver.OnPreDrawListener) listener);
        }
    }
}
