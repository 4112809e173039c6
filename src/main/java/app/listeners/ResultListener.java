/*
 * Forwards a loader result to one of two static handlers, along with the stored source and scale.
 * Kind 0 casts the result to j2_2 for `f2_2.a`. Any other kind casts it to r2_2 for `n2_2.b`. The
 * result passed in must therefore match the kind chosen at construction.
 */
package app.listeners;

import com.my.target.f2_2;
import com.my.target.j2_2;
import com.my.target.m4_2;
import com.my.target.n2_2;
import com.my.target.r2_2;

public final class ResultListener implements com.my.target.l_2.b {

    public final Object owner;
    public final m4_2 source;
    public final float scale;
    public final int kind;

    public ResultListener(Object owner, m4_2 source, float scale, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.source = source;
        this.scale = scale;
    }

    @Override
    public final void a(com.my.target.o_2 result, String reason) {
        switch (kind) {
            case 0: f2_2.a((f2_2) owner, source, scale, (j2_2) result, reason); break;
            default: n2_2.b((n2_2) owner, source, scale, (r2_2) result, reason);
        }
    }
}
