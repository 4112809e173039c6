/*
 * Builds one goal entry: a count label with an icon placed 5 units above it. The label is added as
 * a child but the icon is only kept in a field, so an owner has to draw it; GoalList does this in
 * its draw.
 */
package app.goal;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

import app.image.ScaledImage;
import app.scene.effects.BaseGroup;
import com.zentafen.three.game.GameMain;
import app.platform2.LabelFactory;
import app.gamecore.Constants;

public final class GoalItem extends BaseGroup {
    public BaseGroup icon;

    public GoalItem(UnifiedTextureAtlas unifiedTextureAtlas, String iconName, int targetValue, int zOrder) {
        // Uses a default icon scale of 0.8.
        this(unifiedTextureAtlas, iconName, targetValue, zOrder, 0.8f);
    }

    public GoalItem(UnifiedTextureAtlas unifiedTextureAtlas, String iconName, int targetValue, int zOrder, float scale) {
        ScaledImage iconImage = new ScaledImage(unifiedTextureAtlas, iconName, zOrder);
        icon = iconImage;
        iconImage.setOrigin(1);
        icon.setScale(scale);
        Actor countLabel = LabelFactory.createLabel(targetValue + "", GameMain.getText("goal_item"), Constants.goalItemFont);
        // Centres the label horizontally on the icon's centre, with its bottom at y 0.
        countLabel.setPosition((icon.getX(1) - countLabel.getX(1)) + 0.0f, 0.0f);
        icon.setY(countLabel.getHeight() + 5.0f);
        addActor(countLabel);
        // Width runs to the label's right edge and height takes the icon's height.
        setSize(countLabel.getRight(), icon.getHeight());
    }

    @Override
    public void dispose() {
        remove();
    }
}
