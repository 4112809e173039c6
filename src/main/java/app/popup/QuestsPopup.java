/*
 * Builds and runs a full-screen quests popup: a cover background, a header with a countdown to the
 * race end, a prize row for the two reward tables, a stack of task rows with an overall progress
 * bar, and a claim button. buildUi lays everything out; refresh rebuilds it on each showing,
 * onRelease opens it with a fade between QuestsPopupAction steps 5 to 7, and dismiss fades it out
 * before steps 2 to 4. Rewards are granted in buildRewards, reached through onHide and onRefresh;
 * it sets AppState flags 30 and 29, which PrizeRow reads to show its check marks. Per-task flags,
 * indexed by position in AppState.tasks, record which completed tasks have been acknowledged;
 * ProgressBar2 sets them while it builds.
 */
package app.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.teskin.vanEvents.ItemTransactionEvent;

import java.util.Set;

import app.assets.Assets;
import com.zentafen.three.game.GameMain;
import app.gamecore.Constants;
import app.hud.CountdownTimer;
import app.image.AtlasImage;
import app.input.ButtonListeners;
import app.platform2.LabelFactory;
import app.platform2.Localization;
import app.platform2.ScreenLayout;
import app.platform2.ScreenLock;
import popup.StartLevelPopup2;
import app.state.AppState;
import app.contest.RewardTable;
import app.scene.effects.BaseGroup;
import app.screens.BaseScreen;
import app.screens.GameScreen;
import app.screens.GameScreen2;
import app.task.Task2;
import app.text.Label2;
import app.popup3.NinePatchGroup;

public final class QuestsPopup extends StartLevelPopup2 {
   
   /**
    * The reward table that buildRewards shows in CoinsPopup; buildRewards leaves it unchanged when
    * neither kind of quest is available.
    */
   public RewardTable rewards;
   public Image background;
   public ProgressBar2 progressBar;
   public Group taskList;
   public PrizeRow prizeRow;
   public Group popupButton;
   /**
    * Both pending flags are set by buildRewards and read by refresh to choose which check-mark
    * rows to animate.
    */
   public boolean hasPendingRaceQuests = false;
   public boolean hasPendingQuests = false;
   /**
    * Set once the popup has checked for completed quests on hiding (onRefresh); the claim button
    * (QuestsPopupAction 0) then only closes it.
    */
   public boolean refreshPending = false;

   @Override
   public final void close() {
      // Runs onHide through resetState, so rewards can be granted before the manager closes the
      // popup.
      resetState();
      PopupManager.getInstance().close(this);
   }

   /**
    * Picks the quest table, the race table or a merged table, grants each available table and
    * shows the result. For example, quest rewards {coins 100, gems 2} and race rewards {coins 50,
    * boosters 1} merge into {coins 150, gems 2, boosters 1}.
    */
   public final void buildRewards() {
      boolean questsAvailable = AppState.getInstance().hasQuests();
      boolean raceQuestsAvailable = AppState.getInstance().hasRaceQuests();
      if (questsAvailable && !raceQuestsAvailable) {
         this.rewards = AppState.questRewards;
      } else if (!questsAvailable && raceQuestsAvailable) {
         this.rewards = AppState.raceRewards;
      } else if (questsAvailable && raceQuestsAvailable) {
         // Both reward tables are merged, adding up the amounts of shared keys
         this.rewards = new RewardTable();
         Set<String> questKeys = AppState.questRewards.scores.keySet();
         Set<String> raceKeys = AppState.raceRewards.scores.keySet();

         for (String key : questKeys) {
            this.rewards.addScore(AppState.questRewards.scores.get(key), key);
         }

         for (String key : raceKeys) {
            if (!this.rewards.scores.containsKey(key)) {
               this.rewards.addScore(AppState.raceRewards.scores.get(key), key);
            } else {
               // A key already present gets the race amount added to the quest amount instead of a
               // second entry.
               int number = this.rewards.scores.get(key);
               this.rewards.scores.put(key, number + AppState.raceRewards.scores.get(key));
            }
         }
      }

      this.hasPendingQuests = questsAvailable;
      this.hasPendingRaceQuests = raceQuestsAvailable;
      // Each table is granted on its own, followed by its flag and a save, so one call can grant
      // both.
      if (questsAvailable) {
         AppState state = AppState.getInstance();
         AppState.questRewards.grantRewards(ItemTransactionEvent.Placement.quests);
         state.flags.set(30);
         state.save();
      }

      if (this.hasPendingRaceQuests) {
         AppState state = AppState.getInstance();
         AppState.raceRewards.grantRewards(ItemTransactionEvent.Placement.quests);
         state.flags.set(29);
         state.save();
      }

      PopupManager.getInstance().show(new CoinsPopup(this.rewards));
   }

