/*
 * Builds several unrelated scene widgets in one class: each constructor lays out its own children
 * and stores a type code, and act, draw and hit branch on that code. Code 0 advances only while
 * popups are idle, 1 draws its children through a PolygonSpriteBatch, 2 and 6 turn transform on
 * only while scaled, 6 also takes every hit inside its bounds, and 7 draws a label layer after its
 * children. All other codes keep plain Group behaviour in all three methods.
 */
package app.scene.effects;

import app.assets.Assets;
import app.contest.RewardTable;
import app.effects4.HolidayRaceManager;
import app.gamecore.Constants;
import app.goal.TutorialDialog;
import app.image.AtlasImage;
import app.image.ScaledImage;
import app.image.ScaledImage2;
import app.input.ButtonListeners;
import app.platform2.LabelFactory;
import app.platform2.Localization;
import app.popup.PopupManager;
import app.popup3.NinePatchGroup;
import shop.ShopItem;
import app.shopui.BadgeLabel;
import widgets.PriceButton;
import app.state.AppState;
import app.task.Task2;
import app.text.Label2;
import app.text.Label2;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.tutorial.TutorialBannerDef;
import com.zentafen.three.game.tutorial.TutorialLayer;

public class TypedGroup extends BaseGroup {
	/**
	 * Code whose act waits for PopupManager to report idle.
	 */
	public static final int DEFAULT_TYPE = 0;
	/**
	 * Chooses the branch in act, draw and hit; each constructor sets it once.
	 */
	public final int type;

	/** Empty group of the given type; the second argument is not used. */
	public TypedGroup(int type, int tag) {
		super();
		this.type = type;
	}

	/** Tutorial banner with its localized text scaled to fit inside. */
	public TypedGroup(TutorialBannerDef banner, TutorialLayer layer) {
		this.type = 4;
		// Only continue banners take touches; a disabled group and its children are skipped by
		// hit, so taps pass through to whatever lies beneath.
		if (!banner.isContinue) {
			setTouchable(Touchable.disabled);
		}
		// Continue banners use a TutorialDialog; others use the plain banner built by the String
		// constructor.
		Actor banner2 = banner.isContinue ? new TutorialDialog(banner.upperRegion, layer) : new TypedGroup(banner.upperRegion);
		banner2.setScale(banner.scale);
		Label2 bannerText = LabelFactory.createLabel(banner.text
		        .get(Localization.instance.getLanguage()), GameMain.getText("tutorial_popup"), Constants.primaryTextColor);
		// Centred alignment and origins let the later rescale shrink the text about its middle
		// without moving it.
		bannerText.setAlignment(1);
		bannerText.setOrigin(1);
		bannerText.pack();
		Group textGroup = new Group();
		textGroup.setTouchable(Touchable.disabled);
		textGroup.addActor(bannerText);
		textGroup.setSize(bannerText.getWidth(), bannerText.getHeight());
		textGroup.setOrigin(1);
		textGroup.setScale(banner.scale);
		// The text is centred horizontally on the banner and sits textTopOff below its top, both
		// in scaled units; for example, width 400 at scale 0.5 puts the text centre at x 100.
		textGroup.setPosition(
		        (banner2.getX(1) * banner.scale) - textGroup.getWidth() / 2.0f,
		        (banner2.getTop() - banner.textTopOff) * banner.scale - textGroup.getHeight() / 2.0f);
		// Fits against the unscaled banner size, leaving 92 px of width for margins; banner width
		// 400 and text width 616 give a factor of 0.5 when the height already fits, applied on top
		// of banner.scale.
		if (bannerText.getWidth() > banner2.getWidth() - 92.0f || bannerText.getHeight() > banner2.getHeight()) {
			float scaleFactor = Math.min((banner2.getWidth() - 92.0f) / bannerText.getWidth(),
			        banner2.getHeight() / bannerText.getHeight());
			textGroup.setScale(banner.scale * scaleFactor);
		}
		addActor(banner2);
		addActor(textGroup);
		// The group takes the banner's unscaled size, although its children draw at banner.scale.
		setSize(banner2.getWidth(), banner2.getHeight());
	}

