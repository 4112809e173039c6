/*
 * Checks that addRewards(0.3f, 3) adds seven booster rewards of 3 each and a weight of 0.3 / 21,
 * which is 0.3 over seven times three.
 */
package shop;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShopItemTest {

  @Test
  public void boosterPackGrantsEachOfTheSevenBoostersAndSpreadsItsWeight() {
    ShopItem.ShopItemBuilder builder = new ShopItem.ShopItemBuilder();
    builder.addRewards(0.3f, 3);

    assertEquals(7, builder.item.rewards.size());
    assertEquals(3, builder.item.rewards.get("HAMMER_ID"));
    assertEquals(0.3f / 21f, builder.item.weight, 1e-6f);
    assertEquals("shop_item_cont", builder.item.icon);
  }
}
