/*
 * Builds the weekly contest leaderboard: a scrolling list of contestant rows, a countdown to the
 * end of the contest window, and an OK button. Rows are gathered into three lists (bars with
 * stars, avatars, texts) and added as layers, so each kind draws together. Texts on
 * "contestants_fonts" are flushed by ContestantsFontGroup, and the timer's "HYBRID_LAYER" text is
 * flushed by this popup's draw.
 */
package popup;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;
import app.contest.ContestantEntry;
import app.contest.Contestant;
import app.effects4.Contest;
import app.hud.OverlayActor;
import app.image.AtlasImage;
import app.platform2.LabelFactory;
import app.gamecore.Constants;
import app.popup3.NinePatchGroup;
import app.text.Label2;
import app.assets.Assets;
import app.session.ContestSession;
import app.hud.ActionRunnable;
import app.hud.CountdownTimer;
import app.input.ButtonListeners;
import app.ui.DeferredAction;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import java.util.ArrayList;
import java.util.LinkedList;

public final class WeeklyContestPopup extends InfoPopup
{
  public static final int TYPE_NONE = 0;
  /**
   * The button row, which is shared with the timer's ActionRunnable.
   */
  public ScalableNonTransformableGroup listGroup;

  public WeeklyContestPopup()
  {
    super("weekly_contest_popup_title", 5);
  }

  public final Group createButton(String text)
  {
    ScalableNonTransformableGroup group1 = new ScalableNonTransformableGroup();

    NinePatch patch = Assets.atlas.createPatch("action_button");
    GameMain game = GameMain.instance;
    TransformableLabel buttonLabel = LabelFactory.createLabel(text);
    NinePatchGroup background = new NinePatchGroup(patch, 200.0F, 0.0F);
    background.setY(0.0F, 4);
    background.setX(0.0F, 8);
    buttonLabel.setAlignment(1);
    buttonLabel.setX(background.getWidth() / 2.0F, 1);
    // The label's centre sits 10 above the background's middle: minus 1 * -12 adds 12, then 2 is
    // taken off.
    buttonLabel.setY(background.getHeight() / 2.0F - 1 * -12.0F - 2.0F, 1);

    group1.addActor(background);
    group1.addActor(buttonLabel);

    group1.setSize(background.getWidth(), background.getHeight());

    return group1;
  }

  @Override
  public final void draw(Batch batch, float parentAlpha)
  {
    // Labels on HYBRID_LAYER, the countdown's layer, are drawn after all children.
    super.draw(batch, parentAlpha);
    Label2.drawLayer(batch, "HYBRID_LAYER");
  }