   @Override
   public final void draw(Batch batch, float parentAlpha) {
      super.draw(batch, parentAlpha);
      // Labels on the "PopupAbs" layer are drawn after the group, so text sits above the popup's
      // images.
      Label2.drawLayer(batch, "PopupAbs");
   }

   // Quests' own step, run from onHide: grants the rewards of completed quests.
   public final void onRefresh() {
      // Set before the availability check, so it holds even when nothing is granted.
      this.refreshPending = true;
      if (AppState.getInstance().hasQuests() || AppState.getInstance().hasRaceQuests()) {
         this.buildRewards();
         // The home screen's panels are reset only when the app's current screen is
         // BaseScreen.current and that screen is a GameScreen2.
         if (GameMain.getCurrentScreen() == BaseScreen.current && BaseScreen.current instanceof GameScreen2) {
            GameScreen2 gameScreen = (GameScreen2)BaseScreen.current;
            gameScreen.root.reset();
            gameScreen.pager.reset();
         }

      }
   }
   
   /**
    * The home screen's buttons are reset only on the home screen. Every call also runs onRefresh,
    * so rewards are granted again whenever quests are still reported available.
    */
   @Override
   public final void onHide() {
      super.onHide();
      // Away from the home screen (a level, the map) there is no quests button row to reset.
      if (!(BaseScreen.current instanceof GameScreen2)) {
         onRefresh();
         return;
      }
      GameScreen2 gameScreen = (GameScreen2) (BaseScreen.current);
      gameScreen.root.reset();
      gameScreen.pager.reset();
      onRefresh();
   }


