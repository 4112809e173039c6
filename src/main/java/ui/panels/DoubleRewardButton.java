/*
 * A hidden-at-start "X2" victory button that holds the star multiplier and the coin amount to pay
 * again after a rewarded ad. refresh takes the multiplier from GameState.comboCount and, unless
 * the constructor flag is set, rebuilds rewardTotal from WinStarsPanel.starIds.
 * DoubleRewardListener reads both fields in onRewarded.
 */
package ui.panels;

import com.applovin.exoplayer2.b.a0_2;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import app.assets.Assets;
import app.input.ButtonListeners;
import app.gamecore.Constants;
import app.platform2.LabelFactory;
import com.zentafen.three.game.GameMain;
import app.platform2.Localization;
import app.popup3.NinePatchGroup;
import app.scene.effects.BaseGroup;
import app.scene.effects.Refreshable;
import app.state.GameState;
import app.text.Label2;

public final class DoubleRewardButton extends BaseGroup implements Refreshable {
   public static final int ZERO_INDEX = 0;
   /**
    * Star count from the last refresh; DoubleRewardListener also uses it as the weekly contest
    * score gain.
    */
   public int multiplier;
   public int rewardTotal;
   /**
    * Carries the noWinCoins argument; when true, refresh leaves rewardTotal at
    * Constants.defaultReward.
    */
   public boolean watchedFlag;

   public DoubleRewardButton(boolean noWinCoins) {
      this.multiplier = 1;
      this.rewardTotal = Constants.defaultReward;
      this.watchedFlag = false;
      this.setTransform(false);
      this.watchedFlag = noWinCoins;
      NinePatch patch = Assets.atlas.createPatch("double_btn");
      Actor background = new NinePatchGroup(patch, 230.0F, 0.0F);
      Actor x2Label = LabelFactory.createLabel("X2", "bitmap_26", Constants.textColor);
      Label2 rewardLabel = LabelFactory.createLabel("leaderboard_x2_reward", Constants.textColor);
      // Align 1 centers the "X2" text 28 px right of and 9 px above the background's middle.
      x2Label.setPosition(background.getWidth() / 2.0F + 28.0F, background.getHeight() / 2.0F + 9.0F, 1);
      rewardLabel.setPosition(background.getWidth() / 2.0F - rewardLabel.getWidth() / 2.0F + 28.0F, x2Label.getY() - rewardLabel.getHeight() + 9.0F);
      if(Localization.instance.getLanguage().equals("ru")) {
         // Russian text is raised a further 6 px.
         rewardLabel.moveBy(0.0F, 6.0F);
      }

      GameMain.fitLabel(rewardLabel, 120.0F);
      ButtonListeners.onClick(this, new a0_2(this, noWinCoins, 2));
      this.addActor(background);
      this.addActor(x2Label);
      this.addActor(rewardLabel);
      this.setSize(background.getWidth(), background.getHeight());
      // Starts hidden; nothing in this class shows it again.
      this.setVisible(false);
   }

   @Override
   public final void act(float delta) {
      super.act(delta);
      // A scale other than 1 turns transform on so scale actions render; unscaled frames draw
      // without a transform.
      if(!MathUtils.isEqual(1.0F, this.getScaleX())) {
         this.setTransform(true);
      } else {
         this.setTransform(false);
      }
   }

   @Override
   public final void refresh() {
      // Must not exceed WinStarsPanel.starIds.length, or the loop below indexes past the array.
      this.multiplier = ButtonListeners.getStarCount(GameState.comboCount);
      if(!this.watchedFlag) {
         this.rewardTotal = 0;

         // Sums the first multiplier entries; for example, multiplier 2 gives starIds[0] +
         // starIds[1].
         for(int i = 0; i < this.multiplier; ++i) {
            this.rewardTotal += WinStarsPanel.starIds[i];
         }
      }

   }
}
