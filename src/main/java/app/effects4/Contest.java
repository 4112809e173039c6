/*
 * Base for a timed leaderboard contest between the user and simulated contestants. start opens a
 * time window from the session clock and lets the subclass fill and shuffle the entries. saveState
 * advances the fake contestants' scores by a time delta, re-sorts the list and runs a
 * DispatchTask. save and load round-trip the window, the clock and the entries through the JSON
 * keys a, b and e. The user's place in the sorted list gives the rank that selects the reward
 * granted by recordPlacement.
 */
package app.effects4;

import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.metagame.endOfContent.FakeContestant;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;
import com.teskin.vanEvents.ItemTransactionEvent;

import app.contest.Contestant;
import app.contest.ContestantEntry;
import app.contest.RewardTable;

import app.util.ShuffleMatcher;

import app.platform2.RegionSource;

import app.platform2.Actor2;

import app.data.JsonWriter2;

import ui.panels.DispatchTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

public abstract class Contest implements ContestTimer { 
	public RegionSource window;
	public Actor2 clock;
	/**
	 * Re-sorted by saveState. getPosition counts from the end of this list, so rank depends on
	 * that order.
	 */
	public ArrayList<ContestantEntry> contestants = new ArrayList<ContestantEntry>();

	public final ArrayList<ContestantEntry> getEntries() {
		return contestants;
	}

	public abstract long getDuration();

	@Override
	public final long getElapsed() {
		Actor2 now = GameMain.instance.refreshSession(500L);
		return now.millis - window.start.millis;
	}

	public abstract String getName();

	public void recordPlacement(ItemTransactionEvent.Placement placement) {
		RewardTable reward = getCurrentReward();
		if (reward!=null) {
			reward.grantRewards(placement);
		}
		onFinished();
	}

	public abstract void onFinished();

	public abstract RewardTable createRewards(int rank);

	public abstract void initContestants();

	/**
	 * Counts down from size while scanning, so the first entry gives size and the last gives 1.
	 * Example: with five entries and the user third, it returns 3. With no user entry it returns
	 * size.
	 */
	public final int getPosition() {
		int position = contestants.size();
		for (ContestantEntry entry : contestants) {
			if (entry.getContestant().getClass() == UserContestant.class) {
				return position;
			}
			position--;
		}
		return contestants.size();
	}

	public boolean isActive() {
		return window.isExpired(GameMain.instance.refreshSession(500L));
	}

	/**
	 * Returns 0 whenever isActive reports true. Otherwise it asks the window for the time
	 * remaining at a fresh session time.
	 */
	public final long getRemainingTime() {
		if (isActive()) {
			return 0;
		}
		Actor2 now = GameMain.instance.refreshSession(500L);
		return window.getRemaining(now);
	}

	/**
	 * The delta is the window's remaining time from the stored clock in one branch, and the millis
	 * elapsed since that clock in the other. Both branches then move clock to the current session
	 * time.
	 */
	public void saveState() {
		if (isActive()) {
			long delta = window.getRemaining(clock);
			advanceContestants(delta);
			clock = GameMain.instance.refreshSession(500L);
		} else {
			Actor2 now = GameMain.instance.refreshSession(500L);
			long delta = now.millis - clock.millis;
			advanceContestants(delta);
			clock = now;
		}
		Collections.sort(contestants);
		new Thread(new DispatchTask(this, 3)).run();
	}

	@Override
	public final long getRemaining() {
		return clock.millis - window.start.millis;
	}

	public final ContestantEntry getCurrentEntry() {
		for (ContestantEntry entry : contestants) {
			if (entry.getContestant().getClass() == UserContestant.class) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * The position is passed as the rank. A null table is treated by recordPlacement as no reward,
	 * and onFinished still runs.
	 */
	public RewardTable getCurrentReward() {
		return createRewards(getPosition());
	}

	/**
	 * Throws if either timer string fails to parse. Each entry under e is rebuilt, and fake
	 * contestants are linked back to this contest.
	 */
	public void load(JsonValue data) {
		window = RegionSource.parse(data.getString("a"));
		clock = Actor2.parse(data.getString("b"));
		if (window == null || clock == null) {
			throw new IllegalArgumentException("unreadable contest timer");
		}
		for (JsonValue entryData = data.getChild("e") ; entryData!=null ; entryData = entryData.next ) {
			ContestantEntry entry = ContestantEntry.fromJson(entryData);
			Contestant contestant = entry.getContestant();
			if (FakeContestant.class.isAssignableFrom(entry.getContestant().getClass())) {
				((FakeContestant)contestant).setContest(this);
			}
			contestants.add(entry);
		}
	}

	/**
	 * clock is read again after initialisation and shuffling, so the stored clock starts after
	 * setup rather than at the window start.
	 */
	public void start() {
		clock	= GameMain.instance.refreshSession(500L);
		window	= new RegionSource(clock, getDuration());
		initContestants();
		ShuffleMatcher.shuffle(contestants);
		clock = GameMain.instance.refreshSession(500L);
	}

	public JsonWriter2 save() {
		JsonWriter2 writer = new JsonWriter2();
		writer.put(window.toString(), "a");
		writer.put(clock.toString(), "b");
		writer.putList("e", contestants);
		return writer;
	}

	/**
	 * Only fake contestants move. Each one's progress is computed from the stored clock's date and
	 * the delta, then added to its score, while the user's entry is left unchanged.
	 */
	public void advanceContestants(long delta) {
		Date date = new Date(clock.millis);
		Iterator<ContestantEntry> iterator = contestants.iterator();
		while (iterator.hasNext()) {
			Class<FakeContestant> fake = FakeContestant.class;
			ContestantEntry entry = iterator.next();
			if (fake.isAssignableFrom(entry.getContestant().getClass())) {
				int progress = ((FakeContestant)entry.getContestant()).progress(date, delta);
				entry.setScore(entry.getScore().intValue() + progress);
			}
		}
	}
}