   @Override
   public final void buildUi(Group group) {
     
      // The group is emptied and the dim backdrop is detached, because the cover background fills
      // the whole screen instead.
      group.clearChildren();
      this.backdrop.remove();
      Texture texture = GameMain.loadTexture("victory_bg.jpg");
      background = new Image(texture);
      Assets.getMinTopSpace();
      Assets.getMinTopSpace();
      // The larger of the two ratios makes the image cover the screen in both directions. For a
      // 480×800 screen and a 480×960 texture, the ratios are 0.833 and 1, so the scale is 1 and
      // 160 pixels overflow vertically.
      float scale = Math.max(Assets.getScreenHeight() / background.getHeight(), Assets.getScreenWidth() / background.getWidth());
      background.setSize(background.getWidth() * scale, background.getHeight() * scale);
      Group buttonInside = new Group();
      NinePatch buttonTexture = Assets.atlas.createPatch("action_btn_big");
      Color labelColor = Constants.titleColor;
      GameMain game = GameMain.instance;
      Actor label = LabelFactory.createLabel("quests_popup_btn", labelColor, "PopupAbs");
      // The button body is 60 wider than its label, and the label is then centred on it.
      Actor buttonBody = new NinePatchGroup(buttonTexture, 60.0F + label.getWidth(), 0.0F);
      buttonInside.addActor(buttonBody);
      buttonInside.addActor(label);
      label.setPosition(buttonBody.getWidth() / 2.0F, buttonBody.getHeight() / 2.0F, 1);
      buttonInside.setSize(buttonBody.getWidth(), buttonBody.getHeight());

      boolean hasQuests = AppState.getInstance().hasQuests();
      boolean hasRaceQuests = AppState.getInstance().hasRaceQuests();

      // The button starts hidden and is shown at once or after a delayed bounce, but only when
      // some quest is available.
      buttonInside.setVisible(false);

      {

         if (hasQuests || hasRaceQuests) {

            int pendingCount;

            {
               // Completed tasks whose reward has not been flagged yet
               int pendingTasks = 0;

               AppState state = AppState.getInstance();
               if (state.tasks != null) {
                  for (int i = 0; i < state.tasks.length; i++) {
                     Task2 task = state.tasks[i];
                     if (task.isComplete() && !state.flags.isSet(i)) {
                        pendingTasks++;
                     }
                  }
               }

               pendingCount = pendingTasks;
            }

            // With unacknowledged completed tasks, the button appears after 1.3 s of delay: it
            // jumps to 2.5× scale and bounces back to 1× in 0.8 s.
            if (pendingCount > 0) {
               VisibleAction visibleAction = new VisibleAction();
               visibleAction.setVisible(true);
               buttonInside.addAction(Actions.sequence(Actions.delay(1.3F), Actions.scaleTo(2.5F, 2.5F, 0.0F), visibleAction, Actions.scaleTo(1.0F, 1.0F, 0.8F, Interpolation.bounceOut)));
            } else {
               buttonInside.setVisible(true);
            }

            // The click listener is attached only in this branch, so without quests the button
            // stays hidden and has no listener.
            ButtonListeners.onClick(buttonInside, new QuestsPopupAction(this, 0));
         }
      }

      this.popupButton = buttonInside;

      this.progressBar = new ProgressBar2(AppState.getInstance().tasks);
      Group questsList = new Group();
      questsList.setTransform(false);
      Actor questsRibbon = new AtlasImage(Assets.atlas, "magentas_ribbon");
      Actor title = LabelFactory.createLabel("quests_popup_title", Constants.titleColor, "PopupAbs");
      Actor exitButton = new AtlasImage(Assets.atlas, "exit_btn");
      ButtonListeners.onClick(exitButton, new QuestsPopupAction(this, 1));

      Group countdownTimer = new Group();
      countdownTimer.setTransform(false);
      NinePatch crownTimer = Assets.atlas.createPatch("Throne_race_crown_timer");
      Actor backgroundDecor = new NinePatchGroup(crownTimer, 160.f, 0.f);

      // Counts down to raceEndTime; in Russian the text is raised 4 units more.
      Actor timer = new CountdownTimer(AppState.getInstance().raceEndTime, "quests_popup_timer", Constants.textColor, "PopupAbs", null);
      timer.setPosition((backgroundDecor.getWidth() + 21.0F) / 2.0F, (float) backgroundDecor.getHeight() / 2.0F + 2.0F + (float) (Localization.instance.getLanguage().equals("ru") ? 4 : 0), 1);
      countdownTimer.addActor(backgroundDecor);
      countdownTimer.addActor(timer);
      countdownTimer.setSize(backgroundDecor.getWidth(), backgroundDecor.getHeight());
      countdownTimer.setX(240.0F, 1);

      // The ribbon sits on the timer's vertical middle, the title 69.33 above the ribbon's bottom,
      // and the exit button halfway between the ribbon's right edge and 480.
      questsRibbon.setPosition(240.0F, (float) countdownTimer.getHeight() / 2.0F, 4);
      title.setPosition(questsRibbon.getX() + (float) questsRibbon.getWidth() / 2.0F, questsRibbon.getY() + 69.33F, 1);
      exitButton.setPosition((480.0F + questsRibbon.getRight()) / 2.0F, questsRibbon.getTop(), 4);
      questsList.addActor(countdownTimer);
      questsList.addActor(questsRibbon);
      questsList.addActor(title);
      questsList.addActor(exitButton);
      // The header group is 480 wide and as tall as the top of the exit button.
      questsList.setSize(480.0F, exitButton.getTop());

      this.taskList = questsList;

      prizeRow = new PrizeRow();

      float top = ScreenLayout.getTopInset();
      // offset is half the background's overflow, so topY is the top inset measured from the
      // image's top edge.
      float offset = (background.getHeight() - Assets.getScreenHeight()) / 2;

      float topY = top + offset;

      // The height left after the three blocks is split: the progress bar's bottom sits 5/7 of it
      // above topY (less 5), the prize row 5 above the bar, and the header 1/7 above the row. With
      // 140 left, the bar sits 95 above topY and the header gap is 20.
      float availableHeight = Assets.getScreenHeight() + offset - ScreenLayout.getBottomInset() - topY - progressBar.getHeight() - prizeRow.getHeight() - taskList.getHeight();
      progressBar.setPosition(
              background.getWidth() / 2, topY + 0.71428573F * availableHeight - 5,
              Align.bottom);
      prizeRow.setPosition(
              background.getWidth() / 2, progressBar.getTop() + 5,
              Align.bottom);
      taskList.setPosition(
              background.getWidth() / 2, prizeRow.getTop() + availableHeight / 7,
              Align.bottom);
      // The claim button is centred midway between topY and the progress bar's bottom.
      popupButton.setPosition(background.getWidth() / 2, (topY + progressBar.getY()) / 2, Align.center);
      group.addActor(background);
      group.addActor(taskList);
      group.addActor(prizeRow);
      group.addActor(progressBar);
      group.addActor(popupButton);
      group.setSize(background.getWidth(), background.getHeight());
      // The group is centred on (240, 400), so any overflow of the background is split evenly on
      // both sides.
      group.setPosition(480.0F / 2.0F, 800.0F / 2.0F, Align.center);
   }

