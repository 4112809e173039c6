package app.listeners;

import app.assets.Assets;
import callbacks.CallbackSource;
import functions.ValueFunction;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.my.target.common.MyTargetActivity;
import com.my.target.d2_2;
import com.my.target.d5_2;
import com.my.target.f5_2;
import com.my.target.g6_2;
import com.my.target.h6_2;
import com.my.target.instreamads.InstreamAd;
import com.my.target.instreamads.InstreamAudioAd;
import com.my.target.j2_2;
import com.my.target.k6_2;
import com.my.target.l2_2;
import com.my.target.n6_2;
import com.my.target.n9;
import com.my.target.nativeads.NativeAppwallAd;
import com.my.target.p8;
import com.my.target.p9;
import com.my.target.q0_2;
import com.my.target.r0_2;
import com.my.target.r2_2;
import com.my.target.r9;
import com.my.target.s8;
import com.my.target.s_2;
import com.my.target.v0_2;
import com.my.target.v3_2;
import com.my.target.y6_2;
import com.yandex.div.core.expression.ExpressionResolverImpl;
import com.yandex.div.core.view2.DivImagePreloader;
import com.yandex.div.core.view2.DivPreloader;
import com.yandex.div.evaluable.VariableProvider;
import com.yandex.mobile.ads.impl.gg;
import com.yandex.mobile.ads.impl.vv0;

import java.util.List;

/**
 * One adapter serves many callback interfaces. Methods that switch on kind fall to their default
 * for any kind not listed there. The other methods ignore kind and cast target directly.
 */
public final class CallbackAdapter implements v0_2.a_2, f5_2.b.a_2, s_2.a_2, com.my.target.l_2.b, y6_2.a_2, d2_2.a_2, p9.a_2,
        h6_2.c, q0_2.a_2, r9.d_2, OnCompleteListener, com.my.tracker.obfuscated.m_2.b, ValueFunction, VariableProvider,
        DivPreloader.Callback, vv0.b, gg.a_2, CallbackSource.Listener {

    public final Object target;
    public final int kind;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Removes scale, then offset: with scale 2 and offset 10, 50 becomes 15. value must be a
     * Float; null fails when unboxed.
     */
    @Override
    public final void invoke(Object value) {
        ((ValueFunction) target).invoke((Float) value / Assets.getScale() - Assets.getOffsetY());
    }

    @Override
    public final void a() {
        // Kinds 1, 2, 5 and 10 have their own branch. Every other kind closes target as a
        // MyTargetActivity.
        switch (kind) {
            case 1: f5_2.g((f5_2) target); break;
            case 2: ((g6_2) target).b(); break;
            case 5: l2_2.a((l2_2) target); break;
            case 10: ((r0_2) target).a(); break;
            default: ((MyTargetActivity) target).finish();
        }
    }

    @Override
    public final void a(long first, long second, long third) {
        com.yandex.mobile.ads.exo.offline.e.a((com.yandex.mobile.ads.exo.offline.e) target, first, second, third);
    }

    @Override
    public final void a(com.my.target.o_2 result, String reason) {
        // Every kind except 3, 4 and 8 goes to p8. result must be the subtype cast for that kind.
        switch (kind) {
            case 3: InstreamAd.a((InstreamAd) target, (j2_2) result, reason); break;
            case 4: InstreamAudioAd.a((InstreamAudioAd) target, (r2_2) result, reason); break;
            case 8: NativeAppwallAd.a((NativeAppwallAd) target, (k6_2) result, reason); break;
            default: p8.a((p8) target, (s8) result, reason); break;
        }
    }

    @Override
    public final void a(vv0 source, int value) {
        com.yandex.mobile.ads.exo.offline.c.a((com.yandex.mobile.ads.exo.offline.c) target, source, value);
    }

    @Override
    public final void a(List list) {
        ((com.my.tracker.obfuscated.q0_2) target).b(list);
    }

    @Override
    public final void a(boolean enabled) {
        // Only kind 6 goes to n6_2. Any other kind casts target to n9.
        switch (kind) {
            case 6: n6_2.a((n6_2) target, enabled); break;
            default: ((n9) target).b(enabled);
        }
    }

    @Override
    public final void d() {
        // Only kind 0 goes to d5_2.e. Any other kind casts target to v3_2.
        switch (kind) {
            case 0: ((d5_2.e) target).a(); break;
            default: ((v3_2) target).k();
        }
    }

    @Override
    public final void finish(boolean hasErrors) {
        DivImagePreloader.a((DivImagePreloader.Callback) target, hasErrors);
    }

    @Override
    public final Object get(String name) {
        return ExpressionResolverImpl.a((ExpressionResolverImpl) target, name);
    }

    @Override
    public final void onComplete(Task task) {
        com.my.tracker.obfuscated.o_2.b.b((com.my.tracker.obfuscated.o_2.c) target, task);
    }
}
