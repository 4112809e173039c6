package com.yandex.div2;

import functions.ValueFunction;
import popup.CompensationPopup;
import popup.EditProfilePopup;
import app.screens2.GameSwiper;
import app.screens2.PageFactory;
import app.screens2.SwipePage;
import app.screens2.VictoryPage;

/*
 * Implements several callback interfaces at once; the value of c
 * decides which branch runs in the methods that switch on it.
 */
public final class f_2
        implements ValueFunction,
                com.android.billingclient.api.ConsumeResponseListener,
                com.badlogic.gdx.assets.loaders.FileHandleResolver,
                PageFactory {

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
        Boolean enabled = GameSwiper.slideActiveCache;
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

    // Library-only cases (SDK internals) are not part of this program.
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
                int i = EditProfilePopup.INITIAL_STATE;
                break;
            }
        }
    }
}