	/** Contest reward row — visible entries for COINS / ROCKET / ARROW. */
	public TypedGroup(RewardTable rewards) {
		super();
		this.type = 9;
		// width follows the right edge of the last entry and height the tallest icon; labels do
		// not affect height.
		float width = 0.0f;
		float height = 0.0f;
		UnifiedTextureAtlas atlas = HolidayRaceManager.getAtlas();
		// Each reward present appends an icon and an amount label from left to right, and each
		// icon uses its own label offset.
		if (rewards.scores.containsKey("COINS_ID")) {
			Actor icon = new AtlasImage(atlas, "coins_throne");
			Actor amount = LabelFactory.createLabel(GameMain.formatText("throne_race_prize_cont_format", rewards.scores
			        .get("COINS_ID")), GameMain.getText("throne_race_prize_cont_format"), Constants.defaultTextColor, "PopupAbs");
			height = Math.max(icon.getHeight(), height);
			amount.setX(icon.getRight() + 2.0f);
			width = amount.getRight();
			addActor(icon);
			addActor(amount);
		}
		if (rewards.scores.containsKey("ROCKET_ID")) {
			Actor icon = new AtlasImage(atlas, "rocket_throne");
			Actor amount = LabelFactory.createLabel(GameMain.formatText("throne_race_prize_cont_format", rewards.scores
			        .get("ROCKET_ID")), GameMain.getText("throne_race_prize_cont_format"), Constants.defaultTextColor, "PopupAbs");
			height = Math.max(icon.getHeight(), height);
			// The 30 px gap is added only after an earlier entry, so the first entry shown starts
			// at x 0; if coins end at 112, the rocket icon goes to 142.
			if (width != 0.0f) {
				width += 30.0f;
			}
			icon.setX(width);
			amount.setX(icon.getX() + 40.0f);
			width = amount.getRight();
			addActor(icon);
			addActor(amount);
		}
		if (rewards.scores.containsKey("ARROW_ID")) {
			Actor icon = new AtlasImage(atlas, "arrow_throne");
			Actor amount = LabelFactory.createLabel(GameMain.formatText("throne_race_prize_cont_format", rewards.scores
			        .get("ARROW_ID")), GameMain.getText("throne_race_prize_cont_format"), Constants.defaultTextColor, "PopupAbs");
			height = Math.max(icon.getHeight(), height);
			if (width != 0.0f) {
				width += 30.0f;
			}
			icon.setX(width);
			// The arrow label starts 9 px inside the icon's right edge, unlike the +2 and +40
			// offsets above.
			amount.setX(icon.getRight() - 9.0f);
			width = amount.getRight();
			addActor(icon);
			addActor(amount);
		}
		setSize(width, height);
	}

	/** Tutorial banner — image region above the empty bottom piece. */
	public TypedGroup(String imageRegion) {
		super();
		this.type = 5;
		Actor topImage = new ScaledImage2(GameMain.getRegion("tutorial", imageRegion), 0.667f);
		Actor bottomImage = new ScaledImage2(GameMain.getRegion("tutorial", "tutorial_bottom_empty"), 0.667f);
		// The top image overlaps the bottom piece by 1 px, and the bottom piece is shifted 2 px
		// right.
		topImage.setPosition(0.0f, bottomImage.getTop() - 1.0f);
		bottomImage.setPosition(2.0f, 0.0f);
		addActor(topImage);
		addActor(bottomImage);
		// The bounds come only from the top image's right and top edges.
		setSize(topImage.getRight(), topImage.getTop());
	}

