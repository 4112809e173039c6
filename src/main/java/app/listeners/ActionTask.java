package app.listeners;

import android.content.Context;
import android.widget.Toast;

import app.ads2.AdController;
import app.ads2.SdkReadyListener;
import billing.BillingManager;
import shop.ShopItem;
import app.gamecore.Wallet;
import purchases.PurchaseFlowListener;
import room.RoomPlayer;
import analytics.AnalyticsManager;

import com.applovin.sdk.AppLovinSdk;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.zentafen.three.game.AndroidLauncher;
import com.my.target.y4;
import com.yandex.div.core.expression.variables.GlobalVariableController;
import com.yandex.div.data.Variable;
import com.yandex.mobile.ads.common.AdImpressionData;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.impl.p2_2;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.SliderAd;
import com.yandex.mobile.ads.nativeads.t_2;
import com.yandex.mobile.ads.rewarded.RewardedAd;

import java.util.List;

/**
 * Runs one deferred action chosen by kind. first and second must be the types cast for that kind.
 */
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
            case 0: y4.a((y4) first, (Context) second); break;
            case 1:
                final AdController controller = (AdController) first;
                final AndroidLauncher launcher = (AndroidLauncher) second;

                // As in DispatchTask, the provider is set before initializeSdk.
                AppLovinSdk.getInstance(launcher).setMediationProvider("max");
                AppLovinSdk.initializeSdk(launcher, new SdkReadyListener(controller));

                // The banner is created and ads are requested at once, without waiting for
                // SdkReadyListener. The banner then starts hidden.
                controller.createBanner();
                controller.loadAds();
                controller.setBannerVisible(false);
                break;
            case 2:
                final BillingManager manager = (BillingManager) first;
                final String message = (String) second;

                // Uses the application context, so the toast holds no reference to the launcher
                // activity.
                Toast.makeText(manager.launcher.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                break;
            case 3:
                final BillingManager billingManager = (BillingManager) first;
                final ShopItem item = (ShopItem) second;

                // The purchase is credited first, whether or not a flow callback is waiting.
                Wallet.processIapPurchase(item);
                final PurchaseFlowListener.PurchaseFlowCallback callback = billingManager.callback;
                if (callback != null) {
                    callback.onPurchased(item);
                    // The callback is cleared after one delivery. A later purchase is still
                    // credited, but nothing reports it until a new callback is set.
                    billingManager.callback = null;
                }
                break;
            case 4:
                final PixmapTextureData data = (PixmapTextureData) first;
                final RoomPlayer player = (RoomPlayer) second;

                // libGDX textures need the GL context, so this task must run on the render thread.
                Texture texture = new Texture(data);
                final Texture.TextureFilter filter = Texture.TextureFilter.MipMapLinearLinear;
                texture.setFilter(filter, filter);
                player.textureRegion = new TextureRegion(texture);
                // loading turns false only after textureRegion has been assigned.
                player.loading = false;
                break;
            case 5:
                final AnalyticsManager.RewardSlot slot2 = (AnalyticsManager.RewardSlot) first;
                final TextureData data2 = (TextureData) second;

                // Skips the upload for a slot already loaded or disposed. A late task therefore
                // neither refills a disposed slot nor creates a second texture.
                if (!slot2.loaded && !slot2.disposed) {
                    slot2.texture = new Texture(data2);
                    final Texture.TextureFilter filter2 = Texture.TextureFilter.Linear;
                    slot2.texture.setFilter(filter2, filter2);
                    slot2.loaded = true;
                }
                break;
            case 6: GlobalVariableController.a((GlobalVariableController) first, (Variable[]) second); break;
            case 7:
                com.yandex.mobile.ads.banner.d_2.b((com.yandex.mobile.ads.banner.d_2) first, (AdRequestError) second); break;
            case 8: com.yandex.mobile.ads.banner.d_2.d((com.yandex.mobile.ads.banner.d_2) first, (AdImpressionData) second); break;
            case 9: com.yandex.mobile.ads.banner.g_2.a((com.yandex.mobile.ads.banner.g_2) first, (AdRequest) second); break;
            case 10: InterstitialAd.a((InterstitialAd) first, (AdRequest) second); break;
            case 11: t_2.b((p2_2) first, (t_2) second); break;
            case 12: t_2.e((t_2) first, (List) second); break;
            case 13: t_2.d((t_2) first, (SliderAd) second); break;
            case 14: t_2.c((t_2) first, (NativeAd) second); break;
            // Kind 15 and every unlisted value end up here.
            default: RewardedAd.b((RewardedAd) first, (AdRequest) second); break;
        }
    }
}
