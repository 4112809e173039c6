/*
 * Builds one tournament room card: a join button, a container, a reward panel with the prize pile
 * and amount, the entry fee with a token icon, a booster panel, and a title banner under a
 * location image. The tier picks the art, title and reward amount image. Tier 1 and tier 2 each
 * have their own set, and any other tier, 0 included, gets the default set. Tapping the button
 * runs RoomButtonAction in mode 0 for this card. That action and TournamentRoomsComp both read and
 * change the booster panel kept in details.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import com.zentafen.three.game.GameMain;
import app.assets.Assets;
import app.battle.BattleSetup;
import app.gamecore.Constants;
import app.image.AtlasImage;
import app.input.ButtonListeners;
import app.platform2.LabelFactory;
import app.popup3.NinePatchGroup;
import app.scene.effects.BaseGroup;
import app.text.Label2;

public final class TournamentRoomCard extends BaseGroup {
   /**
    * Also selects the entry fee through BattleSetup.entryFee, the same value RoomButtonAction
    * compares tokens with.
    */
   public int tier;
   /**
    * The booster panel whose active boosters the entry flow spends; TournamentRoomsComp wires its
    * toggles so that all cards change together.
    */
   public BoostersPanel details;

   public TournamentRoomCard(int tier) {
      // With transform off, children are drawn without applying this group's own scale or
      // rotation.
      this.setTransform(false);
      this.tier = tier;

      Group button = new Group();
      button.setTransform(false);
      NinePatch buttonPatch = Assets.uiAtlas.createPatch("action_btn");
      NinePatchGroup buttonBackground = new NinePatchGroup(buttonPatch, 150.0F, 0.0F);
      Color color = Constants.secondaryColor;
      GameMain game = GameMain.instance;
      Label2 buttonLabel = LabelFactory.createLabel("pvp_tournament_room_btn", color, "PVPTournamentMultipleRoomsComp_batch");
      com.applovin.mediation.adapters.a_2.x(buttonBackground, 2.0F, buttonLabel, buttonBackground.getWidth() / 2.0F, 1);
      button.addActor(buttonBackground);
      button.addActor(buttonLabel);
      button.setSize(buttonBackground.getWidth(), buttonBackground.getHeight());
      // The tap starts the entry step for this card's tier.
      ButtonListeners.onClick(button, new RoomButtonAction(this, 0));
      NinePatch containerPatch = Assets.uiAtlas.createPatch("battle_container");
      NinePatchGroup container = new NinePatchGroup(containerPatch, 350.0F, 315.0F);
      String name;
      switch(this.tier) {
         case 1:
            name = "reward_container_emerald";
            break;
         case 2:
            name = "reward_container_green";
            break;
         default:
            name = "reward_container_violet";
      }

      Actor rewardContainer = new AtlasImage(Assets.uiAtlas, name);
      switch(this.tier) {
         case 1:
            name = "location_greece";
            break;
         case 2:
            name = "location_japan";
            break;
         default:
            name = "location_egypt";
      }

      Actor location = new AtlasImage(Assets.uiAtlas, name);
      NinePatch infoPatch = Assets.uiAtlas.createPatch("top_container_info");
      // The info banner is 40 narrower than the container, leaving 20 on each side once it is
      // centered.
      Actor infoContainer = new NinePatchGroup(infoPatch, container.getWidth() - 40.0F, 0.0F);
      switch(this.tier) {
         case 1:
            name = "pvp_tournament_room_title_text_1";
            break;
         case 2:
            name = "pvp_tournament_room_title_text_2";
            break;
         default:
            name = "pvp_tournament_room_title_text_0";
      }

      // The title key is translated here and drawn with the font named by
      // pvp_tournament_room_title_font.
      name = GameMain.translate(name);
      String font = GameMain.getText("pvp_tournament_room_title_font");
      color = Constants.secondaryColor;
      Actor title = LabelFactory.createLabel(name, font, color, "PVPTournamentMultipleRoomsComp_batch");
      Actor boosterTitle = LabelFactory.createLabel("pvp_tournament_room_booster_title", Constants.primaryColor, "PVPTournamentMultipleRoomsComp_batch");
      this.details = new BoostersPanel();
      switch(this.tier) {
         case 1:
            name = "pile_middle";
            break;
         case 2:
            name = "pile_big";
            break;
         default:
            name = "pile_small";
      }

      Actor pile = new AtlasImage(Assets.uiAtlas, name);
      switch(this.tier) {
         case 1:
            name = "1000_text";
            break;
         case 2:
            name = "2400_text";
            break;
         default:
            name = "160_text";
      }

      Actor rewardAmount = new AtlasImage(Assets.uiAtlas, name);
      Actor rewardText = LabelFactory.createLabel("pvp_tournament_room_description_reward", Constants.secondaryColor, "PVPTournamentMultipleRoomsComp_batch");
      Actor firstPlaceText = LabelFactory.createLabel("pvp_tournament_room_description_first_place", Constants.secondaryColor, "PVPTournamentMultipleRoomsComp_batch");
      Actor feeText = LabelFactory.createLabel("pvp_tournament_room_description_enter_fee", Constants.secondaryColor, "PVPTournamentMultipleRoomsComp_batch");
      // The fee is computed when the card is built, so the label shows the entry fee at that
      // moment.
      Actor feeAmount = LabelFactory.createLabel(String.valueOf(BattleSetup.getInstance().entryFee(this.tier)), GameMain.getText("pvp_tournament_room_description_enter_fee_amount"), Constants.secondaryColor, "PVPTournamentMultipleRoomsComp_batch");
      Actor token = new AtlasImage(Assets.uiAtlas, "token_big");
      // The alignment ints below are scene2d Align bits: 1 center, 2 top, 4 bottom, 8 left, 16
      // right; so 12 is bottom-left and 10 is top-left.
      float centerX = container.getWidth() / 2.0F;
      // The button is bottom-centered at y 0, and the container's bottom-left sits at half the
      // button's height, so the button overlaps the container's lower edge by half its height.
      button.setPosition(centerX, 0.0F, 4);
      container.setPosition(0.0F, button.getHeight() / 2.0F, 12);
      // The reward panel's bottom sits 15 above the button's top; the pile, reward text and amount
      // are offset from the reward panel's bottom-left corner.
      rewardContainer.setPosition(centerX, button.getTop() + 15.0F, 4);
      pile.setPosition(rewardContainer.getX() + 75.0F, rewardContainer.getY() + 26.0F, 4);
      rewardText.setPosition(rewardContainer.getX() + 185.0F, rewardContainer.getY() + 120.0F, 1);
      rewardAmount.setPosition(rewardContainer.getX() + 148.0F, rewardContainer.getY() + 90.0F, 10);
      // The top-left of the first-place text is placed at the bottom-left of the reward amount,
      // which puts the text directly beneath it.
      firstPlaceText.setPosition(rewardAmount.getX(), rewardAmount.getY(), 10);
      // The fee text sits 30 below the first-place text. The token is 4 to its right, centered on
      // its vertical middle, and the amount is 4 right of the token, sharing the fee text's y.
      feeText.setPosition(rewardContainer.getX() + 110.0F, firstPlaceText.getY() - 30.0F);
      token.setPosition(feeText.getRight() + 4.0F, feeText.getY(1), 8);
      feeAmount.setPosition(token.getRight() + 4.0F, feeText.getY());
      // The booster panel starts 16 above the reward panel, and its title sits 2 above the booster
      // panel.
      this.details.setPosition(centerX, rewardContainer.getTop() + 16.0F, 4);
      boosterTitle.setPosition(centerX, this.details.getTop() + 2.0F, 4);
      // The banner is centered on the container's top edge and the title on the banner; the
      // location image's bottom is 2 below the banner's top, so the two overlap slightly.
      infoContainer.setPosition(centerX, container.getTop(), 1);
      title.setPosition(infoContainer.getX(1), infoContainer.getY(1), 1);
      location.setPosition(centerX, infoContainer.getTop() - 2.0F, 4);
      // The add order is the draw order: later actors cover earlier ones, so the button covers the
      // container, and the booster panel and its title are drawn last.
      this.addActor(container);
      this.addActor(button);
      this.addActor(location);
      this.addActor(infoContainer);
      this.addActor(title);
      this.addActor(rewardContainer);
      this.addActor(pile);
      this.addActor(rewardAmount);
      this.addActor(rewardText);
      this.addActor(firstPlaceText);
      this.addActor(feeText);
      this.addActor(token);
      this.addActor(feeAmount);
      this.addActor(this.details);
      this.addActor(boosterTitle);
      // The location image is the topmost piece, so its top gives the card's height; the width is
      // the container's.
      this.setSize(container.getWidth(), location.getTop());
   }
}
