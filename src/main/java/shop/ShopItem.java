/*
 * Holds a mutable shop entry: coins, multiplier, price strings, badge data and a reward map from
 * id to count. Its nested builder sets the default icon and an empty TreeMap, so rewards iterate
 * in key order.
 */
package shop;

import java.util.TreeMap;

public final class ShopItem
{
  public String badge;

  public String badgeLabel;

  public float bonusRatio;

  public int coins;

  public String currency;

  public float discountRatio;

  public boolean exclusive;

  public boolean hasTitle;

  public String icon;

  public String id;

  public float multiplier;

  public String price;

  /**
   * Raw map from reward id string to an Integer count.
   */
  public TreeMap rewards;

  public String titleKey;

  public boolean visible;

  public float weight;

  public static final class ShopItemBuilder
  {
    public ShopItem item = new ShopItem();

    public ShopItemBuilder()
    {
      this.item.icon = "shop_item_cont";
      this.item.rewards = new TreeMap();
    }

    // Grants the same count of each of the seven boosters; weight is spread over them.
    public final void addRewards(float paramFloat, int paramInt)
    {
      this.item.rewards.put("ARROW_ID", Integer.valueOf(paramInt));
      this.item.rewards.put("DYNAMITE_ID", Integer.valueOf(paramInt));
      this.item.rewards.put("HAMMER_ID", Integer.valueOf(paramInt));
      this.item.rewards.put("HYPER_ID", Integer.valueOf(paramInt));
      this.item.rewards.put("LIGHTENING_ID", Integer.valueOf(paramInt));
      this.item.rewards.put("SHUFFLE_ID", Integer.valueOf(paramInt));
      this.item.rewards.put("ROCKET_ID", Integer.valueOf(paramInt));
      // Count 6 gives 0.2 / (6 × 7) ≈ 0.00476. A count of 0 makes the divisor 0, and float
      // division then yields infinity or NaN.
      this.item.weight = paramFloat / (paramInt * 7.0f);
    }

    public final void setTitle(String paramString)
    {
      this.item.titleKey = paramString;
      this.item.hasTitle = true;
    }

    public final void setAmountAndRate(float paramFloat, int paramInt)
    {
      this.item.coins = paramInt;
      this.item.multiplier = paramFloat;
    }
  }
}