  @Override
  public final void buildUi(Group parent)
  {
    super.buildUi(parent);

    // The contest state is saved before its contestants are read for the list.
    ContestSession.getContest().saveState();
    Contest contest = ContestSession.getContest();
    ArrayList<ContestantEntry> contestants = contest.contestants;

    LinkedList columnTexts = new LinkedList();
    LinkedList columnImages = new LinkedList();
    LinkedList columnBackgrounds = new LinkedList();

    Group otherGroup = new ContestantsFontGroup();
    Actor listBackground;
    Image listImage;
    float listEntryY = 0.0f;

    // the last three entries are not listed
    for (int i = 0; i < contestants.size()-3; ++i)
    {
      ContestantEntry entry = contest.contestants.get(i);
      // Rows run from the bottom up with descending numbers. Of 10 entries, entry 0 sits at y 0
      // labelled 10, and entry 6, the last listed, sits at y 450 labelled 4.
      int listPositionIndex = contestants.size()-i;

      Contestant contestant = entry.getContestant();
      // Only the player's own contestant gets the active bar, and the check is an exact class
      // match.
      if (contestant.getClass() == UserContestant.class)
      {
        NinePatch patch = Assets.atlas.createPatch("slider_bar_friends_active");
        listBackground = new NinePatchGroup(patch, 480.0F, 70.0f);
      }
      else
      {
        NinePatch patch = Assets.atlas.createPatch("slider_bar_friends");
        listBackground = new NinePatchGroup(patch, 480.0F, 70.0f);
      }

      listBackground.setY(listEntryY);
      columnBackgrounds.addLast(listBackground);

      float listBackgroundOffset = listBackground.getHeight()/2 + listEntryY;

      listImage = new Image(GameMain.getAtlas("avatars").findRegion(contestant.getRegion()));
      listImage.setHeight(65.0f);
      listImage.setWidth(65.0f);
      listImage.setX(88.0F, 1);
      listImage.setY(listBackgroundOffset, 1);
      columnImages.addLast(listImage);

      Label2 positionLabel = LabelFactory.createLabel(String.valueOf(listPositionIndex), GameMain.getText("friends_list_pos"), Constants.DEFAULT_FONT, "contestants_fonts");
      positionLabel.setX(35.0F, 1);
      positionLabel.setY(listBackgroundOffset, 1);
      columnTexts.addLast(positionLabel);

      // The star goes into the background list, so it draws under the avatars and texts.
      Actor otherImage = new AtlasImage(Assets.atlas, "contest_star");
      otherImage.setY(listBackgroundOffset, 1);
      otherImage.setX(365.0F);

      columnBackgrounds.addLast(otherImage);

      float nameX = listImage.getRight()+10.0f;
      // Names may fill the gap from the avatar to 5 before the star. The avatar's right edge is 88
      // + 32.5 = 120.5, so names start at 130.5 and may be 365 - 5 - 130.5 = 229.5 wide; longer
      // ones are shrunk by fitLabel.
      float maxNameWidth = otherImage.getX()-5-nameX;

      Label2 nameLabel = LabelFactory.createLabel(entry.getContestant().getName(), GameMain.getText("friends_list_name"), Constants.DEFAULT_FONT, "contestants_fonts");
      nameLabel.setAlignment(1);
      if (nameLabel.getWidth() > maxNameWidth)
      {
        GameMain.fitLabel(nameLabel, maxNameWidth);
      }
      nameLabel.setX(nameX);
      nameLabel.setY(listBackgroundOffset, 1);
      columnTexts.addLast(nameLabel);

      Label2 scoreLabel = LabelFactory.createLabel(entry.getScore().toString(), GameMain.getText("friends_list_score"), Constants.DEFAULT_FONT, "contestants_fonts");
      // The score is centred 5 left of the midpoint between the star's right edge and the bar's
      // right edge at 480.
      float scoreX = (listBackground.getRight() + otherImage.getRight()) / 2.0f;
      scoreLabel.setX(scoreX-5, 1);
      scoreLabel.setY(listBackgroundOffset, 1);
      columnTexts.add(scoreLabel);

      listEntryY += 75.0f;
    }

    OverlayActor imageGroup = new OverlayActor();
    // Rows from the bottom up: the bars, then the avatars (drawn by the polygon batch), then the
    // texts, flushed by their own font layer.
    Group listContent = new Group();
    for (Object background : columnBackgrounds)
    {
      listContent.addActor((Actor) background);
    }
    for (Object image : columnImages)
    {
      imageGroup.addActor((Actor) image);
    }
    for (Object text : columnTexts)
    {
      otherGroup.addActor((Actor) text);
    }
    listContent.addActor(imageGroup);
    listContent.addActor(otherGroup);
    // The height is the number of listed rows times 75, e.g. 525 for 7 rows, which includes the 5
    // gap above the last bar.
    listContent.setSize(480.0F, listEntryY);

    // The button row: OK closes the popup; once the contest is over (its countdown ran out, at
    // once when it already has) ActionRunnable 15 puts the claim or finish button in its place.
    this.listGroup = (ScalableNonTransformableGroup) createButton("weekly_contest_popup_ok_btn");
    ButtonListeners.onClick(this.listGroup, "weekly_contest_popup_ok_btn", new DeferredAction(this, 26));
    this.listGroup.setPosition(parent.getWidth() / 2.0F - this.listGroup.getWidth() / 2.0F, 10.0F);

    CountdownTimer timer = new CountdownTimer(contest.window, "weekly_contest_popup_timer", Constants.DEFAULT_FONT, "HYBRID_LAYER", new ActionRunnable(15, this, this.listGroup));
    timer.setPosition(parent.getWidth() / 2.0F, this.listGroup.getTop() + 25.0F, 1);

    // The list scrolls between the timer and the title, the user's row in view.
    float listBottom = timer.getTop() + 10.0F;
    float listTop = parent.getHeight() - 150.0F;
    ScrollPane scrollPane = new ScrollPane(listContent);
    // The pane is as tall as the list when the list fits, otherwise as tall as the space between
    // timer and title, and never negative. A list shorter than that space does not scroll.
    scrollPane.setSize(listContent.getWidth(), Math.max(0.0F, Math.min(listEntryY, listTop - listBottom)));
    scrollPane.setPosition(parent.getWidth() / 2.0F - scrollPane.getWidth() / 2.0F, listBottom);
    // layout() computes the scroll range first, because setScrollY clamps to it.
    // updateVisualScroll then jumps to the target without the animated glide.
    scrollPane.layout();
    // The user's row is the one of its place (rows go up 75 each); scrollY counts from the top.
    float userRowY = 75.0F * (contestants.size() - contest.getPosition());
    // For example, with 10 entries (a list 525 high), the user in place 5 and a 200-high pane,
    // userRowY is 375 and scrollY is 525 - 375 - 100 = 50.
    scrollPane.setScrollY(listEntryY - userRowY - scrollPane.getHeight() / 2.0F);
    scrollPane.updateVisualScroll();

    parent.addActor(scrollPane);
    parent.addActor(timer);
    parent.addActor(this.listGroup);
  }
}
