/*
 * One contestant's row: an avatar (background), a nine-patch panel (rowBackground), a medal for
 * ranks 1 to 3 and one of two label sets. layout creates the *Label set with the
 * "leaderboard_comp_batch" key and places every actor at absolute y in three shared groups.
 * RowContainer fills the *Text set itself for the player's row, at local y inside a PulsingGroup.
 * animateTo, detach, setRank and setRowVisible each act on whichever set is non-null, and detach
 * clears both so those checks stay true.
 */
package leaderboard;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;

import app.assets.Assets;
import app.contest.Contestant;
import app.gamecore.Constants;
import app.image.AtlasImage;
import app.leaderboard.ContestManager;
import app.platform2.LabelFactory;
import app.popup3.NinePatchGroup;
import app.text.Label2;
import app.text.Label2;

public final class LeaderboardRow {
    public AtlasImage medal;
    public Label2 rankLabel;
    public Label2 nameLabel;
    public Label2 scoreLabel;
    public Label2 rankText;
    public Label2 nameText;
    public Label2 scoreText;
    public double pulse;
    /**
     * pulseTime starts at the same 0.2 limit PulsingGroup checks, so a new row shows no pulse
     * until addScore resets it to 0.
     */
    public double pulseTime = 0.20000000298023224;
    public Contestant player;
    public int score;
    public int rank;
    public Image background;
    public NinePatchGroup rowBackground;

    public LeaderboardRow(Contestant player, int score, int rank) {
        this.player = player;
        this.score = score;
        this.rank = rank;
        (background = new Image(Assets.avatarAtlas.findRegion(player.getRegion()))).setSize(32.0F, 32.0F);
        // The local user's row is highlighted.
        boolean isUser = this.player.getClass() == UserContestant.class
                || this.player.getId().equals(ContestManager.getContest().getCurrentEntry().getContestant().getId());
        // The panel is 350 by 46.6664, the row size RowContainer's spacing is built on.
        rowBackground = new NinePatchGroup(Assets.uiAtlas.createPatch(isUser ? "yellow_container" : "blue_container"),
                350.0F, 46.6664F);
        // Runs after rank is set, since the medal depends on it.
        updateMedal();
    }

    /**
     * Moves only vertically, by amount relative to the current y.
     */
    public static Action moveAction(float amount, float duration, Interpolation interpolation) {
        return Actions.moveBy(0, amount, duration, interpolation);
    }

    /**
     * Detaching first keeps a second call from leaving old labels behind, and the labels are
     * rebuilt on each call. A medal, when present, takes the rank label's place; the avatar goes
     * to the first group, the panel and medal to the second, and the labels to the third.
     */
    public final void layout(Group imagesGroup, Group backgroundsGroup, Group textsGroup, float y) {
        detach();
        rankLabel = LabelFactory.createLabel(String.valueOf(rank), GameMain.getText("leader_board_player_row_pos"),
                Constants.FONT_LARGE, "leaderboard_comp_batch");
        nameLabel = LabelFactory.createLabel(player.getName(), GameMain.getText("leader_board_player_row_name"),
                Constants.FONT_SMALL, "leaderboard_comp_batch");
        scoreLabel = LabelFactory.createLabel(String.valueOf(score), GameMain.getText("leader_board_player_row_score"),
                Constants.FONT_SMALL, "leaderboard_comp_batch");
        rowBackground.setPosition(0.0F, y);
        if (medal != null) {
            medal.setPosition(31.333F, rowBackground.getHeight() / 2.0F + rowBackground.getY(), 1);
        }
        background.setPosition(96.0F, rowBackground.getY() + 24.333F, 1);
        rankLabel.setPosition(31.333F, rowBackground.getHeight() / 2.0F + rowBackground.getY(), 1);
        // Align 8 is left and 16 is right: the name starts at x 121 and the score ends 46 short of
        // the panel's right edge.
        nameLabel.setPosition(121.0F, rowBackground.getHeight() / 2.0F + rowBackground.getY(), 8);
        scoreLabel.setPosition(rowBackground.getWidth() - 46.0F, rowBackground.getHeight() / 2.0F + rowBackground.getY(), 16);
        imagesGroup.addActor(background);
        backgroundsGroup.addActor(rowBackground);
        if (medal != null) {
            backgroundsGroup.addActor(medal);
        } else {
            textsGroup.addActor(rankLabel);
        }
        textsGroup.addActor(nameLabel);
        textsGroup.addActor(scoreLabel);
    }