   @Override
   public final boolean dismiss() {
      // Only the first call while attached does anything; later calls return false.
      if (!this.closing && this.hasParent()) {
         this.setTouchable(Touchable.disabled);
         this.closing = true;
         this.active = false;
         if (this.token != 0) {
            ScreenLock.release(this.token);
         }

         // As the last popup, it fades its own content and backdrop; otherwise the top popup's
         // backdrop moves to the previous popup's base alpha and that popup is revealed.
         if (PopupManager.getInstance().size() <= 1) {
            this.content.addAction(Actions.fadeOut(0.2F));
            this.backdrop.addAction(Actions.alpha(0.0F, 0.2F));
         } else {
            popup.BasePopup current = PopupManager.getInstance().top();
            popup.BasePopup underlying = PopupManager.getInstance().previous();
            current.backdrop.addAction(Actions.alpha(underlying.baseAlpha, 0.1F));

            this.revealPrevious();
         }

         // onHide runs at once, so rewards are granted as closing starts; steps 2 to 4 and the
         // removal follow after 0.5 s.
         onHide();

         this.addAction(Actions.sequence(Actions.delay(0.5F), Actions.run(new QuestsPopupAction(this, 2)),
                 Actions.run(new QuestsPopupAction(this, 3)), Actions.run(new QuestsPopupAction(this, 4)),
                 Actions.removeActor()));
         return true;
      } else {
         return false;
      }
   }

   
   @Override
   public final void resetState() {
      // Granting runs first, then the claim button is disabled.
      onHide();
      clearPanels();
   }

   
   /**
    * Takes the claim button out of play while the popup closes: its pending bounce stops and a
    * further tap does nothing, so the rewards cannot be claimed twice.
    */
   public final void clearPanels() {
      // The button is null until buildUi has run.
      if (this.popupButton != null) {
         this.popupButton.clearActions();
         ButtonListeners.removeClicks(this.popupButton);
      }
   }

