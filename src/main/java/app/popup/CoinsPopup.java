/*
 * Shows a reward popup that plays the claim animation for items and coins taken from a shop item
 * or a reward table. The constructors fill `rewards`, and `onRelease` calls `refreshRewards` once
 * the popup opens. `refreshRewards` places a popup-local `MoneyCounter` over the HUD money item
 * found by `findMoneyItem`, rolls the booster balances back by the reward amounts, and assigns
 * item slots in `slotIds` and `slotAmounts` to `rewardBox`. When coins are present, `animateCoins`
 * lays out a `CoinBurst` inside the box's coin area, which `act` then advances frame by frame.
 * `onHide` resets the HUD counter and detaches the local one.
 */
package app.popup;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.assets.Assets;
import com.zentafen.three.game.GameMain;
import app.gamecore.Wallet;
import app.context.ItemEffectAsset;
import app.image.AtlasImage;
import app.hud.BoosterInventoryBar;
import app.hud.MoneyCounter;
import app.hud.PanelLayout;
import app.hud.RewardPanel;
import app.hud.UpperPanel;
import app.contest.RewardTable;
import app.screens.BaseScreen;
import app.screens.GameScreen;
import shop.ShopItem;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.VertexAttachment;
import app.ui.DeferredAction;
import app.scene.effects.CoinBurstEffect;
import app.scene.effects.ContainerGroup;
import app.text.Label2;
import uikit.TapListener;
import app.platform2.ScreenLock;
import ui.panels.VictoryPanel;
import ui.panels.VictoryUpperPanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public final class CoinsPopup extends popup.BasePopup implements RewardPanel.RewardListener  {
   public RewardPanel rewardBox;
   public BoosterInventoryBar balancePanel;
   public CoinBurst burst;
   public MoneyCounter moneyItem;
   /**
    * Reward id to amount; the coin total is stored under the key "COINS_ID", and every other key
    * is an item id shown in the booster bar and reward box.
    */
   public HashMap<String, Integer> rewards = new HashMap();
   /**
    * Slot number (starting at 1) to the item id shown in that slot; rebuilt on every
    * `refreshRewards`.
    */
   public HashMap<Integer, String> slotIds;
   /**
    * Slot number to how many units of its item that slot stands for, so that the values for one id
    * add up to its reward amount.
    */
   public HashMap<Integer, Integer> slotAmounts;

   public CoinsPopup(ShopItem item) {
      // Copies every item reward; the coin amount is added separately below.
      Iterator iterator = item.rewards.keySet().iterator();

      while(iterator.hasNext()) {
         String key = (String)iterator.next();
         this.rewards.put(key, (Integer)item.rewards.get(key));
      }

      // Zero or negative coins add no "COINS_ID" entry, so such a popup plays no coin animation.
      if (item.coins > 0) {
         this.rewards.put("COINS_ID", item.coins);
      }

   }

   /**
    * Table scores are copied as they stand; coins appear only if the table itself holds a
    * "COINS_ID" key.
    */
   public CoinsPopup(RewardTable table) {
      Iterator iterator = table.scores.keySet().iterator();

      while(iterator.hasNext()) {
         String key = (String)iterator.next();
         this.rewards.put(key, (Integer)table.scores.get(key));
      }

   }

   /**
    * Walks the HUD tree of the current screen down to the child named "money_item". It returns
    * null when the active screen is neither `BaseScreen.current` nor `GameScreen.instance`, and
    * callers fall back on that.
    */
   public static MoneyCounter findMoneyItem() {
      if (GameMain.instance.getScreen() == BaseScreen.current) {
         ContainerGroup hud = BaseScreen.current.getHud();
         float topOffset = PanelLayout.topOffset;
         ContainerGroup upperPanel = (ContainerGroup)hud.getChild("UPPER_PANEL");
         float moneyItemOffset = UpperPanel.moneyItemOffset;
         return (MoneyCounter)upperPanel.getChild("money_item");
      } else if (GameMain.instance.getScreen() == GameScreen.instance) {
         VictoryPanel victoryPanel = (VictoryPanel)Assets.gamePanel.getChild("VICTORY_PANEL");
         float topOffset = PanelLayout.topOffset;
         VictoryUpperPanel p = (VictoryUpperPanel)victoryPanel.getChild("UPPER_PANEL");
         UpperPanel c = (UpperPanel)p.getChild("UPPER_PANEL");
         float moneyItemOffset = UpperPanel.moneyItemOffset;
         return (MoneyCounter)c.getChild("money_item");
      } else {
         return null;
      }
   }

   @Override
   public final void refreshRewards() {
      boolean hasCoins = this.rewards.keySet().contains("COINS_ID");
      // The box view is used when there are several rewards or a single non-coin reward; for
      // example {COINS_ID} gives false, while {COINS_ID, X} or {X} gives true.
      boolean becomeBox = this.rewards.keySet().size() > 1 || !hasCoins && this.rewards.keySet().size() == 1;
      this.slotIds = new HashMap();
      this.slotAmounts = new HashMap();
      float xDistance = 0.0F;
      float yDistance = 0.0F;
      Actor a = findMoneyItem();

      float targetY;
      float targetX;
      // Sums the offsets of `content` and all of its ancestors to get its position in root
      // coordinates.
      for(Actor b = this.content; b != null; b = b.getParent()) {
         yDistance += b.getY();
         xDistance += b.getX();
      }

      // Put the counter over the visible money item, or above the popup when there is none
      if (a != null) {
         targetX = 0.0F;

         // Same summation for the HUD counter, so that `targetX` and `targetY` are root
         // coordinates too.
         for(targetY = 0.0F; a != null; a = a.getParent()) {
            targetY += a.getY();
            targetX += a.getX();
         }
      } else {
         // Without a HUD counter, the local counter is centred horizontally 20 units above the top
         // of `content`.
         targetY = this.content.getHeight() + yDistance + 20.0F;
         targetX = this.content.getWidth() / 2.0F + xDistance - this.moneyItem.getWidth() / 2.0F;
      }

      // Subtracting the offset of `content` turns the root target into a local position; for
      // example, a target of (300, 700) with `content` at (40, 100) gives (260, 600).
      this.moneyItem.setPosition(targetX - xDistance, targetY - yDistance);
      if (becomeBox) {
         // Show the balances as they were before the rewards were added
         Iterator balanceIterator = this.rewards.keySet().iterator();

         while(balanceIterator.hasNext()) {
            String rewardId = (String)balanceIterator.next();
            if (this.balancePanel.boosters.containsKey(rewardId)) {
               BoosterInventoryBar.BoosterSlot itemView = this.balancePanel.boosters.get(rewardId);
               // A negative delta makes the bar show the balance from before the reward was
               // granted, on the assumption that the label text parses as an integer.
               int delta = -(Integer)this.rewards.get(rewardId);
               Label amountLabel = itemView.countLabel;
               amountLabel.setText(String.valueOf(Integer.valueOf(amountLabel.getText().toString()) + delta));
            }
         }

         // `x` counts the units that need item slots; coins and ADS_FREE_TIMED get no slot.
         int x = 0;
         Iterator sumIterator = this.rewards.keySet().iterator();

         String key;
         while(sumIterator.hasNext()) {
            key = (String)sumIterator.next();
            if (!key.equals("COINS_ID") && !key.equals("ADS_FREE_TIMED")) {
               x += (Integer)this.rewards.get(key);
            }
         }

         // Too many items: spread them over 10 slots
         if (x > 10) {
            ArrayList<String> keys = new ArrayList();
            Iterator keyIterator = this.rewards.keySet().iterator();

            while(keyIterator.hasNext()) {
               key = (String)keyIterator.next();
               if (!key.equals("COINS_ID") && !key.equals("ADS_FREE_TIMED")) {
                  keys.add(key);
               }
            }

            // Like the count above, these keys leave out coins and ADS_FREE_TIMED.
            Collections.sort(keys, new RewardKeyComparator(this));
            HashMap<String, Integer> distribution = new HashMap();
            int totalDistributed = 0;
            int limitRad = 0;

            int addId;
            // Deals one slot per pass to the sorted keys in turn, skipping any key whose slots
            // already equal its amount; the loop ends because `x` > 10. For example, A=7 and B=5
            // gives A 5 slots and B 5 slots.
            while(totalDistributed < 10) {
               addId = limitRad % keys.size();
               String id = (String)keys.get(addId);
               if (!distribution.containsKey(id)) {
                  distribution.put(id, 0);
               }

               if ((Integer)distribution.get(id) < (Integer)this.rewards.get(id)) {
                  distribution.put(id, (Integer)distribution.get(id) + 1);
                  ++totalDistributed;
               }

               ++limitRad;
            }

            addId = 1;
            Iterator distributionIterator = distribution.keySet().iterator();

            while(distributionIterator.hasNext()) {
               key = (String)distributionIterator.next();
               // Divides an amount over its slots, with the last slot taking the remainder; for
               // example, A=7 over 5 slots gives 1, 1, 1, 1, 3.
               int value = (Integer)this.rewards.get(key) / (Integer)distribution.get(key);
               int moduler = (Integer)this.rewards.get(key) % (Integer)distribution.get(key);

               for(int i = 1; i <= (Integer)distribution.get(key); ++i) {
                  this.slotIds.put(addId, key);
                  if (i == (Integer)distribution.get(key)) {
                     this.slotAmounts.put(addId, value + moduler);
                  } else {
                     this.slotAmounts.put(addId, value);
                  }

                  this.rewardBox.setItemIcon(addId, key);
                  ++addId;
               }
            }

            // Exactly 10 slots were filled above, so 10 slots are played.
            this.rewardBox.playWinClaim(10);
         } else {
            // With 10 or fewer units, each unit gets its own slot holding an amount of 1, so `x`
            // slots are filled.
            int slotId = 1;
            Iterator slotIterator = this.rewards.keySet().iterator();

            while(slotIterator.hasNext()) {
               key = (String)slotIterator.next();
               if (!key.equals("COINS_ID") && !key.equals("ADS_FREE_TIMED")) {
                  for(int i = 0; i < (Integer)this.rewards.get(key); ++i) {
                     this.slotIds.put(slotId, key);
                     this.slotAmounts.put(slotId, 1);
                     this.rewardBox.setItemIcon(slotId, key);
                     ++slotId;
                  }
               }
            }

            this.rewardBox.playWinClaim(x);
         }
      } else if (hasCoins) {
         if (hasLargeCoins()) {
            this.rewardBox.primaryView.animation.setAnimation(0, "coins_big_amount_front", false);
            this.rewardBox.secondaryView.animation.setAnimation(0, "coins_big_amount_back", false);
         } else {
            this.rewardBox.primaryView.animation.setAnimation(0, "coins_small_amount_front", false);
            this.rewardBox.secondaryView.animation.setAnimation(0, "coins_small_amount_back", false);
         }
      }

      if (hasCoins) {
         if (hasLargeCoins()) {
            // Large coin rewards spawn 60 coin images, and smaller ones spawn 20.
            this.animateCoins((Integer)this.rewards.get("COINS_ID"), 60);
         } else {
            this.animateCoins((Integer)this.rewards.get("COINS_ID"), 20);
         }
      }

      // The box reports back to this popup through `RewardListener`.
      this.rewardBox.listener = this;
   }

   @Override
   public final void onHide() {
      // Resets the HUD counter if one is reachable, then takes the popup's own counter out of the
      // stage.
      MoneyCounter moneyItem = findMoneyItem();
      if (moneyItem != null) {
         moneyItem.reset();
      }

      if (this.moneyItem != null && this.moneyItem.getParent() != null) {
         this.moneyItem.remove();
      }

   }

   @Override
   public final void buildUi(Group container) {
      findMoneyItem();
      // "PopupAbs" labels are batched and drawn by Label2.drawLayer in draw.
      this.moneyItem = new MoneyCounter("PopupAbs");
      this.content.addActor(this.moneyItem);
      this.balancePanel = new BoosterInventoryBar();
      ItemEffectAsset effectAsset = new ItemEffectAsset(5);
      this.rewardBox = new RewardPanel(effectAsset);
      this.burst = new CoinBurst();
      this.burst.reset();
      // Centres the reward box horizontally on the balance bar and places it 20 units above the
      // bar's top.
      this.rewardBox.setX(this.balancePanel.getX(1));
      this.rewardBox.setY(this.balancePanel.getTop() + 20.0F);
      container.addActor(this.balancePanel);
      this.rewardBox.effects.addActor(this.burst.layer);
      container.addActor(this.rewardBox);
      // The extra 400 of height leaves room above the reward box for its animation.
      container.setSize(this.balancePanel.getWidth(), this.rewardBox.getTop() + 400.0F);
      container.setX(240.0F, 1);
      // Align 1 is centre, so the container is centred on (240, 400).
      container.setY(400.0F, 1);
      container.setOrigin(1);
      final Runnable callback = new DeferredAction(this, 26);
      this.setOrigin(1);
      this.addListener(new TapListener(callback));
   }

   public final void animateCoins(int amount, int coins) {
      this.burst.reset();
      Rectangle area = new Rectangle();
      // Works out the rectangle the coins are spread over from the "box_coins_position" attachment
      // in the primary view's skeleton, then configures and fills the burst. `hasLargeCoins` is
      // called here, so "COINS_ID" must be present.
      Slot coinsPosition = this.rewardBox.primaryView.skeleton.findSlot("box_coins_position");
      Bone pinCoins = coinsPosition.getBone();
      float[] polygon = ((VertexAttachment)coinsPosition.getAttachment()).getVertices();
      float ymin = Float.MAX_VALUE;
      float ymax = -Float.MAX_VALUE;
      float xmin = Float.MAX_VALUE;
      float xmax = -Float.MAX_VALUE;

      int x;
      // The vertices alternate x and y, so odd indices hold the y values and even indices the x
      // values.
      for(x = 1; x < polygon.length; x += 2) {
         ymin = Math.min(polygon[x], ymin);
         ymax = Math.max(polygon[x], ymax);
      }

      for(x = 0; x < polygon.length; x += 2) {
         xmin = Math.min(polygon[x], xmin);
         xmax = Math.max(polygon[x], xmax);
      }

      // Builds a bounding box offset by the bone; for example, vertices (-10,0) (30,0) (30,20)
      // (-10,20) on a bone at (5,5) give x -5, y 5, width 40, height 20.
      area.x = pinCoins.getX() + xmin;
      area.y = pinCoins.getY() + ymin;
      area.width = xmax - xmin;
      area.height = ymax - ymin;
      // Only the position is scaled by 0.8 here, and the size is left as it is.
      area.x *= 0.8F;
      area.y *= 0.8F;
      // Small amounts only fill the middle two thirds of the box
      if (!this.hasLargeCoins()) {
         area.x += area.width / 6.0F;
         area.y += area.height / 6.0F;
         area.height *= 0.6666667F;
         area.width *= 0.6666667F;
      }

      Vector2 center = new Vector2();
      Slot coinsPositionCenter = this.rewardBox.primaryView.skeleton.findSlot("box_coins_scale_down");
      Bone counterCoins = coinsPositionCenter.getBone();
      // Scales the bone position by the same 0.8 as the area and then lowers it 55 units; the
      // result is passed to the burst as its origin.
      center.x = counterCoins.getX() * 0.8F;
      center.y = counterCoins.getY() * 0.8F;
      center.y -= 55.0F;
      // `setDefaults` must run before `spawnCoins`, which reads `coinScale` and `coinDuration`.
      this.burst.setDefaults();
      this.burst.count = amount;
      float startX = this.rewardBox.getX() + area.x;
      float startY = this.rewardBox.getY() + area.y;
      this.burst.centerX = startX;
      this.burst.centerY = startY;
      this.burst.area = area;
      this.burst.originX = center.x;
      this.burst.originY = center.y;
      this.burst.spawnCoins(coins);
      this.burst.config = this.moneyItem;
      // Starts the counter at the balance minus the reward so that the collected coins can count
      // it back up.
      this.moneyItem.setMoney(Wallet.getOrInitCoins() - amount);
      // After 0.76 seconds, the deferred burst step is run.
      this.addAction(Actions.delay(0.76F, Actions.run(new DeferredAction(this.burst, 3))));
   }

   public final boolean hasLargeCoins() {
      // Unboxes the coin amount, so this needs a "COINS_ID" entry in `rewards`.
      return (Integer)this.rewards.get("COINS_ID") >= 1000;
   }

   @Override
   public final boolean onBack() {
      super.onBack();
      return true;
   }

   @Override
   public final void onRelease() {
      this.setTouchable(Touchable.enabled);
      this.active = true;
      // Keeps the lock token while the popup is open.
      this.token = ScreenLock.acquire();
      this.backdrop.getColor().a = 0.0F;
      this.setVisible(true);
      // `opening` is true only while `refreshRewards` runs during release.
      this.opening = true;
      if (GameScreen.instance != null) {
         this.argument = GameScreen.instance.collectResult();
      }

      // The lone popup fades in its own backdrop; otherwise the backdrop of the top popup in the
      // manager is faded to this popup's base alpha.
      if (PopupManager.getInstance().size() == 1) {
         this.backdrop.addAction(Actions.alpha(this.baseAlpha, 0.3F));
      } else {
         PopupManager.getInstance().top().backdrop.addAction(Actions.alpha(this.baseAlpha, 0.3F));
      }

      this.refreshRewards();
      this.opening = false;
   }

   @Override
   public final void act(float delta) {
      super.act(delta);
      if (this.burst != null) {
         // Burst frames are advanced only after `buildUi` has created the burst.
         this.burst.updateFrames(delta);
      }

   }

   @Override
   public final void draw(Batch batch, float parentAlpha) {
      super.draw(batch, parentAlpha);
      // Draws the "PopupAbs" labels after the children, so they appear on top of the popup.
      Label2.drawLayer(batch, "PopupAbs");
   }

   public final class CoinBurst extends CoinBurstEffect {
      public Rectangle area;
      public int count;

      @Override
      public final void spawnCoins(int total) {
         this.activeCount += total;
         // Keeps the number of live coins between 0 and 100, however many calls add to it.
         this.activeCount = MathUtils.clamp(this.activeCount, 0, 100);
         float coinSize = this.coinAnimation.getKeyFrame(0.0F).getMinWidth();
         // `xcnt` is the number of rows that fit in the height, and `ycnt` is the number of coins
         // that fit across the width.
         int xcnt = (int)(this.area.height / coinSize);
         int ycnt = (int)(this.area.width / coinSize);
         int p = 0;

         int i;
         for(i = 0; i < xcnt; ++i) {
            // Each row gets a random count between half of the width capacity and the full
            // capacity.
            int xleft = MathUtils.random(ycnt / 2, ycnt);
            int k = 0;

            while(k < xleft) {
               if (this.coins[p] == null) {
                  this.frameTimes[p] = MathUtils.random();
                  this.coins[p] = new AtlasImage(Assets.atlas, this.coinAnimation.getKeyFrame(this.frameTimes[p]));
               }

               this.coins[p].setOrigin(1);
               this.coins[p].setScale(0.0F);
               // Grid position plus a jitter of ±20 in each axis, so the rows don't look regular.
               this.coins[p].setX((float)k * coinSize + this.area.x + (float)MathUtils.random(-20, 20));
               this.coins[p].setY((float)i * coinSize + this.area.y + (float)MathUtils.random(-20, 20));
               this.coins[p].addAction(Actions.scaleTo(this.coinScale, this.coinScale, this.coinDuration, new Interpolation.SwingOut(7.0F)));
               this.layer.addActor(this.coins[p]);
               ++p;
               ++k;
            }
         }

         // Places coins from the last grid index up to `total` at random spots within `area`,
         // keeping each coin inside by one coin size.
         for(i = p; i < total; ++i) {
            if (this.coins[i] == null) {
               this.frameTimes[i] = MathUtils.random();
               this.coins[i] = new AtlasImage(Assets.atlas, this.coinAnimation.getKeyFrame(this.frameTimes[i]));
            }

            this.coins[i].setOrigin(1);
            this.coins[i].setScale(0.0F);
            this.coins[i].setX(this.area.x + MathUtils.random(0.0F, this.area.getWidth() - coinSize));
            this.coins[i].setY(this.area.y + MathUtils.random(0.0F, this.area.getHeight() - coinSize));
            this.coins[i].addAction(Actions.scaleTo(this.coinScale, this.coinScale, this.coinDuration, new Interpolation.SwingOut(7.0F)));
            this.layer.addActor(this.coins[i]);
         }

      }

      @Override
      public final int getCount(int i) {
         // Shares `count` over the live coins, with the first `coinRem` coins worth one more; for
         // example, 250 over 60 gives 4 each and coins 0–9 worth 5, for a total of 250.
         int losePerCoin = this.count / this.activeCount;
         int coinRem = this.count % this.activeCount;
         return coinRem > 0 && i < coinRem ? losePerCoin + 1 : losePerCoin;
      }

      @Override
      public final Action buildCollectAction(int i, AtlasImage coin) {
         // Runs the inherited collect motion while shrinking the coin to 0.4 over the same
         // duration.
         return Actions.parallel(super.buildCollectAction(i, coin), Actions.scaleTo(0.4F, 0.4F, this.moveDuration, Interpolation.slowFast));
      }

      public final void setDefaults() {
         // Tuning for this popup's burst; it disables animated and random spawning and sets the
         // per-coin delay step to 0.02.
         this.coinScale = 0.7F;
         this.initialDelay = 0.0F;
         this.delayStep = 0.02F;
         this.moveDuration = 0.6F;
         this.hitScale = 1.8F;
         this.animated = false;
         this.randomSpawn = false;
      }
   }
}
