/*
 * Builds a fixed catalog of fourteen purchasable packages and keeps it in a static map keyed by
 * package key. The first call to getPackage or loadPackages fills the map, and later calls reuse
 * it. Each package gets a price amount read from the "coins.package.prefs" preferences, with a
 * built-in default when no value is stored. Each package also gets a list of reward triples:
 * reward id, count, and a float share of that amount. Because the map is built only once, stored
 * amounts changed after the first load are not re-read.
 */
package shop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import util.Triple;

import java.util.HashMap;
import java.util.LinkedList;

public final class PackageCatalog
{
  /**
   * Raw map from package key string to PackageInfo. It stays null until loadPackages runs, and the
   * null check there is the only marker that loading has happened.
   */
  public static HashMap packages;

  /**
   * Plain mutable record for one package. loadPackages fills every field, and callers read the
   * instance directly from the shared map.
   */
  public static final class PackageInfo
  {
    /**
     * Price amount read from preferences under the same string as key. The reward shares below are
     * computed from this value.
     */
    public int amount;

    public String descKey;

    public String key;

    /**
     * Each Triple holds a reward id, a count and a float value. In every entry the float values of
     * a package add up to about its amount, because the amount is split evenly across the list.
     */
    public LinkedList<Triple<String, Integer, Float>> rewards;

    public String titleKey;
  }

  /**
   * Loads the catalog first if needed, so callers never see a null map. Returns null for any key
   * that was not registered in loadPackages.
   */
  public static PackageInfo getPackage(String paramString)
  {
    loadPackages();
    return (PackageInfo)packages.get(paramString);
  }

