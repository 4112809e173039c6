/*
 * Builds the vertical list of shop offers from ShopCatalog.items, centring each entry across the
 * parent's width and adding it at zero scale. Exclusive items are skipped, and while a pending
 * callback exists, items that cannot cover its amount are skipped too. Before the first purchase,
 * entries follow catalog order, with titled items as TypedGroup and the rest as CoinPackageItem.
 * The final height adds a bottom margin that depends on the profile's extra slot.
 */
package widgets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.Iterator;

import com.zentafen.three.game.GameMain;
import app.gamecore.Wallet;
import layout.LongFormatter;
import app.shop.PendingCallback;
import app.scene.effects.BaseGroup;
import app.scene.effects.TypedGroup;
import shop.ShopCatalog;
import shop.ShopItem;
import app.text.Label2;

public final class ShopItemList extends BaseGroup {

    public ShopItemList(Group parent, float startY) {
        // With transform off, the list draws without its own matrix, so rotation or scale set on
        // the list itself is not applied.
        setTransform(false);

        ShopCatalog.refresh();
        // "first.buy" defaults to false, so a missing preference takes the catalog-order branch.
        boolean firstBuy = ShopCatalog.prefs.getBoolean("first.buy", false);
        float dpi = 1;

        // The first entry sits 20 units above startY. Each following y comes from
        // LongFormatter.nextY with the previous entry's height.
        float y = startY + 20 * dpi;

        if (!firstBuy) {
            ShopCatalog.refresh();
            Iterator<ShopItem> iterator = ShopCatalog.items.iterator();

            while (iterator.hasNext()) {
                ShopItem item = iterator.next();
                if (!item.exclusive) {
                    // The callback's flags value acts as a coin cost: an item is kept only when
                    // its coins plus the wallet's coins reach it. For example, with a cost of 500
                    // and 200 coins held, packages under 300 coins are skipped.
                    if (PendingCallback.hasCallback()) {
                        int cost = PendingCallback.getInstance().flags;
                        if (cost > item.coins + Wallet.getOrInitCoins()) {
                            continue;
                        }
                    }

                    Actor shopItem;
                    if (item.hasTitle) {
                        shopItem = new TypedGroup(item);
                    } else {
                        shopItem = new CoinPackageItem(item);
                    }

                    shopItem.setX(parent.getWidth() / 2.0F - shopItem.getWidth() / 2.0F);
                    shopItem.setY(y);
                    // Entries are added at zero scale; nothing in this class scales them back up.
                    shopItem.setScale(0.0F);
                    this.addActor(shopItem);
                    y = LongFormatter.nextY(2.0F, dpi, shopItem.getHeight(), y);
                }
            }
        } else {
            // After the first purchase, coin packages come first and titled offers follow in reverse order.
            ShopCatalog.refresh();
            Iterator<ShopItem> iterator = ShopCatalog.items.iterator();

            while (iterator.hasNext()) {
                ShopItem item = iterator.next();
                if (!item.exclusive) {
                    if (PendingCallback.hasCallback()) {
                        int cost = PendingCallback.getInstance().flags;
                        if (cost > item.coins + Wallet.getOrInitCoins()) {
                            continue;
                        }
                    }

                    if (!item.hasTitle) {
                        Actor shopItem = new CoinPackageItem(item);
                        shopItem.setX(parent.getWidth() / 2.0F - shopItem.getWidth() / 2.0F);
                        shopItem.setY(y);
                        shopItem.setScale(0.0F);
                        this.addActor(shopItem);
                        y = LongFormatter.nextY(2.0F, dpi, shopItem.getHeight(), y);
                    }
                }
            }

            ShopCatalog.refresh();
            // The first pass added only coin packages, and this pass adds only titled items, so
            // each kept item appears once.
            Iterator<ShopItem> descending = ShopCatalog.items.descendingIterator();

            while (descending.hasNext()) {
                ShopItem item = descending.next();
                if (!item.exclusive) {
                    if (PendingCallback.hasCallback()) {
                        int cost = PendingCallback.getInstance().flags;
                        if (cost > item.coins + Wallet.getOrInitCoins()) {
                            continue;
                        }
                    }

                    if (item.hasTitle) {
                        Actor shopItem;
                        shopItem = new TypedGroup(item);
                        shopItem.setX(parent.getWidth() / 2.0F - shopItem.getWidth() / 2.0F);
                        shopItem.setY(y);
                        shopItem.setScale(0.0F);
                        this.addActor(shopItem);
                        y = LongFormatter.nextY(2.0F, dpi, shopItem.getHeight(), y);
                    }
                }
            }
        }

        // The bottom margin is 28 with the profile's extra slot and 22 without, added to the y
        // that follows the last entry.
        this.setHeight(y + (GameMain.getProfile().hasExtraSlot() ? 28.0F : 22.0F));
        this.setWidth(parent.getWidth());
    }

    @Override
    public final void draw (Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Label2.drawLayer(batch, "ShopItemComp");
    }

}
