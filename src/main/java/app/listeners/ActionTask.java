/*
 * Runs one of five deferred jobs chosen by `kind`, using `first` and `second` as the job's two
 * inputs after casting them to the types that job expects. The jobs are: ad SDK startup, a billing
 * toast, crediting an in-app purchase, building a room player's texture, and building a reward
 * slot's texture. The caller must pair each kind with objects of the matching types, or `run`
 * throws ClassCastException. A kind with no case does nothing. The libGDX cases create Textures,
 * which upload to OpenGL, so libGDX needs them run on the thread that owns the GL context.
 */
package app.listeners;

import android.widget.Toast;

import app.ads2.AdController;
import app.ads2.SdkReadyListener;
import billing.BillingManager;
import shop.ShopItem;
import app.gamecore.Wallet;
import billing.PurchaseFlowListener;
import app.tournament.RoomPlayer;
import analytics.AnalyticsManager;

import com.applovin.sdk.AppLovinSdk;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.zentafen.three.game.AndroidLauncher;

public final class ActionTask implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public ActionTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Library-only cases (SDK internals) are not part of this program.
            case 1:
                final AdController controller = (AdController) first;
                final AndroidLauncher launcher = (AndroidLauncher) second;

                // The mediation provider is set on the SDK instance before `initializeSdk`, so it
                // is in place when initialization starts; SdkReadyListener receives the controller
                // for when the SDK reports ready.
                AppLovinSdk.getInstance(launcher).setMediationProvider("max");
                AppLovinSdk.initializeSdk(launcher, new SdkReadyListener(controller));

                // The banner is created and ads are requested right after init is started, then
                // the banner is hidden, so it exists but stays invisible until something shows it.
                controller.createBanner();
                controller.loadAds();
                controller.setBannerVisible(false);
                break;
            case 2:
                final BillingManager manager = (BillingManager) first;
                final String message = (String) second;

                // The application context rather than the launcher is used for the toast;
                // LENGTH_LONG keeps the billing message up longer.
                Toast.makeText(manager.launcher.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                break;
            case 3:
                final BillingManager billingManager = (BillingManager) first;
                final ShopItem item = (ShopItem) second;

                // The wallet is credited whether or not a callback is registered, so a purchase
                // with no listener still pays out.
                Wallet.processIapPurchase(item);
                final PurchaseFlowListener.PurchaseFlowCallback callback = billingManager.callback;
                if (callback != null) {
                    callback.onPurchased(item);
                    // The callback is cleared after one call, so a second delivery of the same
                    // task credits the wallet again but does not notify the listener again.
                    billingManager.callback = null;
                }
                break;
            case 4:
                final PixmapTextureData data = (PixmapTextureData) first;
                final RoomPlayer player = (RoomPlayer) second;

                Texture texture = new Texture(data);
                // The same mipmap filter is used for minification and magnification; `loading` is
                // cleared only after the region is assigned, so a reader that sees it false also
                // sees the new region.
                final Texture.TextureFilter filter = Texture.TextureFilter.MipMapLinearLinear;
                texture.setFilter(filter, filter);
                player.textureRegion = new TextureRegion(texture);
                player.loading = false;
                break;
            case 5:
                final AnalyticsManager.RewardSlot slot2 = (AnalyticsManager.RewardSlot) first;
                final TextureData data2 = (TextureData) second;

                // The guard skips building a texture if one is already loaded or the slot was
                // disposed; without it a repeat task would create a second Texture, or one would
                // be made for a dead slot.
                if (!slot2.loaded && !slot2.disposed) {
                    slot2.texture = new Texture(data2);
                    final Texture.TextureFilter filter2 = Texture.TextureFilter.Linear;
                    slot2.texture.setFilter(filter2, filter2);
                    slot2.loaded = true;
                }
                break;
        }
    }
}
