/*
 * Builds a static, non-interactive leaderboard of the contest's entries, with one 70-unit row per
 * entrant and rows stacked 5 units apart. The constructor sorts the entries. For each entry it
 * creates an avatar, a row bar, a rank number or medal, a crown and an optional prize icon, and
 * addRow adds the name and score labels. These actors are collected in three staging lists and
 * added to the group in the order avatars, icons, labels, so later lists draw on top; the lists
 * are then emptied. draw renders the children and then the text layer that all these labels share.
 */
package app.hud;

import app.contest.Contestant;
import app.contest.ContestantEntry;
import app.contest.EndOfContentContest;
import app.contest.RewardTable;
import app.gamecore.Constants;
import app.image.AtlasImage;
import app.platform2.LabelFactory;
import app.popup3.NinePatchGroup;
import app.scene.effects.BaseGroup;
import app.text.Label2;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class FriendsList extends BaseGroup {
  private static final float ROW_GAP = 5;
  private static final float ROW_HEIGHT = 70;
  /**
   * Distance between row centres: 70 + 5 = 75.
   */
  private static final float INTERNAL_Y_OFFSET = ROW_HEIGHT + ROW_GAP;

  public EndOfContentContest contest;
  public ArrayList<ContestantEntry> entries;

  public float rowWidth;
  public NinePatch barPatch;
  public NinePatch activeBarPatch;

  public LinkedList<Actor> avatarActors;
  public LinkedList<Actor> labels;
  public LinkedList<Actor> icons;

  public FriendsList(EndOfContentContest contest) {
    this.contest = contest;
    this.rowWidth = 440;

    // This is the contest's own list object, so the sort below reorders contest.contestants as
    // well.
    this.entries = contest.contestants;

    this.setTouchable(Touchable.disabled);
    this.setTransform(false);

    avatarActors = new LinkedList<>();
    labels = new LinkedList<>();
    icons = new LinkedList<>();

    barPatch = GameMain.loadAtlas("champions_league_atlas").createPatch("slider_bar_friends");
    activeBarPatch = GameMain.loadAtlas("champions_league_atlas").createPatch("slider_bar_friends_active");

    // Height of n rows with n - 1 gaps between them; for 5 entries, 5 * 70 + 4 * 5 = 370.
    float totalHeight = entries.size() * ROW_HEIGHT + (entries.size() - 1) * ROW_GAP;

    Collections.sort(entries);

    // Row centres start half a row above the group's bottom, so the first sorted entry is placed
    // in the bottom row.
    float y = ROW_HEIGHT / 2f;
    float pos = 0;
    for (ContestantEntry entry : entries) {
      Contestant c = entry.getContestant();

      Image avatarActor = new Image(GameMain.getAtlas("avatars")
          .findRegion(c.getRegion()));
      avatarActor.setHeight(65);
      avatarActor.setWidth(65);
      avatarActor.setX(88, Align.center);
      avatarActor.setY(y, Align.center);

      avatarActors.add(avatarActor);

      Actor listItem;

      // The class must match exactly: only a UserContestant instance gets the highlighted bar, and
      // a subclass of it would get the plain one.
      if (c.getClass() == UserContestant.class) {
        listItem = new NinePatchGroup(activeBarPatch, rowWidth, ROW_HEIGHT);
      } else {
        listItem = new NinePatchGroup(barPatch, rowWidth, ROW_HEIGHT);
      }
      listItem.setY(y, Align.center);
      icons.add(listItem);

      // Rank counts down as rows go up; with 5 entries the first sorted entry (pos 0, y 35) is
      // rank 5 and the last (pos 4, y 335) is rank 1, in the top row.
      int position = entries.size() - (int) pos;

      if (position > 3) {
        Label2 label2 = LabelFactory.createLabel(String.valueOf(position),
            GameMain.getText("friends_list_pos"),
            Constants.LIST_STYLE, "friends_fonts");
        label2.setAlignment(Align.center);
        label2.setX(35, Align.center);
        label2.setY(y, Align.center);
        labels.add(label2);
      } else {
        // Ranks 1 to 3 map to letters: 1 + ('a' - 1) gives 'a', so rank 2 uses "rank_medal_b".
        String region = "rank_medal_" + (char) (position + ('a' - 1));
        Actor actor = new AtlasImage("champions_league_atlas", region);
        actor.setX(35, Align.center);
        actor.setY(y, Align.center);
        icons.add(actor);
      }

      Actor crownActor = new AtlasImage("champions_league_atlas", "crown_small");
      crownActor.setX(330.7f, Align.left);
      crownActor.setY(y, Align.center);
      icons.add(crownActor);

      // Prize tier for the row's rank
      RewardTable reward;
      // Ranks 1 to 3 take the three coin tiers from large to small, ranks 4 through 10 the hammer
      // reward, and rank 11 or worse gets nothing.
      if (position == 1) {
        reward = EndOfContentContest.coinsLarge;
      } else if (position == 2) {
        reward = EndOfContentContest.coinsMedium;
      } else if (position == 3) {
        reward = EndOfContentContest.coinsSmall;
      } else if (position <= 10) {
        reward = EndOfContentContest.hammerReward;
      } else {
        reward = null;
      }
      boolean bonusRewardPresent = false;
      if (reward != null) {
        if (reward.scores.containsKey("COINS_ID")) {
          Actor bonusRewardIconActor = new AtlasImage("champions_league_atlas", "coins");
          bonusRewardIconActor.setX(255, Align.left);
          // Align.left carries no vertical flag, so setY centres the icon vertically on y.
          bonusRewardIconActor.setY(y, Align.left);
          icons.add(bonusRewardIconActor);
          // The amount shown is the first value the scores map yields, whatever its key.
          Label2 amountLabel = LabelFactory.createLabel(String.valueOf(reward.scores.values().toArray()[0]),
              GameMain.getText("champions_league_contest_list_prize_coins_text"), Constants.PRIZE_STYLE, "friends_fonts");
          amountLabel.setAlignment(Align.center);
          amountLabel.setX(bonusRewardIconActor.getX(Align.center), Align.center);
          // The amount is centred horizontally on the coin icon, with its bottom 2 units below the
          // icon's bottom.
          amountLabel.setY(bonusRewardIconActor.getY() + -2, Align.bottom);
          labels.add(amountLabel);
          bonusRewardPresent = true;
        } else if (reward.scores.containsKey("HAMMER_ID")) {
          Actor bonusRewardIconActor = new AtlasImage("champions_league_atlas", "hammer");
          bonusRewardIconActor.setX(269, Align.left);
          bonusRewardIconActor.setY(y, Align.left);
          icons.add(bonusRewardIconActor);
          bonusRewardPresent = true;
        }
      }

      // A prize icon cuts the room for the name from 200.7 down to 125.
      if (bonusRewardPresent) {
        addRow(entry, y, 125);
      } else {
        addRow(entry, y, 200.7f);
      }

      pos += 1;
      y += INTERNAL_Y_OFFSET;
    }

    this.setSize(rowWidth, totalHeight);

    // Add order is draw order. Clearing afterwards only empties the staging lists; the actors stay
    // children of this group.
    addActors(avatarActors);
    addActors(icons);
    addActors(labels);

    avatarActors.clear();
    icons.clear();
    labels.clear();
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    super.draw(batch, parentAlpha);
    // Every label here is created on the "friends_fonts" layer, which is drawn after the children.
    Label2.drawLayer(batch, "friends_fonts");
  }

  public void addActors(List<Actor> actors) {
    for (Actor actor : actors) {
      this.addActor(actor);
    }
  }

  /**
   * Adds a name label starting at x 130 and capped at nameWidth, plus a score label centred at x
   * 409, both on row centre y. Both go into the labels staging list, so this only takes effect
   * before the constructor adds that list.
   */
  public void addRow(ContestantEntry entry, float y, float nameWidth) {
    Label2 nameLabel = LabelFactory.createLabel(entry.getContestant().getName(),
        GameMain.getText("friends_list_name"),
        Constants.LIST_STYLE, "friends_fonts");
    nameLabel.setAlignment(Align.center);
    nameLabel.setX(130, Align.left);
    nameLabel.setY(y, Align.center);

    float maxX = 130 + nameWidth;
    if (nameLabel.getRight() > maxX) {
      // An overlong name is scaled to nameWidth minus 3; e.g. a 250-wide label with nameWidth 125
      // gets scale 122 / 250 = 0.488 and moves left by 250 * 0.512 / 2 = 64.
      float scale = (nameWidth - 3f) / nameLabel.getWidth();
      nameLabel.moveBy(-nameLabel.getWidth() * (1f - scale) / 2f, 0);
      nameLabel.setScale(scale);
      labels.add(nameLabel);
    } else {
      labels.add(nameLabel);
    }

    Label2 scoreLabel = LabelFactory.createLabel(entry.getScore().toString(),
        GameMain.getText("friends_list_score"),
        Constants.LIST_STYLE, "friends_fonts");
    scoreLabel.setX(409, Align.center);
    // The score sits 5 units below the row centre.
    scoreLabel.setY(y - 5, Align.center);
    labels.add(scoreLabel);
  }
}
