/*
 * Builds a popup that shows the top three contestants of the current contest on a pedestal, with
 * their avatars, names, a timer label and the first-place prize. buildUi puts a dim overlay behind
 * the content, then stacks actors from the bottom up: the prize panel, the pedestal, the frames,
 * the avatars inside the frames, the names, the description, the complement text and the ribbon
 * header, whose top sets the content height. Labels go on the "PopupAbs" layer, which draw renders
 * after the popup itself. onHide fades the overlay and then runs deferred action 4. The collect
 * button in PrizePanel runs deferred action 5.
 */
package app.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;

import app.contest.Contestant;
import app.contest.RewardTable;
import app.gamecore.Constants;
import app.image.AtlasImage;
import app.leaderboard.ContestManager;
import app.leaderboard.ContestSource;
import app.platform2.LabelFactory;
import app.popup3.NinePatchGroup;
import app.scene.effects.BaseGroup;
import app.ui.DeferredAction;
import app.assets.Assets;
import app.input.ButtonListeners;
import app.text.Label2;
import overlay.DimOverlay;
import popup.TaskPopup;

public final class LeaderboardWinPopup extends TaskPopup {
    /**
     * Created in buildUi and stays null until then, so onHide checks it.
     */
    public DimOverlay background;

    public LeaderboardWinPopup() {
        super("start_popup_start_level", 3, 3);
    }
    
    
    
    /**
     * The class is compared exactly, so only a plain UserContestant gets the accent-colored
     * translated "you" label; every other contestant shows its own name in the text color.
     */
    public static Label2 buildContestantLabel(final Contestant contestant) {
        Class con =  contestant.getClass();
        
        return  con == UserContestant.class ?
        		LabelFactory.createLabel(GameMain.translate("leader_board_win_popup_you"), GameMain.getText("leader_board_win_popup_you_font"), Constants.ACCENT_COLOR, "PopupAbs") :
        		LabelFactory.createLabel(contestant.getName(), GameMain.getText("leader_board_win_popup_name_font"), Constants.TEXT_COLOR, "PopupAbs");
    }
    
    @Override
    public final void draw(final Batch batch, final float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The layer is drawn after the popup's children, so these labels appear over them.
        Label2.drawLayer(batch, "PopupAbs");
    }
    
    @Override
    public final void onHide() {
        if (background != null) {
            // The sequence makes the deferred action with code 4 run only after the 0.3 second
            // fade has finished.
            background.addAction(Actions.sequence(Actions.alpha(0, .3f), Actions.run(new DeferredAction(this, 4))));
        }
    }
    