	/** Builds the widget for the given type; unknown types give an empty group without transform. */
	public TypedGroup(int level) {
		super();
		this.type = level;
		Actor container;
		switch (this.type) {
			// Code 2 shares the empty default; draw later turns transform on whenever it is
			// scaled.
			case 2:
			default:
				setTransform(false);
				return;
			case 3:
				// Transform off lets children draw without a matrix push; the group takes the size
				// of the closed boost image.
				setTransform(false);
				Actor boostImage = new AtlasImage("density_in_game_ui_atlas", "boost_closed");
				addActor(boostImage);
				ButtonListeners.disable(this);
				setSize(boostImage.getWidth(), boostImage.getHeight());
				return;
			// Code 6 stays empty; hit makes it a plain touch area.
			case 6:
				setTransform(false);
				return;
			case 7:
				Actor bgImage = new ScaledImage(Assets.uiAtlas, "more_offers");
				Actor plusIcon = new ScaledImage(Assets.uiAtlas, "plus_btn");
				Color blue = Constants.offerTextColor;
				GameMain gameMain = GameMain.instance;
				// Both labels carry the offers_group layer name that draw for code 7 passes to
				// Label2.drawLayer after the children.
				Label2 thisLabel = LabelFactory.createLabel("shop_more_offers", blue, "offers_group");
				Label2 plusLabel = LabelFactory.createLabel("shop_more_offers_plus", Constants.defaultTextColor, "offers_group");
				thisLabel.setAlignment(1);
				setSize(bgImage.getWidth(), bgImage.getHeight());
				// Alignment 1 places centres: the plus icon at x 210 and the text at x 96, with
				// the labels 2 px above mid-height; fitLabel then limits the text to 130 px.
				plusIcon.setPosition(210.0f, bgImage.getHeight() / 2.0f, 1);
				thisLabel.setPosition(96.0f, bgImage.getHeight() / 2.0f + 2.0f, 1);
				plusLabel.setPosition(plusIcon.getX(1), bgImage.getHeight() / 2.0f + 2.0f, 1);
				GameMain.fitLabel(thisLabel, 130.0f);
				addActor(bgImage);
				addActor(plusIcon);
				addActor(thisLabel);
				addActor(plusLabel);
				return;
			case 10:
				UnifiedTextureAtlas eventAtlas = HolidayRaceManager.getAtlas();
				NinePatch divider = eventAtlas.createPatch("Throne_race_red_ribbon_small");
				container = new NinePatchGroup(divider, 400.0f, 0.0f);
				Actor crownIcon = new AtlasImage(eventAtlas, "Throne_race_crown_icon");
				Actor headingLabel = LabelFactory.createLabel("throne_race_popup_title", Constants.defaultTextColor, "PopupAbs");
				headingLabel.setPosition(container.getWidth() / 2.0f, 55.0f, 1);
				// Alignment 4 anchors the crown's bottom centre 39 px below the ribbon top, and
				// alignment 1 centres the title at y 55.
				crownIcon.setPosition(container.getWidth() / 2.0f, container.getTop() - 39.0f, 4);
				addActor(crownIcon);
				addActor(container);
				addActor(headingLabel);
				// The height runs to the crown's top, which can lie above the ribbon.
				setSize(container.getWidth(), crownIcon.getTop());
				return;
			case 11:
				Actor icon = new AtlasImage(Assets.atlas, "new_highscore");
				Actor newText = LabelFactory.createLabel(GameMain.translate("victory_new"), GameMain.getText("victory_new"), Constants.defaultTextColor);
				Actor highLabel = LabelFactory.createLabel(GameMain
				        .translate("victory_highscore"), GameMain.getText("victory_highscore"), Constants.defaultTextColor);
				// "New" is centred over "highscore" using half their width difference and sits on
				// that label's top edge.
				newText.setPosition((highLabel.getWidth() / 2.0f - newText.getWidth() / 2.0f), highLabel.getHeight());
				Group sgroup = new Group();
				sgroup.addActor(newText);
				sgroup.addActor(highLabel);
				// Offsets are parsed from localized strings; Integer.parseInt throws
				// NumberFormatException for a value that is not an integer.
				sgroup.setPosition(Integer.parseInt(Localization.instance.getString("new_high_score_x_offset")), Integer.parseInt(
				        Localization.instance.getString("new_high_score_y_offset")));
				sgroup.setSize(highLabel.getRight(), newText.getTop());
				// The text group turns 15 degrees about its centre, which setOrigin(1) computes
				// from the size set just before.
				sgroup.setOrigin(1);
				sgroup.setRotation(15.0f);
				addActor(icon);
				addActor(sgroup);
				// The bounds follow only the icon, so the rotated text may extend past them.
				setSize(icon.getWidth(), icon.getHeight());
				return;
			case 12:
				// Shows the unfinished task with the highest progress ratio; the shuffle breaks ties randomly.
				Task2 best;
				Array<Integer> idxs = new Array<>();
				Task2[] tasks = AppState.getInstance().tasks;
				for (int i = 0; i < tasks.length; i++) {
					idxs.add(i);
				}
				idxs.shuffle();
				best = null;
				// best starts null, so the first unfinished task seen is taken even at ratio 0;
				// the strict comparison keeps the earlier of two equal ratios.
				float bestRatio = 0.0f;
				for (int k = 0; k < idxs.size; k++) {
					int idx = idxs.get(k);
					if (!tasks[idx].isComplete()) {
						// The float cast avoids integer division: 3 of 10 gives 0.3 rather than 0.
						float ratio = (float) tasks[idx].getProgress() / tasks[idx].goal;
						if (best == null || ratio > bestRatio) {
							best = tasks[idx];
							bestRatio = ratio;
						}
					}
				}
				int progressCount = best.getProgress();
				int targetCount = best.goal;
				NinePatch containerTex = GameMain
				        .loadAtlas("density_in_game_ui_atlas").createPatch("container_icon");
				NinePatch fillTex = GameMain
				        .loadAtlas("density_in_game_ui_atlas").createPatch("fill_pink");
				container = new NinePatchGroup(containerTex, 330.0f, 0.0f);
				// The fill width is the progress share of 231.67; for example, 3/10 gives about
				// 69.5 px.
				Actor fill = new NinePatchGroup(fillTex, (float) progressCount / targetCount * 231.66998f, 13.0f);
				Label2 description = LabelFactory.createLabel(best
				        .getDescription(), GameMain.getText("tasks_notice_task_description"), Constants.primaryTextColor);
				Actor progress = LabelFactory.createLabel(progressCount + "/" + targetCount, GameMain
				        .getText("tasks_notice_task_progress"), Constants.defaultTextColor);
				// With zero progress the fill is hidden instead of drawing a zero-width patch.
				if (progressCount == 0) {
					fill.setVisible(false);
				}
				// Alignment 8 anchors the fill's left edge at 62.33; 62.33 plus half of 231.67 is
				// 178.165, the x where alignments 4 and 1 centre the description and count over
				// the bar.
				fill.setPosition(62.33f, 17.667f, 8);
				GameMain.fitLabel(description, 231.67f);
				description.setPosition(178.16501f, 25.667f, 4);
				progress.setPosition(178.16501f, 17.667f, 1);
				addActor(container);
				addActor(fill);
				addActor(description);
				addActor(progress);
				setSize(container.getWidth(), container.getHeight());
				System.out.println(container.getHeight());
				return;
		}
	}