   @Override
   public final void refresh() {      
      active = true;
      
      // The whole UI is rebuilt on every showing, including a new PrizeRow; the background
      // texture is the one the asset manager keeps.
      content.clear();
      // The prize row is rebuilt from flags 30 and 29, which buildRewards may just have set;
      // animateChecks then hides those marks and bounces them in.
      buildUi(content);
      content.addAction(Actions.fadeIn(0.4F, Interpolation.fade));

      if (hasPendingQuests) {
         prizeRow.animateChecks(prizeRow.checkMarks);
      }

      if (hasPendingRaceQuests) {
         prizeRow.animateChecks(prizeRow.extraCheckMarks);
      }
   }

   
   @Override
   public final void onRelease() {
         setTouchable(Touchable.enabled);
         active = true;
         // The lock token is kept so that dismiss can release it.
         token = ScreenLock.acquire();
         setVisible(true);
         opening = true;

         GameScreen gscreen = GameScreen.instance;
         if (gscreen != null) {
            // When a game screen exists, its collected result is stored in argument.
            argument = gscreen.collectResult();
         }
         
         // The only popup fades its own backdrop; otherwise the top popup's backdrop is faded to
         // this popup's base alpha.
         if (PopupManager.getInstance().size() == 1) {
            backdrop.addAction(Actions.alpha(baseAlpha, 0.3F));
         } else {
            PopupManager.getInstance().top().backdrop.addAction(Actions.alpha(baseAlpha, 0.3F));
         }

         content.addAction(Actions.sequence(Actions.run(new QuestsPopupAction(this, 5)),
                 Actions.fadeIn(0.4F, Interpolation.fade), Actions.run(new QuestsPopupAction(this, 6)),
                 Actions.run(new QuestsPopupAction(this, 7))));
      }


   /**
    * A 390-wide frame holds the task rows, with a 312-wide bar on its top edge whose green fill
    * follows the completed count. The inner width is 312 − 11 = 301; with 2 of 4 tasks done, the
    * fill is 150.5 and dividers fall every 75.25.
    */
   public static final class ProgressBar2 extends BaseGroup {
      
