/*
 * Builds and runs the level-complete screen. The constructor creates the header, title, stars bar,
 * stats panel, play and X2 buttons, and three coin-effect layers. Behind profile flags it also
 * creates the multiplier and remove-ads buttons and confetti, and it registers most parts under
 * string keys in the children map that listeners look up. refresh rebuilds the dim shade, aims the
 * coin burst and refreshes Refreshable children. It also posts the level-end event, grants
 * tickets, scores the contests and places the bottom buttons. reset restores effects and button
 * positions.
 */
package ui.panels;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.teskin.vanEvents.ItemTransactionEvent;
import com.zentafen.three.game.GameMain;
import app.assets.Assets;
import app.input.ButtonListeners;
import app.hud.UpperPanel;
import app.hud.MoneyCounter;
import app.scene.effects.RefreshableGroup;
import app.scene.effects.Refreshable;
import app.scene.effects.BaseGroup;
import app.scene.effects.ContainerGroup;
import app.scene.effects.CoinBurstEffect;
import app.gamecore.Constants;
import app.gamecore.Wallet;
import app.platform2.ScreenLayout;
import app.experiment.ExperimentHandler;
import app.state.GameState;
import app.ui.DeferredAction;
import app.leaderboard.ContestManager;
import app.leaderboard.ContestSource;
import app.leaderboard.RealLeaderBoardContest;
import app.contest.ContestantEntry;
import app.effects4.Contest;
import app.effects4.TaskScheduler;
import game.contest.ContestHelper;
import game.contest.TelneVoContest;
import app.race.RaceContest;
import app.race.RaceHandler;
import app.session.ContestSession;
import app.state.AppState;
import app.tasks.EventBus;
import app.event.LevelEndEvent;
import config.BoardConfig;
import app.goal.GoalStats;
import app.tournament.TournamentState;
import app.text.Label2;
import leaderboard.LeaderboardPopup;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import sound.SoundManager;

public final class VictoryPanel extends RefreshableGroup {
   /**
    * Text layers drawn by BackdropActor through Label2.drawLayer.
    */
   public static final String[]  fontNames = new String[] {
      "HYBRID_LAYER",
      "WeeklyContestProgressBar_fonts"
   };
   /**
    * Holds the popup from showWeeklyContest; refresh removes the previous popup before it may
    * build a new one.
    */
   public AtomicReference<LeaderboardPopup> weeklyContestRef = new AtomicReference<>();
   /**
    * Comes from the "no_win_coins" experiment value, defaulting to false. It is passed to the
    * stars bar, stats panel and X2 button, and it skips the coin burst setup in refresh.
    */
   public boolean noWinCoins = false;
   /**
    * Null slots are skipped when showWeeklyContest works out the popup's bottom.
    */
   public Actor[] contentActors = new Actor[5];
   public VictoryUpperPanel upperPanel;
   public VictoryPopup levelTitle;
   public WinStarsPanel starsBar;
   public VictoryScorePanel statsPanel;
   public PlayButtonPanel playButton;
   public DoubleRewardButton victoryRewardButton;
   public HudPanelStyler leftEffect;
   public ScorePanel scorePanel;
   public HudPanelStyler rightEffect;
   /**
    * This field and adsFreeButton stay null unless "flag.victory.replace.text" is set at
    * construction; refresh checks rewardButton for null.
    */
   public MoneyMultiplierButton rewardButton;
   public AdsFreeButton adsFreeButton;
   /**
    * Null unless the confetti flag is set at construction; startConfetti relies on it.
    */
   public ConfettiEffect confetti;
   public BackdropActor backdrop;
   public ShadeGroup shade;

