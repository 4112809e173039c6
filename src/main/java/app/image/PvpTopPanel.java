/*
 * Assembles the top PvP HUD: a background strip carrying a reward bar, a timer, a coin icon and a
 * coin counter, set above a MedalResultPanel. The medal panel is positioned first, the strip is
 * placed from its top, and every label is placed from the strip. reset re-seeds the medal panel
 * and puts the reward bar back in place.
 */
package app.image;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import app.scene.effects.ContainerGroup;
import com.zentafen.three.game.GameMain;

public final class PvpTopPanel extends ContainerGroup {
    public MedalResultPanel medalPanel;

    public PvpTopPanel() {
        this.setTransform(false);
        this.setTouchable(Touchable.disabled);

        UnifiedTextureAtlas atlas = GameMain.loadAtlas("density_in_game_ui_atlas");

        AtlasImage container = new AtlasImage(atlas, "JR_pvp_top");
        AtlasImage coinIcon = new AtlasImage(atlas, "JR_pvp_coin+");

        this.children.put("LABELS_CONT", container);

        RewardBar rewardBar = new RewardBar(true, "BATCH_PVP_DRAW_LABEL");
        TimerLabel timerLabel = new TimerLabel();
        float coinIconOffset = coinIcon.getWidth() - 4.0F;
        // The counter is given 140 less the icon offset, the same offset that later shifts the
        // counter right of the icon.
        AnimatedCounter coinCounter = new AnimatedCounter(140.0F - coinIconOffset);

        this.medalPanel = new MedalResultPanel();
        this.children.put("TARGETS", rewardBar);
        this.children.put("TIME_LABEL", timerLabel);
        this.children.put("COINS_LABEL", coinCounter);

        // Align 1 is centre: the medal panel is centred at x 240. Align 4 is bottom: the strip's
        // bottom centre sits 7 units above the medal panel's top.
        this.medalPanel.setX(480 / 2.0F, 1);
        container.setPosition(480 / 2.0F, this.medalPanel.getTop() + 7.0F, 4);

        float labelY = container.getY() + 24.0F;
        // The labels share a y 24 units above the strip's bottom. The reward bar is centred 262.33
        // units in, and the coin icon is left-anchored at the strip's left edge.
        rewardBar.setPosition(container.getX() + 262.33F, labelY, 1);
        timerLabel.setPosition(container.getX() + 430.33F, labelY);
        coinIcon.setPosition(container.getX(), labelY, 8);
        coinCounter.setPosition(container.getX() + coinIconOffset, container.getY());

        this.addActor(container);
        this.addActor(coinIcon);
        this.addActor(rewardBar);
        this.addActor(this.medalPanel);
        this.addActor(timerLabel);
        this.addActor(coinCounter);
        // The height runs to the strip's top, so the size also covers the medal panel below it.
        this.setSize(container.getWidth(), container.getTop());
    }

    @Override
    public final void reset() {
        super.reset();
        this.medalPanel.reset();
        // After ContainerGroup.reset, the reward bar is put back using the same offsets from the
        // strip as the constructor.
        this.getChild("TARGETS").setPosition(this.getChild("LABELS_CONT").getX() + 262.33F, this.getChild("LABELS_CONT").getY() + 24.0F, 1);
    }
}
