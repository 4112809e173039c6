/*
 * Timed race contest that runs five hours, in which the player and four computer rivals race to 15
 * points; only first place gets the 100-coin reward. Its state lives in a local JSON file: load
 * rebuilds from it, save adds the level under key "c", and recordPlacement deletes it once the
 * race is settled. saveState moves rivals forward by the time since the last save, sorts the
 * entries and dispatches a task. initContestants replays recorded rival progress when an
 * experiment flag is on and a record exists for the player's level; otherwise it creates randomly
 * timed rivals.
 */
package app.race;

import app.contest.ContestHistory;
import app.contest.ContestantEntry;
import app.contest.RewardTable;
import app.contest.SavedFakeContestant;

import app.effects4.Contest;

import app.experiment.ExperimentHandler;

import app.platform2.Actor2;

import ui.panels.DispatchTask;

import app.util.ShuffleMatcher;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.metagame.endOfContent.FakeContestant;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;
import com.teskin.vanEvents.ItemTransactionEvent;

import analytics.AnalyticsEvent;
import app.data.JsonWriter2;

import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public final class RaceContest extends Contest {
   public static RewardTable COINS_REWARD = new RewardTable("COINS_ID", 100);
   public int level;

   public RaceContest() {
      // The player's max level at creation; load overwrites it with the saved value.
      this.level = GameMain.getProfile().getMaxLevel();
   }

   /**
    * Returns null when the file is absent or when reading or parsing throws.
    */
   public static RaceContest load() {
      try {
         if (Gdx.files.local("RaceContestData.json").exists()) {
            String json = Gdx.files.local("RaceContestData.json").readString();
            RaceContest contest = new RaceContest();
            JsonValue value = (new JsonReader()).parse(json);
            contest.load(value);
            contest.level = value.getInt("c");
            return contest;
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }

      return null;
   }

   @Override
   public final void recordPlacement(ItemTransactionEvent.Placement placement) {
      // A first place adds one to the stored win streak; any other place resets the streak to 0.
      // The flush after putBoolean persists both writes of the win branch.
      if (this.getPosition() == 1) {
         GameMain.getPreferences().putInteger("NUM_OF_RACE_WIN_IN_A_ROW_KEY", GameMain.getPreferences().getInteger("NUM_OF_RACE_WIN_IN_A_ROW_KEY", 0) + 1);
         GameMain.getPreferences().putBoolean("IS_WIN_A_RACE_KEY", true).flush();
      } else {
         GameMain.getPreferences().putInteger("NUM_OF_RACE_WIN_IN_A_ROW_KEY", 0).flush();
      }

      super.recordPlacement(placement);
      // The file is deleted after the placement is recorded, so the next load returns null.
      Gdx.files.local("RaceContestData.json").delete();
   }

   @Override
   public final boolean isActive() {
      // True as soon as any entry's score has reached 15; false for an empty list.
      for(int i = 0; i < this.contestants.size(); ++i) {
         if (((ContestantEntry)this.contestants.get(i)).getScore() >= 15) {
            return true;
         }
      }

      return false;
   }

   /**
    * True once the race's avatar texture (the player's masked avatar) has been built.
    */
   public final boolean isLoaded() {
      return RaceHandler.avatarTexture != null;
   }

   @Override
   public final void saveState() {
      // Time only advances while no entry has reached 15. For example, a clock 300,000 ms behind
      // now advances every rival by that window, and resetting the clock makes the next save count
      // only the new time.
      if (!this.isActive()) {
         Actor2 now = GameMain.instance.refreshSession(500L);
         long elapsed = now.millis - this.clock.millis;
         this.advanceContestants(elapsed);
         this.clock = now;
      }

      // Sorted by ContestantEntry's natural order before the dispatch.
      Collections.sort(this.contestants);
      (new Thread(new DispatchTask(this, 3))).run();
   }

   @Override
   public final void start() {
      super.start();
   }

   @Override
   public final RewardTable createRewards(int place) {
      // Places other than 1 get no reward table.
      if (place != 1) {
         return null;
      } else {
         return COINS_REWARD;
      }
   }

   @Override
   public final String getName() {
      return "RaceContestData.json";
   }

   @Override
   public final long getDuration() {
      // 18,000,000 ms is five hours.
      return 18000000L;
   }

   @Override
   public final JsonWriter2 save() {
      JsonWriter2 writer = super.save();
      writer.put(this.level, "c");
      return writer;
   }

   @Override
   public final void initContestants() {
      // The experiment value defaults to false, which sends control straight to random rivals.
      if ((Boolean)ExperimentHandler.getInstance().overrideValue(Boolean.FALSE, "race_is_against_ghost")) {
         long[][] progress = null;

         HashMap histories;
         try {
            // File layout: an int history count, then for each history an int level and an int row
            // count, then each row as an int length followed by that many shorts. Any read failure
            // sets histories to null.
            InputStream input = Gdx.files.internal("rivalsProgress.data").read();
            DataInputStream data = new DataInputStream(input);
            histories = new HashMap();
            int historyCount = data.readInt();

            for(int i = 0; i < historyCount; ++i) {
               ContestHistory history = new ContestHistory();
               history.level = data.readInt();
               int rowCount = data.readInt();
               history.rows = new ArrayList<>();

               for(int row = 0; row < rowCount; ++row) {
                  int rowLength = data.readInt();
                  history.rows.add(new short[rowLength]);

                  for(int column = 0; column < rowLength; ++column) {
                     history.rows.get(row)[column] = data.readShort();
                  }
               }

               // Keyed by level, so a repeated level replaces the earlier history.
               histories.put(history.level, history);
            }

            data.close();
         } catch (Throwable e) {
            histories = null;
         }

         if (ContestHistory.hasRecord(histories, GameMain.getProfile().getMaxLevel())) {
            int playerLevel = GameMain.getProfile().getMaxLevel();
            boolean hasRecord = ContestHistory.hasRecord(histories, playerLevel);
            int rivalIndex = 1;
            if (hasRecord) {
               ContestHistory history = (ContestHistory)histories.get(playerLevel);
               // Four rows of 15 times each, one row for the ghost and one for each of the three
               // rivals.
               progress = (long[][])Array.newInstance(Long.TYPE, 4, 15);
               int row = MathUtils.random(0, progress.length - 1);

               for(int i = 0; i < 4; ++i) {
                  // Starting at row r, the indices are r, r+1, r+3 and r+6, each mod 4. For r = 2
                  // that gives 2, 3, 1, 0, so each of the history's rows 0 to 3 is used once, and
                  // each needs at least 15 values.
                  row = (row + i) % progress.length;

                  // recorded steps are stored in 30-second units
                  for(int step = 0; step < 15; ++step) {
                     // A stored value of 4 becomes 120,000 ms.
                     progress[i][step] = (long)history.rows.get(row)[step] * 30000L;
                  }
               }
            }

            this.contestants.add(new ContestantEntry(new UserContestant(), 0));
            SavedFakeContestant ghost = new SavedFakeContestant(String.valueOf(0), 0);
            // The ghost gets all 15 times from progress[0].
            long[] ghostProgress = progress[0];
            int length = ghostProgress.length;
            ghost.progressTimes = new Long[length];

            for(int i = 0; i < length; ++i) {
               ghost.progressTimes[i] = ghostProgress[i];
            }

            ghost.setContest(this);
            this.contestants.add(new ContestantEntry(ghost, 0));

            for(int i = 0; i < 3; ++i) {
               SavedFakeContestant rival = new SavedFakeContestant(String.valueOf(rivalIndex), rivalIndex);
               long[] rivalProgress = progress[rivalIndex];
               // libGDX random is inclusive here, so a rival gets between 0 and 15 of its row's
               // times.
               int steps = MathUtils.random(0, 15);
               rival.progressTimes = new Long[steps];

               for(int step = 0; step < steps; ++step) {
                  rival.progressTimes[step] = rivalProgress[step];
               }

               rival.setContest(this);
               this.contestants.add(new ContestantEntry(rival, 0));
               ++rivalIndex;
            }

            // Randomizes entry order after the player, the ghost and the three rivals are added.
            ShuffleMatcher.shuffle(this.contestants);
         } else {
            this.createRandomRivals();
         }
      } else {
         this.createRandomRivals();
      }

   }

   @Override
   public final void onFinished() {
      AnalyticsEvent event = new AnalyticsEvent();
      event.put("pos", androidx.activity.a_2.d("").append(this.getPosition()).toString());
      event.put("score", "" + this.getCurrentEntry().getScore());
      GameMain.trackEvent("race_contest_end", event);
   }

   @Override
   public final void advanceContestants(long elapsed) {
      // Progress is measured over a window that begins at the last saved clock and lasts elapsed
      // ms.
      Date start = new Date(this.clock.millis);
      Iterator<ContestantEntry> iterator = this.contestants.iterator();

      while(iterator.hasNext()) {
         ContestantEntry entry = iterator.next();
         Class<FakeContestant> fakeType = FakeContestant.class;
         // Only FakeContestant entries gain score; the player's entry is skipped.
         if (fakeType.isAssignableFrom(entry.getContestant().getClass())) {
            int gained = ((FakeContestant)entry.getContestant()).progress(start, elapsed);
            entry.setScore(entry.getScore() + gained);
            // The first entry to reach 15 is clamped to 15, and iteration stops there. Entries
            // after it in list order are not advanced in this call.
            if (entry.getScore() >= 15) {
               entry.setScore(15);
               break;
            }
         }
      }

   }

   public final void createRandomRivals() {
      FakeContestant.shufflesTypes();
      ContestantEntry entry = new ContestantEntry(new UserContestant(), 0);
      this.contestants.add(entry);
      FakeContestant contestant = new FakeContestant(String.valueOf(0), 0);
      int baseTime = (Integer)ExperimentHandler.getInstance().overrideValue(95, "race_base_time");
      int minTime = (Integer)ExperimentHandler.getInstance().overrideValue(-4, "race_rand_min_time");
      int maxTime = (Integer)ExperimentHandler.getInstance().overrideValue(4, "race_rand_max_time");
      // Rival duration in ms: with the defaults, base 95 minutes plus a random offset of -4 to 4
      // minutes. An offset of 3 gives 98 × 60,000 = 5,880,000 ms, and all four rivals share it.
      long duration = MathUtils.random(minTime, maxTime) * 60000 + baseTime * 60000;
      contestant.setProgressType(8, 16, duration, 2);
      contestant.setContest(this);
      entry = new ContestantEntry(contestant, 0);
      this.contestants.add(entry);

      for(int i = 0; i < 3; ++i) {
         int rivalIndex = i + 1;
         contestant = new FakeContestant(String.valueOf(rivalIndex), rivalIndex);
         // The other three rivals use progress type 11 with a random second argument from 0 to 14.
         int startStep = MathUtils.random(0, 14);
         contestant.setProgressType(11, startStep, duration, 2);
         contestant.setContest(this);
         entry = new ContestantEntry(contestant, 0);
         this.contestants.add(entry);
      }

      ShuffleMatcher.shuffle(this.contestants);
   }
}