   public VictoryPanel() {
      this.setTransform(false);
      this.noWinCoins = (Boolean)ExperimentHandler.getInstance().overrideValue(Boolean.FALSE, "no_win_coins");
      float verticalOffset = Assets.getOffsetY();
      GameMain.getGameInfo().getTotalLevels();
      this.upperPanel = new VictoryUpperPanel();
      float moneyItemOffset = UpperPanel.moneyItemOffset;
      float topShift = 73.0F - ScreenLayout.getTopInset();
      // Centered horizontally, with the top edge 73 px minus the top inset above the world top.
      // For example, a world height of 800, offset 0, panel height 100 and inset 20 give y = 753.
      this.upperPanel.setPosition(Constants.SCREEN_WIDTH / 2.0F - this.upperPanel.getWidth() / 2.0F, Constants.WORLD_HEIGHT + verticalOffset - this.upperPanel.getHeight() + topShift);
      this.levelTitle = new VictoryPopup();
      this.starsBar = new WinStarsPanel(this.noWinCoins);
      this.statsPanel = new VictoryScorePanel(this.noWinCoins);
      this.playButton = new PlayButtonPanel(Assets.atlas);
      this.victoryRewardButton = new DoubleRewardButton(this.noWinCoins);
      this.levelTitle.setPosition(Constants.SCREEN_WIDTH / 2.0F - this.levelTitle.getWidth() / 2.0F, this.upperPanel.getY() - this.levelTitle.getHeight() - 5.0F);
      // Align 2 is top, so the stars bar sits 80 px below the title's top edge. Its x is the bare
      // screen center, and the stats panel goes 120 px below the stars bar.
      this.starsBar.setPosition(Constants.SCREEN_WIDTH / 2.0F, this.levelTitle.getY(2) - 80.0F);
      this.statsPanel.setPosition(Constants.SCREEN_WIDTH / 2.0F - this.statsPanel.getWidth() / 2.0F, this.starsBar.getY() - 120.0F);
      this.leftEffect = new HudPanelStyler();
      this.leftEffect.reset();
      this.scorePanel = new ScorePanel();
      this.scorePanel.reset();
      this.rightEffect = new HudPanelStyler();
      this.rightEffect.reset();
      // listeners and refresh look parts up by these keys. "REPLAY_BTN" maps to null, and the
      // instanceof test in refresh skips it.
      this.children.put("UPPER_PANEL", this.upperPanel);
      this.children.put("LEVEL_TITLE", this.levelTitle);
      this.children.put("STARS", this.starsBar);
      this.children.put("STATS_PANEL", this.statsPanel);
      this.children.put("PLAY_BTN", this.playButton);
      this.children.put("REPLAY_BTN", null);
      this.children.put("VICTORY_REWARD_BTN", this.victoryRewardButton);
      ScreenLayout.getBottomOffset();
      Assets.getOffsetY();
      int level = GameMain.getProfile().currentLevel;
      if(GameMain.getProfile().getFlag("flag.victory.replace.text")) {
         this.rewardButton = new MoneyMultiplierButton();
         this.adsFreeButton = new AdsFreeButton();
         this.children.put("REWARD_BTN", this.rewardButton);
         this.children.put("ADS_FREE_BTN", this.adsFreeButton);
         // The reward button is right-aligned to the stats panel and the ads-free button
         // left-aligned to it, 245 and 248 px below the stars bar.
         this.rewardButton.setPosition(this.statsPanel.getRight() - this.rewardButton.getWidth(), this.starsBar.getY() - 245.0F);
         this.adsFreeButton.setPosition(this.statsPanel.getX(), this.starsBar.getY() - 248.0F);
         MoneyMultiplierButton button = this.rewardButton;
         this.addActor(button);
         this.addActor(this.adsFreeButton);
      }

      // Add order sets draw order, later on top. With the replace flag off, child index 3 falls
      // just before starsBar, which is where showWeeklyContest inserts its popup.
      this.addActor(this.upperPanel);
      this.addActor(this.levelTitle);
      this.addActor(this.statsPanel);
      this.addActor(this.starsBar);
      // The flag is registered with a false default before it is read.
      GameMain.getProfile().registerFlag("flag.fountain.confetti.level.complete", false);
      if(GameMain.getProfile().getFlag("flag.fountain.confetti.level.complete")) {
         float left = -20.0F - Assets.getOffsetX();
         // The confetti area reaches 20 px past every screen edge: left = -20 - offsetX, and both
         // sizes grow by 40.
         this.confetti = new ConfettiEffect(new Rectangle(left, -20.0F, Assets.getScreenWidth() + 40.0F, Assets.getScreenHeight() + 40.0F));
         this.addActor(this.confetti);
      }

      this.addActor(this.playButton);
      if(this.victoryRewardButton != null) {
         this.addActor(this.victoryRewardButton);
      }

      this.addActor(this.leftEffect.layer);
      this.addActor(this.scorePanel.layer);
      this.addActor(this.rightEffect.layer);
      // reset runs before the backdrop and shade exist and touches neither, so they are added
      // afterwards and draw above everything else.
      this.reset();
      this.backdrop = new BackdropActor();
      this.shade = new ShadeGroup();
      this.addActor(this.backdrop);
      this.addActor(this.shade);
   }

