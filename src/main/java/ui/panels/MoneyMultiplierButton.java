/*
 * Victory button that offers a coin multiplier for a rewarded ad. It starts hidden, and act shows
 * it only when all of these hold: readyFlag is set, watchCount is above zero, at least a second
 * has passed, and a rewarded ad is ready. VictoryPanel.refresh sets watchCount.
 * MultiplierRewardListener clears readyFlag after a reward and sets it again on close, and reset
 * restores it.
 */
package ui.panels;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.MathUtils;
import com.zentafen.three.game.GameMain;
import app.assets.Assets;
import app.input.ButtonListeners;
import app.gamecore.Constants;
import app.platform2.AdHelper;
import app.platform2.LabelFactory;
import app.popup3.NinePatchGroup;
import app.scene.effects.BaseGroup;
import app.text.Label2;

public final class MoneyMultiplierButton extends BaseGroup {
   public static final int ZERO_INDEX = 0;
   public Label2 amountLabel;
   public int watchCount;
   /**
    * Cleared after a paid reward so act will not show the button again until reset or onClosed.
    */
   public boolean readyFlag = true;
   /**
    * Seconds since construction or since the button was last shown.
    */
   public float elapsedTime = 0.0F;

   public MoneyMultiplierButton() {
      this.setTransform(false);
      NinePatch patch = Assets.uiAtlas.createPatch("levels_coins_watch_ad");
      NinePatchGroup background = new NinePatchGroup(patch, 0.0F, 0.0F);
      this.amountLabel = LabelFactory.createLabel("x4", GameMain.getText("money_reward_mult_btn_amount"), Constants.textColor);
      background.setWidth(155.0F);
      this.amountLabel.setPosition(900.0F, -100.0F);
      Label2 label = this.amountLabel;
      this.addActor(background);
      this.addActor(label);
      this.setSize(background.getWidth(), background.getHeight());
      this.setVisible(false);
      if(AdHelper.isRewardedReady()) {
         this.setVisible(false);
      }

      ButtonListeners.onClick(this, new DispatchTask(this, 2));
   }

   @Override
   public final void act(float delta) {
      // The transform is off unless the button is scaled, so plain frames draw without a
      // transform.
      this.setTransform(false);
      if(!MathUtils.isEqual(this.getScaleX(), 1.0F)) {
         this.setTransform(true);
      }

      if(!this.isVisible() && this.readyFlag && this.watchCount > 0 && this.elapsedTime >= 1.0F && AdHelper.isRewardedReady()) {
         this.setVisible(true);
         this.elapsedTime = 0.0F;
      }

      // Added after the check, so the 1.0 set by reset passes the test on the very next act.
      this.elapsedTime += delta;
      super.act(delta);
   }

   @Override
   public final void reset() {
      super.reset();
      this.setVisible(false);
      this.readyFlag = true;
      // Starting at 1.0 instead of 0 skips the one-second wait after a reset.
      this.elapsedTime = 1.0F;
   }
}