    @Override
    public final void buildUi(final Group content) {
        // Clearing first keeps a repeated build from stacking a second copy of every actor.
        content.clear();
        // The rectangle starts 20 px outside the screen and is 40 px larger in each dimension, so
        // it covers the whole screen with a 20 px margin on every side.
        background = new DimOverlay(new Rectangle(-20, -20, Assets.getScreenWidth() + 40, Assets.getScreenHeight() + 40));
        // Inserted before content so the overlay draws behind it.
        addActorBefore(content, background);
        
        final Actor header = new RibbonHeader();
        final Actor contestComplement = LabelFactory.createLabel("leader_board_win_popup_complement", Constants.ACCENT_COLOR, "PopupAbs");
        final Actor description = LabelFactory.createLabel("leader_board_win_popup_description", Constants.TEXT_COLOR, "PopupAbs");
        final ContestSource source = ContestManager.getContest();
        // Ranks 1 to 3 are read, and each result must be non-null because getClass and getRegion
        // are called on it.
        final Contestant firstContestorTemp = source.getContestant(1);
        final Contestant secondContestorTemp = source.getContestant(2);
        final Contestant thirdContestorTemp = source.getContestant(3);
        final Actor firstContestor = buildContestantLabel(firstContestorTemp);
        final Actor secondContestor = buildContestantLabel(secondContestorTemp);
        final Actor thirdContestor = buildContestantLabel(thirdContestorTemp);
        final Actor firstAvatarTemp = new Image(Assets.avatarAtlas.findRegion(firstContestorTemp.getRegion()));
        final Actor secondAvatarTemp = new Image(Assets.avatarAtlas.findRegion(secondContestorTemp.getRegion()));
        final Actor thirdAvatarTemp = new Image(Assets.avatarAtlas.findRegion(thirdContestorTemp.getRegion()));
        final Actor firstAvatar = new AtlasImage(Assets.uiAtlas, "1s_place_frame");
        final Actor secondAvatar = new AtlasImage(Assets.uiAtlas, "2d_place_frame");
        final Actor thirdAvatar = new AtlasImage(Assets.uiAtlas, "3d_place_frame");
        final Actor pedestal = new AtlasImage(Assets.uiAtlas, "pedestal");
        final Actor timer = LabelFactory.createLabel("leader_board_win_popup_timer", Constants.TEXT_COLOR, "PopupAbs");
        final Actor prize = new PrizePanel(ContestManager.firstPlaceRewards);
        
        // Layout runs from the bottom up: the prize sits at y 0 centered on the header's width,
        // and each later actor is placed from the top of the one below it.
        prize.setX(header.getWidth() / 2, Align.center);
        pedestal.setPosition(header.getWidth() / 2, prize.getTop() + 30, Align.bottom);
        timer.setPosition(pedestal.getX() + 211.667f, pedestal.getY() + 22, Align.center);
        // The second and third frames sink 10 px into the top of the pedestal, and the first frame
        // stands on top of the second frame, so it sits higher than the other two.
        secondAvatar.setPosition(pedestal.getX() + 78, pedestal.getTop() - 10, Align.bottom);
        thirdAvatar.setPosition(pedestal.getX() + 328.667f, pedestal.getTop() - 10, Align.bottom);
        firstAvatar.setPosition(pedestal.getX() + 206, secondAvatar.getTop(), Align.bottom);
        // Avatars are forced to 40x40 and placed 3.333 px inside the lower left of their frames;
        // the first frame's avatar is shifted 38 px to the right instead.
        firstAvatarTemp.setSize(40, 40);
        secondAvatarTemp.setSize(40, 40);
        thirdAvatarTemp.setSize(40, 40);
        
        secondAvatarTemp.setPosition(secondAvatar.getX() + 3.333f, secondAvatar.getY() + 3.333f);
        thirdAvatarTemp.setPosition(thirdAvatar.getX() + 3.333f, thirdAvatar.getY() + 3.333f);
        firstAvatarTemp.setPosition(firstAvatar.getX() + 38, firstAvatar.getY() + 3.333f);
        
        firstContestor.setPosition(firstAvatar.getX(Align.center), firstAvatar.getTop(), Align.bottom);
        // Names are centered above their frames, and the second and third get an extra 2 px gap.
        secondContestor.setPosition(secondAvatar.getX(Align.center), secondAvatar.getTop() + 2, Align.bottom);
        thirdContestor.setPosition(thirdAvatar.getX(Align.center), thirdAvatar.getTop() + 2, Align.bottom);
        description.setPosition(header.getWidth() / 2, firstContestor.getTop() + 20, Align.bottom);
        contestComplement.setPosition(header.getWidth() / 2, description.getTop() + 4, Align.bottom);
        // The header's bottom is set 100 px below the top of the complement text, so the ribbon
        // overlaps the text above the podium.
        header.setY(contestComplement.getTop() - 100f);
        // Avatar images are added before their frames, so the frames draw over them.
        content.addActor(firstAvatarTemp);
        content.addActor(secondAvatarTemp);
        content.addActor(thirdAvatarTemp);
        content.addActor(prize);
        content.addActor(pedestal);
        content.addActor(timer);
        content.addActor(secondAvatar);
        content.addActor(thirdAvatar);
        content.addActor(firstAvatar);
        content.addActor(firstContestor);
        content.addActor(secondContestor);
        content.addActor(thirdContestor);
        content.addActor(description);
        content.addActor(contestComplement);
        content.addActor(header);
        // The header is the topmost actor, so its top gives the content height; the center origin
        // makes scale and rotation actions pivot around the middle.
        content.setSize(header.getWidth(), header.getTop());
        centerGroup(content);
        content.setOrigin(Align.center);
    }
    
    /**
     * Shows a reward table: a coin pile with its amount, a row of icon and amount pairs for every
     * other reward, and a collect button.
     */
    public static final class PrizePanel extends BaseGroup {
        public static final int ORDER_DEFAULT = 0;
        public RewardTable reward;
        