   @Override
   public final void act(float delta) {
      super.act(delta);
      // The coin effects advance their frames after the children have acted.
      this.leftEffect.updateFrames(delta);
      this.scorePanel.updateFrames(delta);
      this.rightEffect.updateFrames(delta);
   }

   @Override
   public final void draw(Batch batch, float parentAlpha) {
      // Any Batch other than a SpriteBatch makes this cast throw.
      SpriteBatch spriteBatch = (SpriteBatch)batch;
      int callsBefore = spriteBatch.totalRenderCalls;
      super.draw(batch, parentAlpha);
      int callsAfter = spriteBatch.totalRenderCalls;
   }

   @Override
   public final void refresh() {
      if(TournamentState.isPending()) {
         TournamentState.complete();
      }

      SoundManager.stopAll();
      // The shade is rebuilt on every refresh. clear drops its children, image and labels, then a
      // black image at 0.6 alpha, three screens wide and tall, is placed one screen down and left
      // so it covers around the view. The shade stays hidden.
      this.shade.clear();
      UnifiedTextureAtlas atlas = GameMain.getAtlas("common");
      // With no "common" atlas the image gets a null region.
      TextureAtlas.AtlasRegion region = atlas == null ? null : atlas.findRegion("white-quad");
      this.shade.backgroundImage = new Image(region);
      this.shade.backgroundImage.setSize(Constants.SCREEN_WIDTH * 3.0F, Constants.WORLD_HEIGHT * 3.0F);
      this.shade.backgroundImage.setPosition(-Constants.SCREEN_WIDTH, -Constants.WORLD_HEIGHT);
      this.shade.backgroundImage.setColor(0.0F, 0.0F, 0.0F, 0.6F);
      this.shade.addActor(this.shade.backgroundImage);
      this.shade.addActor(new Group());
      this.shade.setVisible(false);
      // Looks itself up through Assets.gamePanel, so it reads the instance registered as
      // "VICTORY_PANEL".
      VictoryPanel panel = (VictoryPanel)Assets.gamePanel.getChild("VICTORY_PANEL");
      ContainerGroup stats = (ContainerGroup)panel.getChild("STATS_PANEL");
      VictoryUpperPanel upper = (VictoryUpperPanel)panel.getChild("UPPER_PANEL");
      ContainerGroup upperContent = (UpperPanel)upper.getChild("UPPER_PANEL");
      float moneyItemOffset = UpperPanel.moneyItemOffset;
      MoneyCounter moneyCounter = (MoneyCounter)upperContent.getChild("money_item");
      // The money counter is reset before its position is used as a burst point.
      moneyCounter.reset();
      if(!this.noWinCoins) {
         // Coin burst goes from the stats panel coin to the money counter.
         float statsX = stats.getX();
         float coinX = stats.getChild("COIN").getX() + statsX;
         float coinCenterX = stats.getChild("COIN").getWidth() / 2.0F + coinX;
         float statsY = stats.getY();
         float coinY = stats.getChild("COIN").getY() + statsY;
         float coinCenterY = stats.getChild("COIN").getHeight() / 2.0F + coinY;
         float upperX = upper.getX() + 20.0F;
         float moneyX = moneyCounter.getX() + upperX;
         float upperY = upper.getY() + 25.0F;
         float moneyY = moneyCounter.getY() + upperY;
         this.leftEffect.applyPanelStyle();
         CoinBurstEffect burst = this.leftEffect;
         burst.totalCount = 1;
         burst.centerX = coinCenterX;
         burst.centerY = coinCenterY;
         burst.originX = moneyX;
         burst.originY = moneyY;
         this.scorePanel.applyPanelStyle();
      }

      // The coin burst is already set up before children refresh; DoubleRewardButton.refresh reads
      // GameState.comboCount here.
      for(Actor child : this.children.values()) {
         if(child instanceof Refreshable) {
            ((Refreshable)child).refresh();
         }
      }

      int comboCount = GameState.comboCount;
      int stars = ButtonListeners.getStarCount(comboCount);
      // Read before recordLevelResult, so it holds the stars from before this finish. event.won is
      // true only when that value is 0. starCount is the gain, so 3 stars after 1 gives 2.
      int winCount = GameMain.getProfile().getStarsAtCurrent();
      if(AppState.getInstance().isActive()) {
         LevelEndEvent event = new LevelEndEvent();
         event.won = winCount == 0;
         event.starCount = stars - winCount;
         event.moves = BoardConfig.level.moves - GameState.moveBonus;
         event.goalCounts = GoalStats.counts;
         EventBus.instance.post(event);
         GameMain.getPreferences().putBoolean("TaskEventLevelLose_GAME_START_KEY", false).flush();
      }

      // A first completion sets the ticket bonus state and grants one gold ticket.
      if(winCount == 0) {
         TaskScheduler.bonusCount = stars;
         TaskScheduler.showTickets = true;
         Wallet.grantItem(1, ItemTransactionEvent.Placement.level_end, "GOLD_TICKETS_ID");
      }

      GameMain.getProfile().recordLevelResult(stars, comboCount);
      // Contest type 3 adds one point only on a first completion and only when isActive returns
      // false; the contestants are re-sorted after the change, and the state is saved either way.
      if(ContestHelper.isEstablishedPlayer() && ContestHelper.activeContestType() == 3) {
         TelneVoContest race = ContestHelper.currentContest;
         if(!race.isActive() && winCount <= 0) {
            ContestantEntry entry = race.getCurrentEntry();
            entry.setScore(entry.getScore().intValue() + 1);
            Collections.sort(race.contestants);
         }

         race.saveState();
      }

      // The race to 15 scores a first win the same way; its save moves the fake racers on, so a
      // racer may reach 15 and the next home visit shows the race's end (InterstitialTask).
      if(RaceHandler.activeRace != null) {
         RaceContest race = RaceHandler.beginRace();
         if(!race.isActive() && winCount <= 0) {
            ContestantEntry entry = race.getCurrentEntry();
            entry.setScore(entry.getScore().intValue() + 1);
         }

         race.saveState();
      }

      // The session contest gets the star gain, and only when that gain is positive.
      if(ContestSession.isRunning() && ContestSession.current != null) {
         ContestSession.getContest().getPosition();
         Contest contest = ContestSession.getContest();
         int gain = stars - winCount;
         if(!contest.isActive() && gain > 0) {
            ContestantEntry entry = contest.getCurrentEntry();
            entry.setScore(entry.getScore().intValue() + gain);
         }

         contest.saveState();
         ContestSession.getContest().getPosition();
      }

      if(this.rewardButton != null) {
         int units = Assets.getRewardUnits(winCount, stars);
         MoneyMultiplierButton button = this.rewardButton;
         // watchCount is five coins per reward unit, so 3 units give 15. At 0 the button is
         // hidden, and act will not show it either.
         int amount = button.watchCount = units * 5;
         button.amountLabel.setText("x5");
         if(amount == 0) {
            button.setVisible(false);
         }
      }

      Assets.getOffsetY();
      float buttonY;
      // Special mode ignores the bottom inset. Otherwise the y is bottom inset minus offset, plus
      // 25: an inset of 30 and offset of 10 give 45. This refresh only moves y and keeps the x set
      // by reset.
      if(GameMain.getProfile().specialMode) {
         buttonY = -Assets.getOffsetY();
      } else {
         buttonY = ScreenLayout.getBottomOffset() - Assets.getOffsetY();
      }

      buttonY += 25.0F;
      this.playButton.setY(buttonY);
      if(this.victoryRewardButton != null) {
         this.victoryRewardButton.setY(buttonY);
      }

      if(GameMain.getProfile().specialMode) {
         // Special mode is cleared after one use, so only this refresh places the buttons by it.
         GameMain.getProfile().resetSpecialMode();
      }

      GameMain.getGameInfo().getTotalLevels();
      int level = GameMain.getProfile().currentLevel;
      if(this.weeklyContestRef.get() != null) {
         this.weeklyContestRef.get().remove();
      }

      ContestManager.getContest();
      if(ContestManager.isContestActive()) {
         this.showWeeklyContest(2.5F, stars - winCount);
      } else {
         ContestSource current = ContestManager.current;
         // The exact-class test excludes subclasses of RealLeaderBoardContest.
         if(current != null && current.getClass() == RealLeaderBoardContest.class) {
            ((RealLeaderBoardContest)ContestManager.current).tick();
         }
      }

   }

