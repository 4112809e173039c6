/*
 * Bridges three callback interfaces to static methods by carrying an `owner` and a `payload`. Each
 * interface method casts both fields to the types its own target expects and forwards them. Which
 * interface the object is registered as therefore decides how the two fields must be typed. A
 * mismatched pair is only caught as ClassCastException when that callback fires.
 */
package app.listeners;

import com.my.target.b0_2;
import com.my.target.k_2;
import com.my.target.s5_2;
import com.my.target.s9;
import com.my.target.v0_2;
import com.yandex.div.core.view.tabs.TabTitlesLayoutView;
import com.yandex.div.core.view2.Div2View;
import com.yandex.div.core.view2.divs.tabs.DivTabsBinder;

public final class CallbackPair implements v0_2.a_2, b0_2.d_2, TabTitlesLayoutView.OnScrollChangedListener {
    
    public final Object owner;
    public final Object payload;

    public CallbackPair(Object owner, Object payload) {
        this.owner = owner;
        this.payload = payload;
    }
    
    @Override
    public final void a() {
        s9.a((s9) owner, (String) payload);
    }
    
    @Override
    public final void d() {
        s5_2.b((s5_2) owner, (k_2) payload);
    }

    @Override
    public final void onScrolled() {
        DivTabsBinder.c((DivTabsBinder) owner, (Div2View) payload);
    }
}