      public ProgressBar2(Task2[] tasks) {
         setTransform(false);
         NinePatch frame = Assets.atlas.createPatch("fill_green_golden_frame");
         NinePatch greenFill = Assets.atlas.createPatch("fill_green");
         NinePatch taskFill = Assets.atlas.createPatch("fill_bar");
         NinePatch taskFill2 = Assets.atlas.createPatch("fill_pink");
         Actor backBar = new NinePatchGroup(frame, 390.0F, 0.0F);
         Actor progressBar = new NinePatchGroup(frame, 312.0F, 0.0F);
         int completed = AppState.getInstance().getCompletedCount();
         float barWidth = progressBar.getWidth() - 5.5F - 5.5F;
         float progressWidth = (float) completed / tasks.length * barWidth;
         Actor mainFill = new NinePatchGroup(greenFill, progressWidth, 0.0F);
         addActor(backBar);
         addActor(progressBar);
         float y = 3.0F;

         // Rows are stacked from the last task upward, starting at y = 3, with each row's bottom 5
         // above the previous row's top, so tasks[0] ends on top.
         for (int i = tasks.length - 1; i >= 0; --i) {
            Task2 task = tasks[i];
            TaskRow row = new TaskRow(task, taskFill, taskFill2);
            row.setPosition(195.0F, y + 5.0F, Align.bottom);
            y = row.getTop();

            addActor(row);
            // A completed task whose reward is not flagged yet gets flagged and its check mark animated
            {
               AppState state = AppState.getInstance();
               Task2 t = tasks[i];
               int taskIndex = -1;
               boolean isGive = false;
               // The flag index is found by identity in AppState.tasks; a task not found there is
               // never flagged or animated.
               if (state.tasks != null) {
                  for (int a = 0; a < state.tasks.length; a++) {
                     if (state.tasks[a] == t) {
                        taskIndex = a;
                        break;
                     }
                  }
               }
               if (taskIndex >= 0 && t.isComplete() && !state.flags.isSet(taskIndex)) {
                  isGive = true;
               }

               // The flag is saved before the animation starts, so the next build shows the mark
               // without animating it again.
               if (isGive) {
                   {
                     AppState state2 = AppState.getInstance();
                     Task2 t2 = tasks[i];
                     int taskIndex2 = -1;

                     if (state2.tasks != null) {
                        for (int a = 0; a < state2.tasks.length; a++) {
                           if (state2.tasks[a] == t2) {
                              taskIndex2 = a;
                              break;
                           }
                        }
                     }
                     if (taskIndex2 >= 0) {
                        if (t2.isComplete()) {
                           state2.flags.set(taskIndex2);
                        }
                     }

                     state2.save();
                  }
                  row.checkMark.setVisible(false);
                  row.setOrigin(1);
                  VisibleAction visibleAction = new VisibleAction();
                  visibleAction.setVisible(true);
                  row.checkMark.addAction(Actions.sequence(Actions.delay(0.5F), Actions.scaleTo(2.5F, 2.5F, 0.0F), visibleAction, Actions.scaleTo(1.0F, 1.0F, 0.8F, Interpolation.bounceOut)));
               }
            }
         }

         Actor progressLabel = LabelFactory.createLabel(GameMain.formatText("quests_popup_tasks_compled_progress", completed, tasks.length), GameMain.getText("quests_popup_tasks_compled_progress"), Constants.titleColor, "PopupAbs");
         // The back bar grows to cover the rows plus 24, and the bar is centred on its top edge,
         // straddling it.
         backBar.setHeight(y + 24.0F);
         progressBar.setPosition(backBar.getWidth() / 2.0F, backBar.getTop(), Align.center);

         for (int i = 1; i < tasks.length; ++i) {
            Actor divLine = new AtlasImage(Assets.atlas, "fill_green_vertical_division");
            // Divider i sits at i/length of the inner width, so n tasks get n − 1 dividers.
            divLine.setPosition(progressBar.getX() + 5.5F + (float) i / tasks.length * (progressBar.getWidth() - 5.5F - 5.5F), progressBar.getY(1), 1);
            addActor(divLine);
         }

         mainFill.setPosition(progressBar.getX() + 5.5F, progressBar.getY(1), 8);
         // The fill is hidden when nothing is completed.
         if (completed == 0) {
            mainFill.setVisible(false);
         }

         // In Russian the label is raised 3 units.
         progressLabel.setPosition(progressBar.getX(1), (float) progressBar.getY(1) + (float) (Localization.instance.getLanguage().equals("ru") ? 3 : 0), 1);
         addActor(mainFill);
         addActor(progressLabel);
         // The group is as wide as the back bar and as tall as the top of the progress bar.
         setSize(backBar.getWidth(), progressBar.getTop());
      }
   }

   /**
    * Two info panels side by side: the blue one with three check marks driven by flag 30, the
    * yellow one with four driven by flag 29. The marks are placed at fixed offsets inside each
    * panel.
    */
   public static final class PrizeRow extends BaseGroup {
      public AtlasImage blueInfo;
      public AtlasImage yellowInfo;
      public AtlasImage[] checkMarks;
      public AtlasImage[] extraCheckMarks;

