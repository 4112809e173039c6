/*
 * Builds a fixed-size shop. The catalog's non-exclusive, affordable items are split into two
 * ordered sets, titled items and coin packages, and a set number is taken from the start of each.
 * Coin packages are laid out first, then two titled offers, each centred across the parent and
 * added at zero scale. The coin slots are always reversed, while the titled slots are reversed
 * only before the first purchase.
 */
package widgets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.Iterator;
import java.util.TreeSet;

import app.assets.Assets;
import com.zentafen.three.game.GameMain;
import app.gamecore.Wallet;
import layout.LongFormatter;
import app.shop.PendingCallback;
import app.scene.effects.BaseGroup;
import app.scene.effects.TypedGroup;
import shop.ShopCatalog;
import shop.ShopItem;
import app.text.Label2;

public final class ShopSlotList extends BaseGroup {

    public static final int startIndex = 0;
    public TreeSet<ShopItem> specialItems;
    public TreeSet<ShopItem> regularItems;
    public boolean firstBuy;

    public ShopSlotList(Group parent) {
        this.setTransform(false);

        ShopItem [] specialSlots;
        ShopItem [] slots;

        ShopCatalog.refresh();
        firstBuy = ShopCatalog.prefs.getBoolean("first.buy", false);
        // Both sets are ordered by the comparator passed in. A TreeSet keeps only one of any items
        // the comparator judges equal.
        specialItems = new TreeSet<>(new com.applovin.exoplayer2.g.f.e(9));
        regularItems = new TreeSet<>(new com.applovin.exoplayer2.g.f.e(10));

        int datas;

        {
            ShopCatalog.refresh();
            Iterator<ShopItem> iterator = ShopCatalog.items.iterator();

            while (iterator.hasNext()) {
                ShopItem item = iterator.next();
                if (!item.exclusive) {
                    // This is the same filter as ShopItemList: with a pending callback, an item
                    // stays only when its coins plus the wallet's coins reach the callback's flags
                    // value.
                    if (PendingCallback.hasCallback()) {
                        int cost = PendingCallback.getInstance().flags;
                        if (cost > item.coins + Wallet.getOrInitCoins()) {
                            continue;
                        }
                    }

                    if (item.hasTitle) {
                        specialItems.add(item);
                    } else {
                        regularItems.add(item);
                    }
                }
            }

            specialSlots = new ShopItem[2];
            // first throws NoSuchElementException on an empty set, so at least one titled item
            // must pass the filter.
            specialSlots[0] = specialItems.first();
            // High-density screens get one more coin package slot.
            datas = (Assets.getDensity() * 2.0f > 100) ? 1 : 0;

            for (int i = 1; i < specialSlots.length; i++) {
                // higher returns the next item in set order, or null once the set runs out, which
                // leaves any later slots null.
                specialSlots[i] = specialItems.higher(specialSlots[i - 1]);
            }
        }

        {
            // There are 2 coin slots, plus 1 with the profile's extra slot, plus datas; with both
            // extras this gives 4 slots.
            slots = new ShopItem[(GameMain.getProfile().hasExtraSlot() ? 1 : 0) + 2 + datas];
            slots[0] = regularItems.first();
            for (int i = 1; i < slots.length; i++) {
                slots[i] = regularItems.higher(slots[i - 1]);
            }

            // Swapping mirrored pairs up to half the length reverses the array. For example, [a,
            // b, c] becomes [c, b, a] after one swap, so the last item in set order is laid out
            // first.
            for (int i = 0; i < slots.length / 2; i++) {
                ShopItem tmp = slots[i];
                slots[i] = slots[slots.length - i - 1];
                slots[slots.length - i - 1] = tmp;
            }

            // Titled offers are reversed only before the first purchase; after it they stay in set
            // order.
            if (!firstBuy) {
                for (int i = 0; i < specialSlots.length / 2; i++) {
                    ShopItem tmp = specialSlots[i];
                    specialSlots[i] = specialSlots[specialSlots.length - i - 1];
                    specialSlots[specialSlots.length - i - 1] = tmp;
                }
            }
        }

        float dpi = 1;
        float y = dpi * 0;
        for (ShopItem item : slots) {
            Actor shopItem = new CoinPackageItem(item);
            shopItem.setX(parent.getWidth() / 2.0f - shopItem.getWidth() / 2.0f);
            shopItem.setY(y);
            shopItem.setScale(0.0f);
            this.addActor(shopItem);
            y = LongFormatter.nextY(dpi, 5, shopItem.getHeight(), y);
        }

        for (ShopItem item : specialSlots) {
            Actor shopItem = new TypedGroup(item);
            shopItem.setX(parent.getWidth() / 2.0f - shopItem.getWidth() / 2.0f);
            shopItem.setY(y);
            shopItem.setScale(0.0f);
            this.addActor(shopItem);
            y = LongFormatter.nextY(5, dpi, shopItem.getHeight(), y);
        }

        // The bottom margin is 5 with the extra slot and 24 without.
        this.setHeight(y + (GameMain.getProfile().hasExtraSlot() ? dpi * 5 : dpi * 24));
        this.setWidth(parent.getWidth());
    }

    @Override
    public final void draw (Batch batch, float parentAlpha) {
        // As in ShopItemList, the "ShopItemComp" label layer is drawn after all children.
        super.draw(batch, parentAlpha);
        Label2.drawLayer(batch, "ShopItemComp");
    }

}