  /**
   * Builds the fourteen PackageInfo objects and registers each under its key. Nothing happens when
   * the map already exists, so repeated calls cost only the null check.
   */
  public static void loadPackages()
  {
    // The non-null map acts as the loaded flag. Assigning it before filling means a second caller
    // during loading would see a partly filled map.
    if (packages == null)
    {
      packages = new HashMap();
      // All amounts come from this one preferences store. Each entry's preference key equals its
      // package key, so a stored integer overrides the default given in the getInteger call.
      Preferences preferences = Gdx.app.getPreferences("coins.package.prefs");
      PackageInfo packageInfo = new PackageInfo();
      packageInfo.key = "package.rocket";
      packageInfo.titleKey = "wooden_popup_rocket_title";
      packageInfo.descKey = "wooden_popup_rocket_desc";
      // With no stored value, the amount is 400.
      packageInfo.amount = preferences.getInteger("package.rocket", 400);
      packageInfo.rewards = new LinkedList();
      // Float division keeps the fraction. Amount 400 gives a share of 400 / 3.0f ≈ 133.33, where
      // integer division would give 133.
      packageInfo.rewards.add(new Triple("ROCKET_ID", Integer.valueOf(3), Float.valueOf(packageInfo.amount / 3.0f)));
      PackageInfo packageInfo2 = new PackageInfo();
      packageInfo2.key = "package.arrow";
      packageInfo2.titleKey = "wooden_popup_arrow_title";
      packageInfo2.descKey = "wooden_popup_arrow_desc";
      packageInfo2.amount = preferences.getInteger("package.arrow", 400);
      packageInfo2.rewards = new LinkedList();
      packageInfo2.rewards.add(new Triple("ARROW_ID", Integer.valueOf(3), Float.valueOf(packageInfo2.amount / 3.0f)));
      PackageInfo packageInfo3 = new PackageInfo();
      packageInfo3.key = "package.hammer";
      packageInfo3.titleKey = "wooden_popup_hammer_title";
      packageInfo3.descKey = "wooden_popup_hammer_desc";
      packageInfo3.amount = preferences.getInteger("package.hammer", 200);
      packageInfo3.rewards = new LinkedList();
      packageInfo3.rewards.add(new Triple("HAMMER_ID", Integer.valueOf(3), Float.valueOf(packageInfo3.amount / 3.0f)));
      PackageInfo packageInfo4 = new PackageInfo();
      packageInfo4.key = "package.shuffle";
      packageInfo4.titleKey = "wooden_popup_shuffle_title";
      packageInfo4.descKey = "wooden_popup_shuffle_desc";
      packageInfo4.amount = preferences.getInteger("package.shuffle", 100);
      packageInfo4.rewards = new LinkedList();
      packageInfo4.rewards.add(new Triple("SHUFFLE_ID", Integer.valueOf(3), Float.valueOf(packageInfo4.amount / 3.0f)));
      PackageInfo packageInfo5 = new PackageInfo();
      packageInfo5.key = "package.dynamite";
      packageInfo5.titleKey = "wooden_popup_dynamic_title";
      packageInfo5.descKey = "wooden_popup_dynamic_desc";
      packageInfo5.amount = preferences.getInteger("package.dynamite", 100);
      packageInfo5.rewards = new LinkedList();
      packageInfo5.rewards.add(new Triple("DYNAMITE_ID", Integer.valueOf(3), Float.valueOf(packageInfo5.amount / 3.0f)));
      PackageInfo packageInfo6 = new PackageInfo();
      packageInfo6.key = "package.lightening";
      packageInfo6.titleKey = "wooden_popup_lightening_title";
      packageInfo6.descKey = "wooden_popup_lightening_desc";
      packageInfo6.amount = preferences.getInteger("package.lightening", 100);
      packageInfo6.rewards = new LinkedList();
      packageInfo6.rewards.add(new Triple("LIGHTENING_ID", Integer.valueOf(3), Float.valueOf(packageInfo6.amount / 3.0f)));
      PackageInfo packageInfo7 = new PackageInfo();
      packageInfo7.key = "package.hyper";
      packageInfo7.titleKey = "wooden_popup_super_jewel_title";
      packageInfo7.descKey = "wooden_popup_super_jewel_desc";
      packageInfo7.amount = preferences.getInteger("package.hyper", 150);
      packageInfo7.rewards = new LinkedList();
      packageInfo7.rewards.add(new Triple("HYPER_ID", Integer.valueOf(3), Float.valueOf(packageInfo7.amount / 3.0f)));
      PackageInfo packageInfo8 = new PackageInfo();
      packageInfo8.key = "package.moves.1";
      packageInfo8.titleKey = "wooden_popup_out_of_moves_1";
      packageInfo8.descKey = "";
      packageInfo8.amount = preferences.getInteger("package.moves.1", 50);
      packageInfo8.rewards = new LinkedList();
      // A single reward takes the whole amount as its share. The default 50 gives 50.0.
      packageInfo8.rewards.add(new Triple("MOVES_5_ID", Integer.valueOf(1), Float.valueOf(packageInfo8.amount)));
      PackageInfo packageInfo9 = new PackageInfo();
      packageInfo9.key = "package.moves.2";
      packageInfo9.titleKey = "wooden_popup_out_of_moves_2";
      packageInfo9.descKey = "";
      packageInfo9.amount = preferences.getInteger("package.moves.2", 100);
      packageInfo9.rewards = new LinkedList();
      // Two rewards split the amount in half. The default 100 gives 50.0 to each.
      packageInfo9.rewards.add(new Triple("MOVES_5_ID", Integer.valueOf(1), Float.valueOf(packageInfo9.amount / 2.0f)));
      packageInfo9.rewards.add(new Triple("DYNAMITE_ID", Integer.valueOf(1), Float.valueOf(packageInfo9.amount / 2.0f)));
      PackageInfo packageInfo10 = new PackageInfo();
      packageInfo10.key = "package.moves.3";
      packageInfo10.titleKey = "wooden_popup_out_of_moves_3";
      packageInfo10.descKey = "";
      packageInfo10.amount = preferences.getInteger("package.moves.3", 150);
      packageInfo10.rewards = new LinkedList();
      // Three rewards split the amount in thirds. The default 150 gives 50.0 to each.
      packageInfo10.rewards.add(new Triple("MOVES_5_ID", Integer.valueOf(1), Float.valueOf(packageInfo10.amount / 3.0f)));
      packageInfo10.rewards.add(new Triple("DYNAMITE_ID", Integer.valueOf(1), Float.valueOf(packageInfo10.amount / 3.0f)));
      packageInfo10.rewards.add(new Triple("LIGHTENING_ID", Integer.valueOf(1), Float.valueOf(packageInfo10.amount / 3.0f)));
      PackageInfo packageInfo11 = new PackageInfo();
      packageInfo11.key = "package.moves.4";
      packageInfo11.titleKey = "wooden_popup_out_of_moves_4";
      packageInfo11.descKey = "";
      packageInfo11.amount = preferences.getInteger("package.moves.4", 350);
      packageInfo11.rewards = new LinkedList();
      // Each share here is a fixed float literal rather than a value computed from amount. A
      // stored preference for "package.moves.4" changes amount but leaves these three shares as
      // they are.
      packageInfo11.rewards.add(new Triple("MOVES_5_ID", Integer.valueOf(1), Float.valueOf(116.666664F)));
      packageInfo11.rewards.add(new Triple("DYNAMITE_ID", Integer.valueOf(1), Float.valueOf(116.666664F)));
      packageInfo11.rewards.add(new Triple("LIGHTENING_ID", Integer.valueOf(1), Float.valueOf(116.666664F)));
      PackageInfo packageInfo12 = new PackageInfo();
      packageInfo12.key = "package.exit.1";
      packageInfo12.titleKey = "wooden_popup_exit_1";
      packageInfo12.descKey = "";
      packageInfo12.amount = preferences.getInteger("package.exit.1", 100);
      packageInfo12.rewards = new LinkedList();
      // The default 100 splits into 50.0 for each of the two rewards.
      packageInfo12.rewards.add(new Triple("HYPER_ID", Integer.valueOf(1), Float.valueOf(packageInfo12.amount / 2.0f)));
      packageInfo12.rewards.add(new Triple("LIGHTENING_ID", Integer.valueOf(1), Float.valueOf(packageInfo12.amount / 2.0f)));
      PackageInfo packageInfo13 = new PackageInfo();
      packageInfo13.key = "package.exit.2";
      packageInfo13.titleKey = "wooden_popup_exit_2";
      packageInfo13.descKey = "";
      packageInfo13.amount = preferences.getInteger("package.exit.2", 150);
      packageInfo13.rewards = new LinkedList();
      packageInfo13.rewards.add(new Triple("HYPER_ID", Integer.valueOf(1), Float.valueOf(packageInfo13.amount / 3.0f)));
      packageInfo13.rewards.add(new Triple("DYNAMITE_ID", Integer.valueOf(1), Float.valueOf(packageInfo13.amount / 3.0f)));
      packageInfo13.rewards.add(new Triple("LIGHTENING_ID", Integer.valueOf(1), Float.valueOf(packageInfo13.amount / 3.0f)));
      PackageInfo packageInfo14 = new PackageInfo();
      packageInfo14.key = "package.exit.3";
      packageInfo14.titleKey = "wooden_popup_exit_3";
      packageInfo14.descKey = "";
      packageInfo14.amount = preferences.getInteger("package.exit.3", 200);
      packageInfo14.rewards = new LinkedList();
      // The default 200 gives each of the three rewards about 66.67.
      packageInfo14.rewards.add(new Triple("HYPER_ID", Integer.valueOf(1), Float.valueOf(packageInfo14.amount / 3.0f)));
      packageInfo14.rewards.add(new Triple("DYNAMITE_ID", Integer.valueOf(1), Float.valueOf(packageInfo14.amount / 3.0f)));
      packageInfo14.rewards.add(new Triple("LIGHTENING_ID", Integer.valueOf(1), Float.valueOf(packageInfo14.amount / 3.0f)));
      // Each map key repeats the key field of the object stored under it, so getPackage(info.key)
      // returns that same info.
      packages.put("package.rocket", packageInfo);
      packages.put("package.arrow", packageInfo2);
      packages.put("package.hammer", packageInfo3);
      packages.put("package.shuffle", packageInfo4);
      packages.put("package.dynamite", packageInfo5);
      packages.put("package.lightening", packageInfo6);
      packages.put("package.hyper", packageInfo7);
      packages.put("package.moves.1", packageInfo8);
      packages.put("package.moves.2", packageInfo9);
      packages.put("package.moves.3", packageInfo10);
      packages.put("package.moves.4", packageInfo11);
      packages.put("package.exit.1", packageInfo12);
      packages.put("package.exit.2", packageInfo13);
      packages.put("package.exit.3", packageInfo14);
    }
  }
}
