/*
 * Turns each SKU detail in a posted map into a display price and a currency code, and stores both
 * in the shop preferences and on the matching catalog item.
 */
package billing;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.SkuDetails;

import java.util.Map;

import util.LongFormatter;
import shop.ShopCatalog;
import shop.ShopItem;

public final class SkuPriceObserver implements Observer {

    @SuppressWarnings("unchecked")
    @Override
    public final void onChanged(Object o) {
        for (SkuDetails d : ((Map<String, SkuDetails>) o).values()) {
            // price from micros, with trailing zeros of the fraction trimmed: 1050000 gives "1.05"
            long whole = d.getPriceAmountMicros() / 1000000L;
            long fract = d.getPriceAmountMicros() % 1000000L;
            // Padding to six digits keeps the leading zeros of the fraction: micros 50000 pad to
            // 050000 and trim to 05; unpadded, they would trim to 5.
            String fractStr = String.format(java.util.Locale.ROOT, "%06d", fract).replaceAll("0*$", "");

            String _price;
            // A whole amount such as 2000000 micros gives fract 0 and goes through
            // LongFormatter.format with whole 2 instead.
            if (fract != 0) {
                _price = whole + "." + fractStr;
            } else {
                _price = LongFormatter.format("", whole);
            }
            String productId = d.getSku();
            String _currency = d.getPriceCurrencyCode();
            // Locked on ShopCatalog.class while the catalog is refreshed and searched. Only the
            // first item with this product id is updated, and both preference writes flush at
            // once.
            synchronized (ShopCatalog.class) {
                ShopCatalog.refresh();
                for (ShopItem item : ShopCatalog.items) {
                    if (item.id.equals(productId)) {
                        ShopCatalog.prefs.putString(productId, _price).flush();
                        ShopCatalog.prefs.putString(productId + "_currency", _currency).flush();
                        item.price = _price;
                        item.currency = _currency;
                        break;
                    }
                }
            }
        }
    }
}
