/*
 * Coin balance box with a label over a backdrop, wrapped in a PulseEffect, that opens the shop on
 * click through NavigationRunnable. The two constructors differ in the root group type, the font
 * and the navigation mode they pass. The shown amount changes through addMoney, setMoney or reset,
 * and each re-centres the label at the same spot after its text changes.
 */
package app.hud;

import app.assets.Assets;
import app.input.ButtonListeners;
import app.gamecore.Constants;
import app.gamecore.Wallet;
import app.image.AtlasImage;
import app.platform2.LabelFactory;
import app.scene.effects.TypedGroup;
import app.effects4.TaskScheduler;
import util.LongFormatter;
import app.widgets.PulseEffect;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zentafen.three.game.GameMain;

public final class MoneyCounter extends TypedGroup {

	public static final Color LABEL_COLOR = Constants.MONEY_COLOR;
	public Group root;
	public Label countLabel;
	public PulseEffect bounce;
	public int money = 0;

	public MoneyCounter(final String fontName) {
		super(2);
		root = new ScalableNonTransformableGroup();
		Actor backdrop = new AtlasImage(Assets.uiAtlas, "money_cont");
		// The first amount shown is the wallet balance less TaskScheduler.levelCounter; reset
		// later shows the full balance.
		money = Wallet.getOrInitCoins() - TaskScheduler.levelCounter;
		countLabel = LabelFactory.createLabel(LongFormatter.append(new StringBuilder(), money, ""), GameMain.getText("money_count_upper_panel"), LABEL_COLOR, fontName);
		root.addActor(backdrop);
		root.addActor(countLabel);
		root.setSize(backdrop.getWidth(), backdrop.getHeight());
		root.setOrigin(1);
		// Align 1 centres the label at 107, 31 inside the backdrop. This is repeated after each
		// text change, because pack changes the label's width.
		countLabel.setPosition(107.0f, 31.0f, 1);
		// root is added through the pulse rather than directly.
		bounce = new PulseEffect(root, 0.1, -0.1);
		bounce.rate = (0.1);
		addActor(bounce);
		setSize(root.getWidth(), root.getHeight());
		ButtonListeners.onClick(this, new NavigationRunnable(this, 1));
	}

	/**
	 * Adds to the shown amount without touching the wallet.
	 */
	public final void addMoney(final int amount) {
		money += amount;
		countLabel.setText("" + money);
		countLabel.pack();
		countLabel.setPosition(107.0f, 31.0f, 1);
	}

	public final void setMoney(final int amount) {
		// Skips the relabel and relayout when the amount is unchanged.
		if (money != amount) {
			money = amount;
			countLabel.setText("" + amount);
			countLabel.pack();
			countLabel.setPosition(107.0f, 31.0f, 1);
		}
	}

	@Override
	public final void reset() {
		// Always relabels, even when the amount is the same.
		money = Wallet.getOrInitCoins();
		countLabel.setText("" + money);
		countLabel.pack();
		countLabel.setPosition(107.0f, 31.0f, 1);
	}

	public MoneyCounter() {
		super(2);

		root = new Group();
		Actor backdrop = new AtlasImage(Assets.uiAtlas, "money_cont");
		money = Wallet.getOrInitCoins() - TaskScheduler.levelCounter;
		countLabel = LabelFactory.createLabel(LongFormatter.append(new StringBuilder(), money, ""), GameMain.getText("money_count_upper_panel"), LABEL_COLOR);
		root.addActor(backdrop);
		root.addActor(countLabel);
		root.setSize(backdrop.getWidth(), backdrop.getHeight());
		root.setOrigin(1);
		countLabel.setPosition(107.0f, 31.0f, 1);
		bounce = new PulseEffect(root, 0.1, -0.1);
		bounce.rate = (0.1);
		addActor(bounce);
		setSize(root.getWidth(), root.getHeight());
		// This constructor opens the shop through mode 0; the other one uses mode 1.
		ButtonListeners.onClick(this, new NavigationRunnable(this, 0));
	}
}
