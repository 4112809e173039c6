/*
 * Builds the bottom HUD bar: a panel image that sets the group's size, a home button at the right
 * and a settings button at the left, both centred on the same line.
 */
package app.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import app.assets.Assets;
import app.image.AtlasImage;
import app.scene.effects.ContainerGroup;

public final class BottomPanel extends ContainerGroup {

    public SettingsButton leftItem;

    public HomeButton homeButton;

    public BottomPanel() {
        setTransform(false);

        Actor panel = new AtlasImage(Assets.uiAtlas, "bottom_panel");

        leftItem = new SettingsButton();
        homeButton = new HomeButton();

        this.setSize(panel.getWidth(), panel.getHeight());

        children.put("bottom_panel", panel);
        children.put("home", homeButton);

        // Children are centred 47.5 below the top edge. The home button's centre sits its own
        // width plus 15 in from the right, so a width of 720 and a 100-wide button put it at x
        // 605; reset repeats this placement.
        float positionYBottomChildren = this.getHeight() - 47.5f;

        addActor(panel);

        homeButton.setPosition(getWidth() - homeButton.getWidth() - 15f, positionYBottomChildren, Align.center);
        addActor(homeButton);

        leftItem.setPosition(105f, positionYBottomChildren, Align.center);
        addActor(leftItem);
    }

    @Override
    public final void reset() {
        float positionYBottomChildren = getHeight() - 47.5f;
        homeButton.setPosition(this.getWidth() - homeButton.getWidth() - 15f, positionYBottomChildren, Align.center);
        leftItem.setPosition(105f, positionYBottomChildren, Align.center);
    }
}
