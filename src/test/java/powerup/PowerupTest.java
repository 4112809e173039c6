/*
 * Plays one fixed 6x6 board per test, puts a booster in the Wallet, taps its bottom-panel button
 * at its on-screen centre, and then taps a cell. The board is then compared with a snapshot of the
 * Gem objects taken before the tap. assertSame shows which gems moved and which stayed, and
 * colours 5 and 6, which BOARD never uses, mark gems that came from the level's drops. The
 * purchase tests set coins and the hammer count exactly, then go through the offer's Buy button.
 */
package powerup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.assets.Assets;
import app.bubble.Gem;
import app.gamecore.Wallet;
import app.popup.PopupManager;
import app.screens.LevelScreen;
import board.LevelHost;
import game.boost.BoostButton;
import com.teskin.vanEvents.ItemTransactionEvent.Placement;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import shop.PackageCatalog;

/**
 * A booster is used as the player does it, a tap on its button in the bottom panel
 * (BoostSlot → PowerupGuide.showGuide) and a tap on a cell (SwipeListener → PowerupAction.use):
 * one booster is spent from the Wallet and the board takes the booster's effect.
 */
public class PowerupTest extends LevelHost {
  private static final String[] BOARD = {"012340", "123401", "234012", "340123", "001034", "012340"};

  private LevelScreen level;
  /**
   * Indexed [column][row], the same way as cell(c, r).
   */
  private final Gem[][] before = new Gem[6][6];

  /** Plays the board with a booster of that kind in the wallet, then uses one on the cell. */
  private void use(String id, int column, int row, String extra) {
    level = play(extra, BOARD);
    skipIntro(level);
    Wallet.unlock(id);
    Wallet.addItem(1, id);
    int had = Wallet.getItemCount(id);
    BoostButton button = (BoostButton) Assets.panel.getBottomPanel().findBooster(id);
    button.reset(); // the button shows the wallet's count, as after a purchase
    // Taken after reset and before any tap, so it records the board the booster acts on.
    for (int c = 0; c < 6; c++) for (int r = 0; r < 6; r++) before[c][r] = cell(c, r).gem;
    // The button content's centre in screen pixels, which is what tap(x, y) takes.
    com.badlogic.gdx.math.Vector2 at = button.content.getStage().stageToScreenCoordinates(button.content
        .localToStageCoordinates(new com.badlogic.gdx.math.Vector2(button.content.getWidth() / 2, button.content.getHeight() / 2)));
    tap(at.x, at.y);
    tapCell(column, row);
    assertEquals("one booster spent", had - 1, Wallet.getItemCount(id));
  }

  @Test
  public void theHammerClearsTheCellItHits() {
    use("HAMMER_ID", 2, 2, "\"objects\":[" + drops(2, 5) + "]");
    settle(level);
    // Row 2 was hit: rows 3 to 5 each move one down by index, row 1 stays, and row 5 takes the
    // colour-5 drop.
    for (int r = 2; r < 5; r++) assertSame("fell into the hit cell's column", before[2][r + 1], cell(2, r).gem);
    assertSame(before[2][1], cell(2, 1).gem);
    assertSame("a neighbour stays", before[1][2], cell(1, 2).gem);
    assertEquals(5, cell(2, 5).gem.color);
  }

  @Test
  public void theArrowClearsTheRowItHits() {
    use("ARROW_ID", 4, 3, "");
    settle(level);
    for (int c = 0; c < 6; c++) {
      assertSame(before[c][4], cell(c, 3).gem);
      assertSame(before[c][2], cell(c, 2).gem);
    }
  }

  @Test
  public void theRocketClearsTheColumnItHits() {
    use("ROCKET_ID", 3, 1, "\"objects\":[" + drops(3, 5, 6, 5, 6, 5, 6) + "]");
    settle(level);
    // drops(3, 5, 6, 5, 6, 5, 6) refills the whole column, so row r must hold 5 + r % 2, giving 5,
    // 6, 5, 6, 5, 6 from row 0; dump() prints the board on failure.
    for (int r = 0; r < 6; r++) assertEquals("refilled from the drops\n" + dump(), 5 + r % 2, cell(3, r).gem.color);
    assertSame("the next column stays", before[4][2], cell(4, 2).gem);
  }

  @Test
  public void theShuffleRearrangesTheSameGems() {
    use("SHUFFLE_ID", 0, 0, ""); // judged as dealt: a run it makes would clear at once
    Set<Gem> was = new HashSet<>(), now = new HashSet<>();
    int moved = 0;
    for (int c = 0; c < 6; c++) {
      for (int r = 0; r < 6; r++) {
        was.add(before[c][r]);
        now.add(cell(c, r).gem);
        if (before[c][r] != cell(c, r).gem) moved++;
      }
    }
    // Equal sets mean no gem was added or lost; a nonzero moved count means their places changed.
    assertEquals(was, now);
    assertFalse("the gems changed places", moved == 0);
  }

  /** Plays the board with no hammer and coins of its price plus extra; taps its slot, then Buy. */
  private void buyHammer(int extra) {
    level = play("", BOARD);
    skipIntro(level);
    Wallet.unlock("HAMMER_ID");
    // Adds minus the current count, leaving zero hammers whatever the wallet held.
    Wallet.addItem(-Wallet.getItemCount("HAMMER_ID"), "HAMMER_ID");
    // Adds the difference, so coins end at exactly price + extra: with extra 10 the purchase
    // leaves 10, and with −10 the hammer cannot be afforded.
    Wallet.addCoins(PackageCatalog.getPackage("package.hammer").amount + extra - Wallet.getOrInitCoins(), Placement.shop_popup, null);
    BoostButton button = (BoostButton) Assets.panel.getBottomPanel().findBooster("HAMMER_ID");
    button.reset(); // the slot shows "+"
    click(button.content);
    frames(60); // the offer slides in
    assertTrue(tap("package.hammer"));
    frames(60);
  }

  @Test
  public void aBoosterBoughtInPlayCostsItsPriceAndIsThereToUse() {
    buyHammer(10);
    assertEquals(10, Wallet.getOrInitCoins());
    // The pack gives 3 hammers, and the 10 coins left show that it cost exactly its price.
    assertEquals(3, Wallet.getItemCount("HAMMER_ID"));
    assertTrue("the guide shows", PowerupGuide.getInstance().guideActive);
    tapCell(2, 2);
    assertEquals("one used", 2, Wallet.getItemCount("HAMMER_ID"));
  }

  @Test
  public void withTooFewCoinsBuyingOpensTheCoinShop() {
    buyHammer(-10);
    int coins = Wallet.getOrInitCoins();
    assertEquals(PackageCatalog.getPackage("package.hammer").amount - 10, coins);
    assertEquals(0, Wallet.getItemCount("HAMMER_ID"));
    assertTrue(PopupManager.getInstance().getCurrent() instanceof app.shop.ShopPopup);
  }
}
