/*
 * Captures seven values at construction and replays them, together with the two values handed to
 * `a`, into the static `l_2.b`. The loader reports a result and a no-ads reason through `a`. This
 * object supplies the rest of the context so `l_2.b` gets all nine arguments in one call.
 */
package app.listeners;

import android.content.Context;

import com.my.target.p_2;
import com.my.target.q;
import com.my.target.y4;
import com.my.target.z6_2;

import java.util.ArrayList;
import java.util.List;

public final class LoaderCallback implements q.b {

    public final com.my.target.l_2 owner;
    public final com.my.target.l_2.b listener;
    public final y4 settings;
    /**
     * The list is stored by reference, so changes the caller makes to it after construction are
     * visible to `l_2.b`.
     */
    public final List items;
    public final q loader;
    public final Context context;
    public final z6_2 config;

    public LoaderCallback(
            com.my.target.l_2 owner,
            com.my.target.l_2.b listener,
            y4 settings,
            ArrayList items,
            q loader,
            Context context,
            z6_2 config
    ) {
        this.owner = owner;
        this.listener = listener;
        this.settings = settings;
        this.items = items;
        this.loader = loader;
        this.context = context;
        this.config = config;
    }

    @Override
    public final void a(final p_2 result, final String noAdsReason) {
        com.my.target.l_2.b(owner, listener, settings, items, loader, context, config, result, noAdsReason);
    }
}