    /** Creates the medal for the first three ranks, clears it otherwise. */
    public final void updateMedal() {
        if (rank == 1) {
            medal = new AtlasImage(Assets.uiAtlas, "1s_place_medal");
        } else if (rank == 2) {
            medal = new AtlasImage(Assets.uiAtlas, "2d_place_medal");
        } else if (rank == 3) {
            medal = new AtlasImage(Assets.uiAtlas, "3d_place_medal");
        } else {
            medal = null;
        }
    }

    /**
     * Moves every present actor by the same amount so the row keeps its shape; a new medal or rank
     * label must exist before this call to move along.
     */
    public final void animateTo(float amount, float duration, Interpolation interpolation) {
        background.addAction(moveAction(amount, duration, interpolation));
        rowBackground.addAction(moveAction(amount, duration, interpolation));
        if (medal != null) {
            medal.addAction(moveAction(amount, duration, interpolation));
        }
        if (rankText != null) {
            rankText.addAction(moveAction(amount, duration, interpolation));
            nameText.addAction(moveAction(amount, duration, interpolation));
            scoreText.addAction(moveAction(amount, duration, interpolation));
        }
        if (rankLabel != null) {
            rankLabel.addAction(moveAction(amount, duration, interpolation));
            scoreLabel.addAction(moveAction(amount, duration, interpolation));
            nameLabel.addAction(moveAction(amount, duration, interpolation));
        }
    }

    /**
     * Avatar, panel and medal stay on the row for reuse, while label references are nulled so
     * later null checks see which set is active.
     */
    public final void detach() {
        background.remove();
        rowBackground.remove();
        if (medal != null) {
            medal.remove();
        }
        if (rankText != null) {
            rankText.remove();
            nameText.remove();
            scoreText.remove();
            scoreText = null;
            nameText = null;
            rankText = null;
        }
        if (rankLabel != null) {
            rankLabel.remove();
            scoreLabel.remove();
            nameLabel.remove();
            rankLabel = null;
            scoreLabel = null;
            nameLabel = null;
        }
    }

    /**
     * The old medal is removed before updateMedal replaces it. For the *Text set, positions are in
     * the PulsingGroup's coordinates; for the *Label set, the panel's y is added.
     */
    public final void setRank(int rank) {
        this.rank = rank;
        if (medal != null) {
            medal.remove();
        }
        updateMedal();
        if (rankText != null) {
            rankText.remove();
            if (rank <= 3) {
                medal.setPosition(31.333F, rowBackground.getHeight() / 2.0F, 1);
                // The medal joins the panel's parent, which is the PulsingGroup here, so it slides
                // with the player's row.
                rowBackground.getParent().addActor(medal);
            } else {
                rankText.setText(String.valueOf(rank));
                rankText.setPosition(31.333F, rowBackground.getHeight() / 2.0F, 1);
                rowBackground.getParent().addActor(rankText);
            }
        } else if (rankLabel != null) {
            rankLabel.remove();
            // The rank label's text is kept current even when a medal is shown in its place.
            rankLabel.setText(String.valueOf(rank));
            rankLabel.pack();
            rankLabel.setPosition(31.333F, rowBackground.getHeight() / 2.0F + rowBackground.getY(), 1);
            if (rank <= 3) {
                medal.setPosition(31.333F, rowBackground.getHeight() / 2.0F + rowBackground.getY(), 1);
                rowBackground.getParent().addActor(medal);
            } else {
                // Only ranks above 3 re-add the label, into the name label's group.
                nameLabel.getParent().addActor(rankLabel);
            }
        }
    }

    public final void setRowVisible(boolean visible) {
        background.setVisible(visible);
        rowBackground.setVisible(visible);
        if (medal != null) {
            medal.setVisible(visible);
        }
        if (rankText != null) {
            rankText.setVisible(visible);
            nameText.setVisible(visible);
            scoreText.setVisible(visible);
        }
        if (rankLabel != null) {
            rankLabel.setVisible(visible);
            scoreLabel.setVisible(visible);
            nameLabel.setVisible(visible);
        }
    }
}