	@Override
	public void act(float delta) {
		// Code 0 advances children and actions only while PopupManager.isIdle() is true; otherwise
		// this frame's delta is dropped.
		switch (this.type) {
			case 0:
				if (PopupManager.getInstance().isIdle()) {
					super.act(delta);
					return;
				}
				return;
			default:
				super.act(delta);
				return;
		}
	}

	@Override
	public final void draw(Batch batch, float parentAlpha) {
		switch (this.type) {
			default:
				super.draw(batch, parentAlpha);
				return;
			case 1:
				// Children must draw through a PolygonSpriteBatch. When the current batch is
				// another kind, it is ended first so its queued sprites flush in order, the
				// polygon batch takes the same projection and transform so positions match, and
				// the original batch restarts afterwards.
				boolean binIsPoly = batch instanceof PolygonSpriteBatch;
				Batch targetBatch = binIsPoly ? batch : GameMain.instance.polyBatch;
				if (!binIsPoly) {
					batch.end();
					targetBatch.setProjectionMatrix(batch.getProjectionMatrix());
					targetBatch.setTransformMatrix(batch.getTransformMatrix());
					targetBatch.begin();
				}
				super.draw(targetBatch, parentAlpha);
				if (!binIsPoly) {
					GameMain.instance.polyBatch.end();
					batch.begin();
				}
				return;
			case 2:
				// A non-transform Group skips the matrix push and the batch flush but ignores
				// scale, so transform is on only while either scale differs from 1.
				if (MathUtils.isEqual(getScaleX(), 1.0f) && MathUtils.isEqual(getScaleY(), 1.0f)) {
					setTransform(false);
				}
				else {
					setTransform(true);
				}
				super.draw(batch, parentAlpha);
				return;
			case 6:
				// Same scale check as code 2.
				if (MathUtils.isEqual(getScaleX(), 1.0f) && MathUtils.isEqual(getScaleY(), 1.0f)) {
					setTransform(false);
				}
				else {
					setTransform(true);
				}
				super.draw(batch, parentAlpha);
				return;
			case 7:
				super.draw(batch, parentAlpha);
				// Label2.drawLayer runs after the children with the layer name the code 7 labels
				// were created with.
				Label2.drawLayer(batch, "offers_group");
				return;
		}
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		switch (this.type) {
			case 6:
				// Code 6 returns itself for any point inside its bounds and never a child, so its
				// children get no hits; the touchable and visible checks come first, as in
				// Actor.hit.
				if (touchable && !isTouchable()) {
					return null;
				}
				if (!isVisible() || !(x >= 0.0f && x < getWidth() && y >= 0.0f && y < getHeight())) {
					return null;
				}
				return this;
			default:
				return super.hit(x, y, touchable);
		}
	}

