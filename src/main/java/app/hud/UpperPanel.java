/*
 * Builds the top HUD bar around a coin counter. With ads on, it also holds a remove-ads button, a
 * rewarded coin button and a pooled coin animation whose layer is added last; only then does act
 * advance that animation. Each part is stored under a key in the children map, and RewardListener
 * and reset look parts up by those keys and cast them, so keys and types must stay in step.
 */
package app.hud;

import com.badlogic.gdx.utils.Pools;

import app.image.AtlasImage;
import app.platform2.AdHelper;
import app.scene.effects.BaseGroup;
import app.scene.effects.ContainerGroup;

import com.zentafen.three.game.GameMain;

public final class UpperPanel extends ContainerGroup {

    public static float moneyItemOffset = 10f + 73f;
    public static float rewardOffset = 4f + 73f;
    public static float adsRemoveOffset = 73f + 5f;

    public boolean withAds;
    public TuningConfig coinsAnimation;

    public UpperPanel() {
        this(true);
    }

    public UpperPanel(boolean withAds) {
        setTransform(false);
        this.withAds = withAds;
        AtlasImage panel = new AtlasImage("meta_atlas", "upper_panel");
        MoneyCounter moneyItem = new MoneyCounter();


        this.setSize(panel.getWidth(), panel.getHeight());
        moneyItem.setPosition(70f, this.getTop() - moneyItem.getHeight() - moneyItemOffset);

        children.put("upper_panel", panel);
        children.put("money_item", moneyItem);

        addActor(panel);
        addActor(moneyItem);

        if (withAds) {
            AdsRemoveButton adsRemoveButton = new AdsRemoveButton();
            MoneyRewardButton moneyRewardButton = new MoneyRewardButton();
            children.put("ads_remove_btn", adsRemoveButton);
            children.put("money_reward", moneyRewardButton);

            // With ads still on, the remove-ads button's right edge sits 70 in from the panel's
            // right. The reward button is centred, plus 2, between the counter's right edge and
            // that button: a counter right edge of 300 and a button x of 500 give a centre of 402.
            if (!GameMain.getProfile().isAdsRemoved()) {
                adsRemoveButton.setPosition(this.getRight() - adsRemoveButton.getWidth() - 70f, this.getTop() - adsRemoveButton.getHeight() - adsRemoveOffset);
                addActor(adsRemoveButton);
                moneyRewardButton.setPosition(moneyItem.getRight() + ((adsRemoveButton.getX() - moneyItem.getRight()) / 2f) - moneyRewardButton.getWidth() / 2f + 2f, this.getTop() - moneyRewardButton.getHeight() - rewardOffset);
                moneyRewardButton.setVisible(false);
            } else {
                // Without ads, the reward button is centred between the counter's right edge and
                // the right edge of a 480-wide strip centred in the panel. A panel width of 720
                // and a counter right edge of 300 give a strip ending at 600 and a centre of 450.
                moneyRewardButton.setPosition(moneyItem.getRight() + (480 - (moneyItem.getRight() - (this.getWidth() - 480) / 2f)) / 2f - moneyRewardButton.getWidth() / 2f, this.getHeight() - moneyRewardButton.getHeight() - rewardOffset);
                moneyRewardButton.setVisible(false);
            }
            addActor(moneyRewardButton);



            // An instance from the pool may still hold state from earlier use, so it is reset
            // before its layer is added.
            coinsAnimation = Pools.obtain(TuningConfig.class);
            coinsAnimation.reset();
            addActor(coinsAnimation.layer);
        }
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        if (withAds)
            coinsAnimation.updateFrames(delta);
    }

    public final void showRewardIfNeeded() {
        if (withAds) {
            BaseGroup reward = (BaseGroup) children.get("money_reward");
            // If no ad is ready, the button is detached and a listener that does nothing is
            // installed. If an ad is ready but the button is hidden or detached, it is shown and
            // added again. If it is already shown and attached, nothing changes.
            if (((reward.isVisible() && reward.getParent() != null) || !AdHelper.isRewardedReady())) {
                if (!AdHelper.isRewardedReady()) {
                    reward.remove();
                    reward.setVisible(true);
                    AdHelper.listener = new AdHelper.Listener() {
                        @Override
                        public void onClosed() {
                        }

                        @Override
                        public void onRewarded() {
                        }
                    };
                }
            } else {
                reward.setVisible(true);
                addActor(reward);
            }
        }

    }

    @Override
    public final void reset() {
        super.reset();
        if (withAds) {
            coinsAnimation.reset();
            BaseGroup moneyRewardButton = (BaseGroup) children.get("money_reward");
            BaseGroup moneyItem = (BaseGroup) children.get("money_item");
            // Once ads are removed, the remove-ads button leaves and the reward button moves to
            // the no-ads position.
            if (GameMain.getProfile().isAdsRemoved()) {
                BaseGroup adsRemoveButton = (BaseGroup) children.get("ads_remove_btn");
                adsRemoveButton.remove();
                moneyRewardButton.setPosition(moneyItem.getRight() + (480 - (moneyItem.getRight() - (this.getWidth() - 480) / 2f)) / 2f - moneyRewardButton.getWidth() / 2f, this.getHeight() - moneyRewardButton.getHeight() - rewardOffset);
            }
        }
    }
}