      public PrizeRow() {
         setTransform(false);
         blueInfo = new AtlasImage(Assets.atlas, "top_prise_info_blue");
         yellowInfo = new AtlasImage(Assets.atlas, "top_prise_info_yellow");
         checkMarks = new AtlasImage[3];

         for (int i = 0; i < checkMarks.length; ++i) {
            checkMarks[i] = new AtlasImage(Assets.atlas, "check_mark");
         }

         extraCheckMarks = new AtlasImage[4];

         for (int i = 0; i < extraCheckMarks.length; ++i) {
            extraCheckMarks[i] = new AtlasImage(Assets.atlas, "check_mark");
         }

         checkMarks[0].setPosition(43.0F, 47.0F, 1);
         checkMarks[1].setPosition(90.f, 47.0F, 1);
         checkMarks[2].setPosition(147.333F, 47.0F, 1);
         yellowInfo.setX(blueInfo.getRight() + 10.0F);

         extraCheckMarks[0].setPosition(yellowInfo.getX() + 43.333F, 47.0F, 1);
         extraCheckMarks[1].setPosition(yellowInfo.getX() + 80.0F, 47.0F, 1);
         extraCheckMarks[2].setPosition(yellowInfo.getX() + 124.0F, 47.0F, 1);
         extraCheckMarks[3].setPosition(yellowInfo.getX() + 167.0F, 47.0F, 1);
         addActor(blueInfo);
         addActor(yellowInfo);

         boolean claimedQuest = AppState.getInstance().flags.isSet(30);
         boolean claimedRaceQuest = AppState.getInstance().flags.isSet(29);

         for (int i = 0; i < checkMarks.length; ++i) {
            addActor(checkMarks[i]);
            checkMarks[i].setVisible(claimedQuest);
         }

         for (int i = 0; i < extraCheckMarks.length; ++i) {
            addActor(extraCheckMarks[i]);
            extraCheckMarks[i].setVisible(claimedRaceQuest);
         }

         setSize(yellowInfo.getRight(), Math.max(blueInfo.getTop(), yellowInfo.getTop()));
      }

      /**
       * Each mark is hidden, then after 1 s jumps to 2.5× scale, becomes visible and bounces back
       * to 1× over 0.8 s.
       */
      public final void animateChecks(AtlasImage[] marks) {
         for (AtlasImage mark : marks) {
            mark.setVisible(false);
            setOrigin(1);
            VisibleAction visibleAction = new VisibleAction();
            visibleAction.setVisible(true);
            mark.addAction(Actions.sequence(Actions.delay(1.0F), Actions.scaleTo(2.5F, 2.5F, 0.0F), visibleAction, Actions.scaleTo(1.0F, 1.0F, 0.8F, Interpolation.bounceOut)));
         }

      }
   }

   public static final class TaskRow extends BaseGroup {
      public AtlasImage checkMark;

      /**
       * The pink fill is progress/goal of 271.5 wide; for progress 3 and goal 4, that is about
       * 203.6. The cast to float keeps the ratio from being truncated to 0.
       */
      public TaskRow(Task2 task, NinePatch ninePatch, NinePatch ninePatch2) {
         setTransform(false);
         int progress = task.getProgress();
         int goal = task.goal;
         Actor mainBar = new NinePatchGroup(ninePatch, 374.0F, 0.0F);
         Actor barProgress = new NinePatchGroup(ninePatch2, (float) progress / goal * 271.5F, 12.5F);
         Actor descLabel = LabelFactory.createLabel(task.getDescription(), GameMain.getText("tasks_popup_task_description"), Constants.textColor, "PopupAbs");
         Actor progressLabel = LabelFactory.createLabel(progress + "/" + goal, GameMain.getText("tasks_popup_task_progress"), Constants.titleColor, "PopupAbs");
         checkMark = new AtlasImage(Assets.atlas, "check_mark");

         descLabel.setPosition(24.0F, 26.0F);
         progressLabel.setPosition((mainBar.getWidth() + 23.0F - 79.5F) / 2.0F, 18.33F, 1);
         barProgress.setPosition(23.0F, 18.33F, 8);
         checkMark.setPosition(mainBar.getWidth() - 16.0F, 17.333F, Align.bottomRight);

         // The check mark shows only for a completed task, and the fill is hidden at zero
         // progress.
         if (!task.isComplete()) {
            checkMark.setVisible(false);
         }

         if (progress == 0) {
            barProgress.setVisible(false);
         }

         addActor(mainBar);
         addActor(checkMark);
         addActor(barProgress);
         addActor(progressLabel);
         addActor(descLabel);
         // The row is 374 wide and as tall as the top of its description label.
         setSize(374.0F, descLabel.getTop());
      }
   }
}