	/** Shop bundle card — customizable reward labels + icon. */
	public TypedGroup(ShopItem item) {
		this.type = 8;
		Actor iconImage = new AtlasImage(Assets.uiAtlas, item.icon);
		Actor titleLabel = LabelFactory.createLabel(GameMain.translate(item.titleKey), GameMain
		        .getText("shop_bundle_name"));
		// The title is centred over the icon at y 198.
		titleLabel.setPosition(iconImage.getWidth() / 2.0f - titleLabel.getWidth() / 2.0f, 198.0f - titleLabel
		        .getHeight() / 2.0f);
		String labelStyle = GameMain.getText("shop_bundle_count");
		Color textColor = Color.valueOf("fff5da");
		// The coin amount is centred at x 100; the item counts below are centred on columns x 73
		// and x 161, in rows 34 px apart from 113 down to 11.
		Actor coinsLabel = LabelFactory.createLabel("" + item.coins, labelStyle, textColor, "ShopItemComp");
		coinsLabel.setPosition(100.0f - coinsLabel.getWidth() / 2.0f, 144.0f);
		Actor rocketLabel = LabelFactory.createLabel("x" + item.rewards.get("ROCKET_ID"), labelStyle, textColor, "ShopItemComp");
		rocketLabel.setPosition(73.0f - rocketLabel.getWidth() / 2.0f, 113.0f);
		Actor hyperLabel = LabelFactory.createLabel("x" + item.rewards.get("HYPER_ID"), labelStyle, textColor, "ShopItemComp");
		hyperLabel.setPosition(73.0f - hyperLabel.getWidth() / 2.0f, 79.0f);
		Actor arrowLabel = LabelFactory.createLabel("x" + item.rewards.get("ARROW_ID"), labelStyle, textColor, "ShopItemComp");
		arrowLabel.setPosition(73.0f - arrowLabel.getWidth() / 2.0f, 45.0f);
		Actor lighteningLabel = LabelFactory.createLabel("x" + item.rewards.get("LIGHTENING_ID"), labelStyle, textColor, "ShopItemComp");
		lighteningLabel.setPosition(73.0f - lighteningLabel.getWidth() / 2.0f, 11.0f);
		Actor shuffleLabel = LabelFactory.createLabel("x" + item.rewards.get("SHUFFLE_ID"), labelStyle, textColor, "ShopItemComp");
		shuffleLabel.setPosition(161.0f - shuffleLabel.getWidth() / 2.0f, 113.0f);
		Actor dynamiteLabel = LabelFactory.createLabel("x" + item.rewards.get("DYNAMITE_ID"), labelStyle, textColor, "ShopItemComp");
		dynamiteLabel.setPosition(161.0f - dynamiteLabel.getWidth() / 2.0f, 79.0f);
		Actor hammerLabel = LabelFactory.createLabel("x" + item.rewards.get("HAMMER_ID"), labelStyle, textColor, "ShopItemComp");
		hammerLabel.setPosition(161.0f - hammerLabel.getWidth() / 2.0f, 45.0f);
		Actor priceBtn = new PriceButton(item);
		// The price button sits 15 px in from the icon's right and bottom edges.
		priceBtn.setPosition(iconImage.getWidth() - priceBtn.getWidth() - 15.0f, 15.0f);
		// The card takes the icon's size, and the centred origin makes scaling act about its
		// middle.
		setSize(iconImage.getWidth(), iconImage.getTop());
		setOrigin(1);
		addActor(iconImage);
		addActor(titleLabel);
		addActor(coinsLabel);
		addActor(rocketLabel);
		addActor(hyperLabel);
		addActor(arrowLabel);
		addActor(lighteningLabel);
		addActor(shuffleLabel);
		addActor(dynamiteLabel);
		addActor(hammerLabel);
		addActor(priceBtn);
		if (item.badge != null) {
			Actor badgeText = new BadgeLabel(GameMain.translate(item.badge), GameMain.getText(item.badgeLabel));
			// The badge centre sits at fractions of the card size; for example, width 300 and
			// discountRatio 0.8 give x 240.
			badgeText.setPosition(getWidth() * item.discountRatio, getHeight() * item.bonusRatio, 1);
			addActor(badgeText);
		}
	}
}
