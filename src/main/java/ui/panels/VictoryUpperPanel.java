/*
 * Wraps an UpperPanel for the victory screen, sized to it and registered as UPPER_PANEL; refresh
 * asks it to show its reward if needed.
 */
package ui.panels;

import app.hud.UpperPanel;
import app.scene.effects.ContainerGroup;
import app.scene.effects.Refreshable;
import com.zentafen.three.game.GameMain;

public final class VictoryUpperPanel extends ContainerGroup implements Refreshable {
    public UpperPanel upperPanel;

    public VictoryUpperPanel(){
        this.setTransform(false);
        // The reward is enabled unless the profile flag is set, and the choice is fixed at
        // construction.
        boolean showReward = !GameMain.getProfile().getFlag("flag.victory.replace.text");
        upperPanel = new UpperPanel(showReward);
        setSize(upperPanel.getWidth(), upperPanel.getHeight());
        children.put("UPPER_PANEL", upperPanel);
        addActor(upperPanel);
    }

    @Override
    public final void refresh() {
        upperPanel.showRewardIfNeeded();
    }
}
