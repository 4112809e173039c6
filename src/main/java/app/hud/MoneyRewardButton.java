/*
 * Builds a hidden button offering 30 coins for a rewarded ad. act reveals the button once
 * readyToShow is set, at least a second has accumulated and an ad is ready. A click plays the ad,
 * and the RewardListener it is given hides the button again.
 */
package app.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

import com.zentafen.three.game.GameMain;

import app.assets.Assets;
import app.gamecore.Constants;
import app.input.ButtonListeners;
import app.platform2.AdHelper;
import app.platform2.LabelFactory;
import app.popup3.NinePatchGroup;
import app.scene.effects.BaseGroup;

public final class MoneyRewardButton extends BaseGroup {

    public boolean readyToShow = true;
    public float elapsed = 0;

    public MoneyRewardButton() {
        setTransform(false);

        NinePatch patch = Assets.uiAtlas.createPatch("levels_coins_watch_ad");
        NinePatchGroup panel = new NinePatchGroup(patch, 0, 0);

        Actor newLabel = LabelFactory.createLabel("money_reward_btn_free", Color.valueOf("fae529"));
        Actor moneyLabel = LabelFactory.createLabel("+30", GameMain.getText("money_reward_btn_amount"), Constants.amountStyle);
        newLabel.setPosition(58f, 37f);
        // A free label wider than 37 widens the panel by the excess and moves the amount label
        // right by a quarter of that excess: a label width of 57 adds 20 to the panel and puts the
        // amount at x 65.
        if (newLabel.getWidth() > 37f) {
            panel.setWidth(panel.getWidth() + newLabel.getWidth() - 37f);
        }
        moneyLabel.setPosition(60f + (newLabel.getWidth() > 37f ? (newLabel.getWidth() - 37f) / 4f : 0), 12f);
        addActor(panel);
        addActor(newLabel);
        addActor(moneyLabel);
        this.setSize(panel.getWidth(), panel.getHeight());
        setVisible(false);

        if (AdHelper.isRewardedReady())
            setVisible(false);

        ButtonListeners.onClick(this, new Runnable() {
            @Override
            public void run() {
                AdHelper.showRewarded("rv_coins_30", new RewardListener(MoneyRewardButton.this));
            }
        });
    }

    @Override
    public final void act(float delta) {
        // Transform is turned on only while the button is scaled, so unscaled frames draw without
        // it.
        setTransform(false);
        if (!MathUtils.isEqual(getScaleX(), 1)) {
            setTransform(true);
        }
        if (!this.isVisible() && readyToShow && elapsed >= 1f && AdHelper.isRewardedReady()) {
            this.setVisible(true);
            elapsed = 0;
        }
        elapsed += delta;
        super.act(delta);
    }

    @Override
    public final void reset() {
        super.reset();
        this.setVisible(false);
        readyToShow = true;
        // Starting elapsed at 1 lets the button appear on the very next act if an ad is ready.
        elapsed = 1f;
    }
}