   public final void showWeeklyContest(float duration, int scoreGain) {
      // The popup spans from the play button top up to bottom + 30, where bottom is the lowest of
      // the stats panel y and each content actor's y minus 35. With stats y 300 and a play top of
      // 120, the height is 210 and the popup y is 123.
      float bottom = this.statsPanel.getY();

      for(int i = 0; i < this.contentActors.length; ++i) {
         Actor actor = this.contentActors[i];
         if(actor != null) {
            bottom = Math.min(bottom, actor.getY() - 35.0F);
         }
      }

      float top = this.playButton.getTop();
      this.weeklyContestRef.set(new LeaderboardPopup(bottom - top + 30.0F, new TimerTask(this, 0)));
      this.weeklyContestRef.get().setY(top + 3.0F);
      // Align 1 centers the popup on x 240.
      this.weeklyContestRef.get().setX((float)480 / 2.0F, 1);
      this.addActorAt(3, this.weeklyContestRef.get());
      this.victoryRewardButton.setVisible(false);
      this.children.put("WEEKLY_CONTEST", this.weeklyContestRef.get());
      ContestSource contest = ContestManager.getContest();
      // Position and score are read before addScore and the new position after saveState, so
      // layoutRows can animate the move over duration seconds.
      int oldPosition = contest.getPosition();
      int oldScore = contest.getCurrentEntry().getScore();
      contest.addScore(scoreGain);
      contest.saveState();
      LeaderboardPopup popup = this.weeklyContestRef.get();
      int newPosition = contest.getPosition();
      popup.rowList.layoutRows(oldPosition, oldScore, newPosition, duration);
      popup.rowList.setX(popup.getWidth() / 2.0F, 1);
   }

