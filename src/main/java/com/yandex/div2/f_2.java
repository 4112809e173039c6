package com.yandex.div2;

import com.yandex.mobile.ads.impl.fk;

import events.EventHandler;
import listeners.Action;
import listeners.Listener;
import popup.CompensationPopup;
import popup.SliderPopup;
import profile.EditProfilePopup;
import app.screens2.GameSwiper;
import app.screens2.PageFactory;
import app.screens2.SwipePage;
import app.screens2.VictoryPage;

/*
 * Implements several callback interfaces at once; the value of c
 * decides which branch runs in the methods that switch on it.
 */
public final class f_2
        implements Action, EventHandler, com.yandex.div.histogram.HistogramFilter, fk,
                com.yandex.mobile.ads.exo.drm.g_2.b, com.yandex.mobile.ads.exo.drm.m_2.c,
                com.android.billingclient.api.ConsumeResponseListener, Listener,
                com.yandex.div.core.DivViewConfig,
                com.yandex.div.json.ValueValidator,
                com.badlogic.gdx.assets.loaders.FileHandleResolver,
                com.yandex.div.core.histogram.Cancellable,
                PageFactory,
                com.yandex.div.core.view2.DivImagePreloader.Callback,
                com.yandex.div.core.view2.DivPreloader.Callback,
                com.yandex.div.view.tabs.HeightCalculatorFactory {

    /**
     * One selector serves every method, and each switch numbers its own cases. For example, c = 3
     * selects new-year maps in resolve and an Integer check in isValid. Methods without a switch
     * ignore c.
     */
    public final int c;

    /**
     * Any int is accepted. A value that a switch does not name takes that switch's default branch.
     */
    public f_2(int selector) {
        this.c = selector;
    }

    /**
     * Returns a new VictoryPage on every call, whatever c holds.
     */
    @Override
    public SwipePage create() {
        // Reading a static field of a non-primitive type forces GameSwiper's class initialization
        // before the page is built. The value read is discarded.
        Boolean enabled = GameSwiper.enabled;
        return new VictoryPage();
    }

    @Override
    public void onConsumeResponse(com.android.billingclient.api.BillingResult result, String str) {
        // Every response is logged, successful or not, before the code is checked.
        android.util.Log.d("BillingLifecycle", "acknowledgePurchase: " + result.getResponseCode() + " " + result.getDebugMessage());
        // 0 is the billing library's OK response code
        if (result.getResponseCode() == 0) {
            // Only a successful response records the token. Failures leave no entry. A repeated
            // token just overwrites the same key with true.
            com.badlogic.gdx.Preferences prefs = com.badlogic.gdx.Gdx.app.getPreferences("consumed_token_prefs");
            prefs.putBoolean(str, true);
            // libGDX keeps Preferences changes in memory until flush, so without this call the
            // mark may not survive a restart.
            prefs.flush();
        }
    }

    @Override
    public com.badlogic.gdx.files.FileHandle resolve(String str) {
        // For example, resolve("level1.tmx") gives internal "maps/level1.tmx", or
        // "maps_new_year/level1.tmx" when c is 3.
        switch (c) {
            case 3:
                return com.badlogic.gdx.Gdx.files.internal("maps_new_year/" + str);
            default:
                return com.badlogic.gdx.Gdx.files.internal("maps/" + str);
        }
    }

    @Override
    public com.yandex.mobile.ads.exo.drm.m_2 a(java.util.UUID uuid) {
        return com.yandex.mobile.ads.exo.drm.n_2.d(uuid);
    }

    /**
     * obj must be an exo.drm f_2.a_2; any other non-null type throws ClassCastException.
     */
    @Override
    public void accept(Object obj) {
        ((com.yandex.mobile.ads.exo.drm.f_2.a_2) obj).a();
    }

    @Override
    public void cancel() {
        com.yandex.div.core.histogram.CpuUsageHistogramReporter.NoOp.a();
    }

    @Override
    public void finish(boolean z) {
        // Only 11 routes to the image preloader's handler; every other value goes to
        // DivPreloaderKt.
        switch (c) {
            case 11:
                com.yandex.div.core.view2.DivImagePreloaderKt.a(z);
                break;
            default:
                com.yandex.div.core.view2.DivPreloaderKt.a(z);
                break;
        }
    }

    @Override
    public com.yandex.div.view.tabs.ViewPagerFixedSizeLayout.HeightCalculator getCardHeightCalculator(android.view.ViewGroup viewGroup, com.yandex.div.view.tabs.HeightCalculatorFactory.MeasureTabHeightFn measureTabHeightFn, com.yandex.div.view.tabs.HeightCalculatorFactory.GetTabCountFn getTabCountFn) {
        // Only 13 yields DynamicCardHeightCalculator; every other value yields
        // MaxCardHeightCalculator with the same arguments.
        switch (c) {
            case 13:
                return new com.yandex.div.view.tabs.DynamicCardHeightCalculator(viewGroup, measureTabHeightFn, getTabCountFn);
            default:
                return new com.yandex.div.view.tabs.MaxCardHeightCalculator(viewGroup, measureTabHeightFn, getTabCountFn);
        }
    }

    @Override
    public int getLogCardScrollSignificantThreshold() {
        return com.yandex.div.core.o_2.a(this);
    }

    @Override
    public void invoke(Object obj) {
        // the float argument is not used; each branch only reads a static field
        switch (c) {
            case 0: {
                // Each cast still throws ClassCastException if obj is non-null and not a Float.
                Float it = (Float) obj;
                int i = EditProfilePopup.INITIAL_STATE;
                break;
            }
            case 1: {
                Float it = (Float) obj;
                int value = CompensationPopup.defaultValue;
                break;
            }
            default: {
                Float it = (Float) obj;
                int i = SliderPopup.INITIAL_STATE;
                break;
            }
        }
    }

    @Override
    public boolean isContextMenuEnabled() {
        return com.yandex.div.core.o_2.b();
    }

    @Override
    public boolean isValid(Object obj) {
        // Cases 0 and 1 need a Double, 2 to 13 an Integer, and 14 upward a String. The default
        // covers negatives and anything above 28.
        switch (c) {
            case 0:
                return com.yandex.div2.DivFadeTransitionTemplate.d((Double) obj);
            case 1:
                return com.yandex.div2.DivFadeTransitionTemplate.c((Double) obj);
            case 2:
                return com.yandex.div2.DivFadeTransitionTemplate.f((Integer) obj);
            case 3:
                return com.yandex.div2.DivFadeTransitionTemplate.a((Integer) obj);
            case 4:
                return com.yandex.div2.DivFadeTransitionTemplate.b((Integer) obj);
            case 5:
                return com.yandex.div2.DivFadeTransitionTemplate.e((Integer) obj);
            case 6:
                return com.yandex.div2.DivFixedCount.b((Integer) obj);
            case 7:
                return com.yandex.div2.DivFixedCount.a((Integer) obj);
            case 8:
                return com.yandex.div2.DivFixedCountTemplate.b((Integer) obj);
            case 9:
                return com.yandex.div2.DivFixedCountTemplate.a((Integer) obj);
            case 10:
                return com.yandex.div2.DivFixedSize.a((Integer) obj);
            case 11:
                return com.yandex.div2.DivFixedSize.b((Integer) obj);
            case 12:
                return com.yandex.div2.DivFixedSizeTemplate.b((Integer) obj);
            case 13:
                return com.yandex.div2.DivFixedSizeTemplate.a((Integer) obj);
            case 14:
                return com.yandex.div2.DivFocus.NextFocusIds.f((String) obj);
            case 15:
                return com.yandex.div2.DivFocus.NextFocusIds.b((String) obj);
            case 16:
                return com.yandex.div2.DivFocus.NextFocusIds.c((String) obj);
            case 17:
                return com.yandex.div2.DivFocus.NextFocusIds.i((String) obj);
            case 18:
                return com.yandex.div2.DivFocus.NextFocusIds.e((String) obj);
            case 19:
                return com.yandex.div2.DivFocus.NextFocusIds.g((String) obj);
            case 20:
                return com.yandex.div2.DivFocus.NextFocusIds.a((String) obj);
            case 21:
                return com.yandex.div2.DivFocus.NextFocusIds.j((String) obj);
            case 22:
                return com.yandex.div2.DivFocus.NextFocusIds.d((String) obj);
            case 23:
                return com.yandex.div2.DivFocus.NextFocusIds.h((String) obj);
            case 24:
                return com.yandex.div2.DivFocusTemplate.NextFocusIdsTemplate.c((String) obj);
            case 25:
                return com.yandex.div2.DivFocusTemplate.NextFocusIdsTemplate.i((String) obj);
            case 26:
                return com.yandex.div2.DivFocusTemplate.NextFocusIdsTemplate.d((String) obj);
            case 27:
                return com.yandex.div2.DivFocusTemplate.NextFocusIdsTemplate.j((String) obj);
            case 28:
                return com.yandex.div2.DivFocusTemplate.NextFocusIdsTemplate.h((String) obj);
            default:
                return com.yandex.div2.DivFocusTemplate.NextFocusIdsTemplate.b((String) obj);
        }
    }

    @Override
    public void release() {
        com.yandex.mobile.ads.exo.drm.v.a();
    }

    @Override
    public boolean report(String str) {
        // Only 15 selects filter b; all other values, including negatives, use filter a.
        switch (c) {
            case 15:
                return com.yandex.div.histogram.HistogramFilter.Companion.b(str);
            default:
                return com.yandex.div.histogram.HistogramFilter.Companion.a(str);
        }
    }
}