        public PrizePanel(final RewardTable reward_) {
            this.reward = reward_;
            final NinePatch patch = Assets.uiAtlas.createPatch("collect_prise_container");
            final Actor panel = new NinePatchGroup(patch, 370, 160);
            final String pileAtlasRegion;
            // The table must contain "COINS_ID", because intValue is called on whatever the lookup
            // returns; this local hides the field of the same name.
            final int reward = this.reward.scores.get("COINS_ID").intValue();
            // 500 coins gives the medium pile and 1000 gives the large pile; any other amount,
            // such as 250 or 2000, gives the small pile.
            switch (reward) {
                case 500: {
                    pileAtlasRegion = "collect_pile_m";
                    break;
                }
                case 1000: {
                    pileAtlasRegion = "collect_pile_l";
                    break;
                }
                default: {
                    pileAtlasRegion = "collect_pile_s";
                    break;
                }
            }
            final Actor pile = new AtlasImage(Assets.uiAtlas, pileAtlasRegion);
            final Actor title = LabelFactory.createLabel(GameMain.formatText("leader_board_win_popup_prize_amount_format", this.reward.scores.get("COINS_ID")), GameMain.getText("leader_board_win_popup_prize_amount_format"), Constants.AMOUNT_COLOR, "PopupAbs");
            final Group itemsGroup = new Group();
            // x is the left edge of the next icon, i is the tallest icon so far, and prizeWidth is
            // the right edge of the last amount label.
            float x = 0.0f;
            float i = x;
            float prizeWidth = x;
            // Items appear in the key set's iteration order, with coins skipped because the pile
            // and title already show them.
            for (final String id : this.reward.scores.keySet()) {
                if (id.equals("COINS_ID")) {
                    continue;
                }
                final Actor actor;
                switch (id) {
                    case "ARROW_ID": {
                        actor = new AtlasImage(Assets.uiAtlas, "arrow_small");
                        break;
                    }
                    case "LIGHTENING_ID": {
                        actor = new AtlasImage(Assets.uiAtlas, "lightening_small");
                        break;
                    }
                    case "HYPER_ID": {
                        actor = new AtlasImage(Assets.uiAtlas, "diamond_small");
                        break;
                    }
                    case "DYNAMITE_ID": {
                        actor = new AtlasImage(Assets.uiAtlas, "dynamite_small");
                        break;
                    }
                    case "SHUFFLE_ID": {
                        actor = new AtlasImage(Assets.uiAtlas, "shuffle_small");
                        break;
                    }
                    case "ROCKET_ID": {
                        actor = new AtlasImage(Assets.uiAtlas, "rocket_small");
                        break;
                    }
                    // Any id not listed above is shown with the hammer icon.
                    default: {
                        actor = new AtlasImage(Assets.uiAtlas, "hammer_small");
                        break;
                    }
                }
                final Actor amount = LabelFactory.createLabel(GameMain.formatText("leader_board_win_popup_prize_amount_format", this.reward.scores.get(id)), GameMain.getText("leader_board_win_popup_prize_amount_format"), Constants.AMOUNT_COLOR, "PopupAbs");
                actor.setX(x);
                final float padding = id.equals("LIGHTENING_ID") || id.equals("HYPER_ID") ? 14 : 8;
                // The amount's right edge sits at the icon's right plus the padding. For example,
                // an arrow icon at x 0 that is 40 px wide puts the amount's right edge at 48, and
                // the next icon starts at 60.
                amount.setX(actor.getRight() + padding, Align.right);
                prizeWidth = amount.getRight();
                x = prizeWidth + 12.0f;
                i = Math.max(i, actor.getHeight());
                itemsGroup.addActor(actor);
                itemsGroup.addActor(amount);
            }
            // With no rewards other than coins, the group ends up 0 by 0.
            itemsGroup.setSize(prizeWidth, i);
            final Group button = new Group();
            final Actor btnBackground = new AtlasImage(Assets.uiAtlas, "collect_btn");
            final Actor label = LabelFactory.createLabel("leader_board_win_popup_collect_btn");
            // The label is centered on the button and raised 14 px.
            label.setPosition(btnBackground.getWidth() / 2.0f, btnBackground.getHeight() / 2.0f + 14, Align.center);
            button.addActor(btnBackground);
            button.addActor(label);
            button.setSize(btnBackground.getWidth(), btnBackground.getHeight());
            ButtonListeners.onClick(button, new DeferredAction(this, 5));
            button.setX(panel.getWidth() / 2.0f, Align.center);
            // The button stays at y 0, and the panel is lifted by half the button's height, so the
            // button straddles the panel's bottom edge.
            panel.setY(button.getHeight() / 2.0f);
            // The pile is centered 6 px below the panel's top, so it sticks out above the panel.
            pile.setPosition(panel.getWidth() / 2.0f, panel.getTop() - 6, Align.center);
            title.setPosition(pile.getRight(), pile.getY());
            // The items are centered vertically between the bottom of the pile and the top of the
            // button.
            itemsGroup.setPosition(panel.getWidth() / 2.0f, (pile.getY() + button.getTop()) / 2.0f, Align.center);
            this.addActor(panel);
            this.addActor(pile);
            this.addActor(title);
            this.addActor(button);
            this.addActor(itemsGroup);
            // The size spans from the button at y 0 up to the top of the pile.
            this.setSize(panel.getWidth(), pile.getTop());
        }    
    }
    
    /**
     * A ribbon image with the contest title wrapped at 280 px and centered at a fixed height; the
     * group takes the ribbon's size.
     */
    public static final class RibbonHeader extends BaseGroup {
        
        public RibbonHeader() {
            final Actor ribbon = new AtlasImage(Assets.uiAtlas, "blue_ribbon");
            final Label2 text = LabelFactory.createLabel("leaderboard_comp_title", Color.WHITE, "PopupAbs");
            LabelFactory.setWrapWidth(text, 280);
            text.setPosition(ribbon.getWidth() / 2, 153.333f, Align.center);
            this.addActor(ribbon);
            this.addActor(text);
            this.setSize(ribbon.getWidth(), ribbon.getHeight());
        }
        
    }
}
