/*
 * Builds one leaderboard row for a contestant: an avatar, a panel chosen by the contestant's id, a
 * medal for ranks 1 to 3 or else a rank label, and name and score labels. The constructor makes
 * the lasting pieces. layout detaches everything, creates fresh labels for the current rank and
 * score, positions them all at the given y, and appends them to the caller's three lists; the
 * caller adds them to its groups. setRank changes the rank and the medal between layouts, and the
 * new rank text appears only at the next layout.
 */
package app.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;

import app.assets.Assets;
import app.contest.Contestant;
import app.gamecore.Constants;
import app.image.AtlasImage;
import app.platform2.LabelFactory;
import app.popup3.NinePatchGroup;
import app.tournament.TournamentState;
import app.text.Label2;
import com.zentafen.three.game.GameMain;

public final class TournamentRow {
   public AtlasImage medal;
   public Label2 rankLabel;
   public Label2 nameLabel;
   public Label2 scoreLabel;
   public Contestant contestant;
   public int score;
   /**
    * Starts at 0, so the createMedal call in the constructor always leaves medal null.
    */
   public int rank;
   public Image background;
   public NinePatchGroup panel;

   public TournamentRow(Contestant contestant, int score) {
      this.contestant = contestant;
      this.score = score;
      this.rank = 0;
      this.background = new Image(Assets.avatarAtlas.findRegion(contestant.getRegion()));
      this.background.setSize(32.0F, 32.0F);
      String patchName;
      // The "waiting" id is checked before the local player's id, so it always gets
      // flag_2_container.
      if(this.contestant.getId().equals("waiting")) {
         patchName = "flag_2_container";
      } else if(this.contestant.getId().equals(String.valueOf(TournamentState.localPlayerId))) {
         patchName = "flag_3_container";
      } else {
         patchName = "flag_1_container";
      }

      NinePatch patch = Assets.uiAtlas.createPatch(patchName);
      this.panel = new NinePatchGroup(patch, 350.0F, 48.6667F);
      this.createMedal();
   }

   public final void layout(ArrayList images, ArrayList panels, ArrayList labels, float y) {
      // Detaching first lets layout run again without leaving the old actors in their groups; the
      // labels are rebuilt because their text is fixed when they are created.
      this.background.remove();
      this.panel.remove();
      if(this.medal != null) {
         this.medal.remove();
      }

      if(this.rankLabel != null) {
         this.rankLabel.remove();
         this.scoreLabel.remove();
         this.nameLabel.remove();
         this.rankLabel = null;
         this.scoreLabel = null;
         this.nameLabel = null;
      }

      if(this.contestant.getId().equals(String.valueOf(TournamentState.localPlayerId))) {
         // The local player is shown under a translated name instead of the contestant's own name.
         this.nameLabel = LabelFactory.createLabel(GameMain.translate("pvp_comp_local_player_name"), GameMain.getText("leader_board_player_row_name"), Constants.primaryColor, "TournamentBoardComp_BATCH_ROWS_LABELS_GROUP");
      } else {
         this.nameLabel = LabelFactory.createLabel(this.contestant.getName(), GameMain.getText("leader_board_player_row_name"), Constants.primaryColor, "TournamentBoardComp_BATCH_ROWS_LABELS_GROUP");
      }

      this.rankLabel = LabelFactory.createLabel(String.valueOf(this.rank), GameMain.getText("leader_board_player_row_pos"), Constants.secondaryColor, "TournamentBoardComp_BATCH_ROWS_LABELS_GROUP");
      this.scoreLabel = LabelFactory.createLabel(String.valueOf(this.score), GameMain.getText("leader_board_player_row_score"), Constants.primaryColor, "TournamentBoardComp_BATCH_ROWS_LABELS_GROUP");
      this.panel.setPosition(0.0F, y);
      if(this.medal != null) {
         // The medal and the rank label share one spot: x 35, vertically centered on the panel.
         this.medal.setPosition(35.0F, this.panel.getHeight() / 2.0F + this.panel.getY(), 1);
      }

      // The avatar is centered at x 96, 26 above the panel's bottom.
      this.background.setPosition(96.0F, this.panel.getY() + 26.0F, 1);
      this.rankLabel.setPosition(35.0F, this.panel.getHeight() / 2.0F + this.panel.getY(), 1);
      // The name is left-anchored at 121, and the score is right-anchored 46 in from the panel's
      // right edge.
      this.nameLabel.setPosition(121.0F, this.panel.getHeight() / 2.0F + this.panel.getY(), 8);
      this.scoreLabel.setPosition(this.panel.getWidth() - 46.0F, this.panel.getHeight() / 2.0F + this.panel.getY(), 16);
      // long names and big scores are shrunk and kept aligned to their anchor side
      if(this.contestant.getName().length() > 10) {
         GameMain.fitLabel(this.nameLabel, 120.0F);
         float width = this.nameLabel.getWidth();
         this.nameLabel.moveBy(-((1.0F - this.nameLabel.getScaleX()) * width / 2.0F), 0.0F);
      }

      // Only scores strictly above 1000000 are fitted to 60, and the shift goes right to keep the
      // right side at the anchor.
      if(this.score > 1000000) {
         GameMain.fitLabel(this.scoreLabel, 60.0F);
         float width = this.scoreLabel.getWidth();
         this.scoreLabel.moveBy((1.0F - this.scoreLabel.getScaleX()) * width / 2.0F, 0.0F);
      }

      images.add(this.background);
      panels.add(this.panel);
      // A medal goes into the panels list and takes the place of the rank label, which is then
      // left out of the lists.
      if(this.medal != null) {
         panels.add(this.medal);
      } else {
         labels.add(this.rankLabel);
      }

      labels.add(this.nameLabel);
      labels.add(this.scoreLabel);
   }

   public final void createMedal() {
      switch(this.rank) {
      case 1:
         this.medal = new AtlasImage(Assets.uiAtlas, "1s_place_medal");
         return;
      case 2:
         this.medal = new AtlasImage(Assets.uiAtlas, "2d_place_medal");
         return;
      case 3:
         this.medal = new AtlasImage(Assets.uiAtlas, "3d_place_medal");
         return;
      default:
         this.medal = null;
      }
   }

   public final void setRank(int rank) {
      // A changed rank drops the medal reference, and a new medal is made only for ranks 1 to 3.
      if(this.rank != rank && this.medal != null) {
         this.medal = null;
      }

      this.rank = rank;
      if(this.medal == null && rank > 0 && rank <= 3) {
         this.createMedal();
         // The new medal is placed against the panel's current y, but it only reaches the caller's
         // lists at the next layout.
         this.medal.setPosition(35.0F, this.panel.getHeight() / 2.0F + this.panel.getY(), 1);
      }
   }
}
