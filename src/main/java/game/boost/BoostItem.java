/*
 * Icon group with a count badge, a background image plus a label centred at (68, 17). setCount
 * keeps the label text in step with a stored count, and act turns on transform only while the
 * group is scaled.
 */
package game.boost;

import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.badlogic.gdx.utils.Align;

import app.image.AtlasImage;
import app.platform2.LabelFactory;
import app.scene.effects.BaseGroup;
import com.zentafen.three.game.GameMain;

public class BoostItem extends BaseGroup {
	public AtlasImage icon;
	public String iconName;
	public AtlasImage countBackground;
	public TransformableLabel countLabel;
	/**
	 * Starts at 0, which equals NO_COUNT, so calling setCount(0) on a new item returns early and
	 * keeps the "+" set in the constructor.
	 */
	public int count;
	
    public BoostItem(String icon) {
        iconName = icon;
        setTransform(false);
        countBackground = new AtlasImage("density_in_game_ui_atlas", "boost_count_cont");
        this.icon = new AtlasImage("density_in_game_ui_atlas", iconName);
        countBackground.setOrigin(Align.center);
        countBackground.setPosition(68.0f, 17.0f, Align.center);
        countLabel = LabelFactory.createLabel("+", GameMain.getText("boost_count"));
        countLabel.setAlignment(Align.center);
        countLabel.setPosition(68.0f, 17.0f, Align.center);
        addActor(this.icon);
        addActor(countBackground);
        addActor(countLabel);
        
        // Width reaches the further right edge of the icon or badge. Height runs from the badge
        // bottom to the icon top.
        setSize(Math.max(this.icon.getRight(), countBackground.getRight()), this.icon.getTop() - countBackground.getY());
    }
    
	@Override
	public final void act(float delta) {
		// Scaling only renders with transform on, so transform stays off at scale 1.
		if (getScaleX() != 1.0f) {
			setTransform(true);
		} else {
			setTransform(false);
		}

        super.act(delta);
    }

    public final void setCount(int count) {
        // Calls with an unchanged count skip relaying out the label.
        if (count == this.count) {
            return;
        }
        this.count = count;
        // NO_COUNT shows "+" instead of a number and keeps the label's current scale.
        if (count == BoostSlot.NO_COUNT) {
            countLabel.setText("+");
            countLabel.pack();
            countLabel.setAlignment(Align.center);
            countLabel.setPosition(68.0f, 17.0f, Align.center);
            return;
        }
        // The label is packed, re-centred on the badge and reset to scale 1 before fitLabel runs
        // with 25. That way the fit always starts from the label's natural size and not from an
        // earlier fit.
        countLabel.setText("" + this.count);
        countLabel.pack();
        countLabel.setAlignment(Align.center);
        countLabel.setPosition(68.0f, 17.0f, Align.center);
        countLabel.setScale(1.0f);
        GameMain.fitLabel(countLabel, 25.0f);
    }
}