   public final void startConfetti() {
      ConfettiEffect confetti = this.confetti;
      confetti.leftEmitter.start();
      // Starts the left emitter, then after emitterSpeed seconds runs DeferredAction 29 on the
      // confetti.
      confetti.addAction(Actions.delay(confetti.emitterSpeed, Actions.run(new DeferredAction(confetti, 29))));
   }

   @Override
   public final void reset() {
      super.reset();
      this.leftEffect.reset();
      this.scorePanel.reset();
      this.rightEffect.reset();
      Assets.getOffsetY();
      GameMain.getGameInfo().getTotalLevels();
      float buttonY;
      if(GameMain.getProfile().specialMode) {
         buttonY = -Assets.getOffsetY();
      } else {
         buttonY = ScreenLayout.getBottomOffset() - Assets.getOffsetY();
      }

      buttonY += 25.0F;
      int level = GameMain.getProfile().currentLevel;
      Actor play = this.playButton;
      float width = Constants.SCREEN_WIDTH;
      // Play is centered at three quarters of the screen width and the X2 button at one quarter, 3
      // px higher; with a width of 480 the centers are 360 and 120. Both then shift 10 px right.
      play.setPosition(width / 4.0F + width / 2.0F - play.getWidth() / 2.0F, buttonY);
      if(this.victoryRewardButton != null) {
         Actor reward = this.victoryRewardButton;
         width = Constants.SCREEN_WIDTH;
         reward.setPosition(width / 2.0F - width / 4.0F - reward.getWidth() / 2.0F, buttonY + 3.0F);
         this.playButton.moveBy(10.0F, 0.0F);
         this.victoryRewardButton.moveBy(10.0F, 0.0F);
      }

      // Re-adds the play button if something detached it.
      if(!this.playButton.hasParent()) {
         this.addActor(this.playButton);
      }

      if(GameMain.getProfile().getFlag("flag.fountain.confetti.level.complete") && this.confetti != null) {
         this.confetti.clear();
      }

   }

   /**
    * Dim overlay built by refresh. It draws its children, then the text layers named in
    * fontLabels. Its clear empties the three label slots and the children and drops
    * backgroundImage, but unlike Group.clear it leaves actions and listeners in place.
    */
   public static final class ShadeGroup extends Group {
      public Image backgroundImage;
      public String[] fontLabels = new String[3];

      @Override
      public final void clear() {
         for(int i = 0; i < this.fontLabels.length; ++i) {
            this.fontLabels[i] = null;
         }

         this.clearChildren();
         this.backgroundImage = null;
      }

      @Override
      public final void draw(Batch batch, float parentAlpha) {
         super.draw(batch, parentAlpha);
         Label2.drawLayer(batch, this.fontLabels);
      }
   }
}
