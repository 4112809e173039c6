/*
 * Chooses the type and colour of each new gem in column x. A queued preset for that column comes
 * first. If there is none, or it is rejected, a weighted random rule for the column is tried. A
 * gem still unset may be recoloured so that some colour keeps enough gems for a match.
 * Unrecoloured plain gems are then registered with the bubble layer. When distribution rules are
 * on, each created gem's type is counted against typeLimits, and rule entries for a type are
 * dropped from every column once its limit is reached. typeCounts, typeLimits and both per-column
 * arrays are shared across calls.
 */
package game.grid;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pools;

import app.assets.Assets;
import app.bubble.Gem;
import app.bubble.BubbleLayer;
import app.collections.ListNode;
import app.collections.PoolEntry;
import config.BoardConfig;
import analytics.AnalyticsEvent;
import app.events.ScoreTimer;
import app.gamecore.Constants;
import game.data.Coord;
import app.input.ButtonListeners;
import board.BoardGroup;
import com.zentafen.three.game.EventDispatcher;
import com.zentafen.three.game.GameMain;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

public final class GemSpawner {
	public static GemSpawner instance;

    /**
     * Maps a gem type to how many gems of that type have been created so far, counted only while
     * distribution rules are on.
     */
    public HashMap typeCounts = new HashMap<>();
    public boolean hasDistributionRules = false;
    public Map<Integer, Integer> typeLimits;
    /**
     * Per-column weighted rules whose values pack a type and a colour into one int.
     */
    public ScoreTimer<Integer>[] distributionRules;
    public Queue<Coord>[] pendingGems;

    public GemSpawner() {
        // reads the board settings; the value itself is not needed here
        BoardConfig.BoardDefaults settings = BoardConfig.defaults;
        // One slot per column, so x must be 0 to 8. Slots stay null until filled, and null means
        // no rule or queue for that column.
        distributionRules = new ScoreTimer[9];
        pendingGems = new Queue[9];
    }

    public final Gem createPiece(int x, int y) {
        BoardGroup board = BoardGroup.getInstance();
        Gem gem = board.createGem(x, y);
        // The board's shared colour tally, updated in place by this method.
        int[] colorCounts = BoardGroup.getInstance().slotGrid.counts;
        boolean done = false;
        int type = 0;
        if (pendingGems[x] != null && pendingGems[x].size() > 0) {
            // The preset is taken off the queue even if it is rejected below, so a rejected preset
            // is lost and the gem falls through to the rules.
            Coord entry = this.pendingGems[x].remove();
            // Type 18 is checked against the limit stored under key 19.
            int key = entry.first == 18 ? 19 : entry.first;
            boolean isPresetValid;
            if (typeLimits.containsKey(key)) {
                if (typeCounts.containsKey(entry.first)
                        && ((Integer) typeCounts.get(entry.first)).intValue() >= typeLimits.get(key).intValue()) {
                    System.out.println("Invalid gem type - this type has already appeared enough times to reach the goal");
                    isPresetValid = false;
                } else {
                    isPresetValid = true;
                }
            } else {
                isPresetValid = true;
            }
            if (isPresetValid) {
                done = true;
                gem.setType(entry.first);
                // The preset colour is applied when it is not 7, or when the type is neither
                // colourable nor 0. A type-0 preset with colour 7 keeps the gem's current colour.
                if (!Assets.isColorable(entry.first) && !(entry.first == 0) || entry.second != 7) {
                	gem.setGemColor(entry.second);
                }
            }
        }
        if (!done && distributionRules[x] != null && distributionRules[x].entries.head != null) {
            // The roll is in [0, 100). Each weight is subtracted in turn until one covers what
            // remains. With weights 10 and 20, a roll of 25 passes the first, leaves 15 and picks
            // the second. If no weight covers the roll, the default stays selected.
            float chanceRoll = (MathUtils.random() * 100);
            Object selected = distributionRules[x].defaultValue;
            ListNode entry = distributionRules[x].entries.head;
            while (entry != null) {
                ScoreTimer.Entry candidate = (ScoreTimer.Entry) entry;
                if (chanceRoll > (Float) candidate.weight) {
                    chanceRoll -= (Float) candidate.weight;
                    entry = entry.next;
                } else {
                    selected = candidate.value;
                    break;
                }
            }
            int selectedType = (Integer) selected;
            // Choosing the default value leaves the gem for the later steps.
            if (selectedType != distributionRules[x].defaultValue.intValue()) {
                // The type sits in bits 21 to 27 and the colour in bits 18 to 20. Type 5 with
                // colour 3 is packed as (5 << 21) | (3 << 18).
                type = (selectedType & 0xfe00000) >>> 21;
                if (type == 19) {
                    type = 18;
                }
                int col = (selectedType & 0x1c0000) >>> 18;
                gem.setGemColor(col);
                gem.setType(type);
                done = true;
            }
        }
        int color = gem.color;
        // Colour 7 is never counted in the tally.
        if (color != 7) {
            colorCounts[color]++;
        }
        boolean recolored = false;
        if (!done) {
            // This is the same array as colorCounts. Only the first COLOR_COUNT - 1 colours are
            // checked for a count of 3 or more.
            int[] manaCounts = BoardGroup.getInstance().slotGrid.counts;
            boolean hasTriple = false;
            for (int i = 0; i < Constants.COLOR_COUNT - 1; i++) {
                if (manaCounts[i] >= 3) {
                    hasTriple = true;
                    break;
                }
            }
            if (!hasTriple) {
                // When no colour has three gems, the gem becomes plain and takes the first colour
                // with two gems, or failing that the first with one. Its earlier count is moved to
                // that colour. For counts [2,1,1] where the last count came from this gem, colour
                // 2 drops to 0 and colour 0 rises to 3.
                inner: {
                    for (int i = 0; i < colorCounts.length; i++) {
                        if (colorCounts[i] == 2) {
                            gem.setType(0);
                            if (gem.color != 7) {
                                int col = gem.color;
                                colorCounts[col] -= 1;
                            }
                            colorCounts[i] += 1;
                            gem.setGemColor(i);
                            recolored = true;
                            break inner;
                        }
                    }
                    for (int i = 0; i < colorCounts.length; i++) {
                        if (colorCounts[i] == 1) {
                            gem.setType(0);
                            if (gem.color != 7) {
                                int col = gem.color;
                                colorCounts[col] -= 1;
                            }
                            colorCounts[i] += 1;
                            gem.setGemColor(i);
                            recolored = true;
                            break inner;
                        }
                    }
                }
            }
        }
        // Recoloured gems are left out, so only plain gems that kept their colour become
        // candidates.
        if (!recolored && gem.type == 0) {
            BubbleLayer tracker = BoardGroup.getInstance().bubbleLayer;
            if (gem.type == 0) {
                tracker.candidates.add(gem);
            }
        }
        if (hasDistributionRules) {
            validateDistributionRules(typeCounts, gem.type);
        }
        return gem;
    }

    private void validateDistributionRules(HashMap specialTypeAppeard, int currentType) {
        // A call without rules or without a count map is reported as an exception event and
        // changes nothing.
        if (!hasDistributionRules || specialTypeAppeard == null) {
            String message = "Called validateDistributionRules while Fall.hasDistributionRules is" +
                                (hasDistributionRules ? " true":" false") +
                                (specialTypeAppeard == null ? " and specialTypeAppeard is null." : ".") +
                                " Make sure to check Fall.hasDistributionRules before calling validateDistributionRules.";
            AnalyticsEvent event = Pools.obtain(AnalyticsEvent.class);
            event.put("exception", new Exception(message));
            GameMain game = GameMain.instance;
            EventDispatcher.send("crashlytics.exception", event);
            return;
        }
        int limitKey = currentType == 18 ? 19 : currentType;
        if (!typeLimits.containsKey(limitKey)) {
        	return;
        }
        // Types with no limit are not counted at all.
        int count = specialTypeAppeard.containsKey(currentType) ? (Integer) specialTypeAppeard.get(currentType) : 0;
        specialTypeAppeard.put(currentType, (count + 1));
        // Once the count reaches the limit, the removal below runs on this appearance and on every
        // later one.
        if (((Integer) specialTypeAppeard.get(currentType)) < typeLimits.get(limitKey)) {
        	return;
        }
        for (int i = 0; i < this.distributionRules.length; i++) {
            ScoreTimer<Integer> dr = distributionRules[i];
            // Only rule entries equal to this packed value are removed. Entries for the same type
            // with another packed colour are left in place.
            int packedColorAndType = ButtonListeners.packPiece(0, limitKey, 7);
            if (dr == null) {
            	continue;
            }
            Integer val = packedColorAndType;
            for (ListNode link = dr.entries.head; link != null; link = link.next) {
                ScoreTimer.Entry node = (ScoreTimer.Entry) link;
                if (!node.value.equals(val)) {
                	continue;
                }
                ListNode prev = link.prev;
                // A single-entry list is emptied by clearing head, tail and size. Otherwise the
                // entry is unlinked from its neighbours, and head or tail move when it was at an
                // end.
                if (prev == null && link.next == null) {
                    PoolEntry distributionEntr = dr.entries;
                    distributionEntr.head = null;
                    distributionEntr.tail = null;
                    distributionEntr.size = 0;
                } else {
                    if (prev != null) {
                    	prev.next = link.next;
                    } else {
                    	dr.entries.head = (ScoreTimer.Entry) link.next;
                    }
                    ListNode next = link.next;
                    if (next != null) {
                    	next.prev = prev;
                    } else {
                    	dr.entries.tail = (ScoreTimer.Entry) prev;
                    }
                }
                Pools.free(node);
            }
        }
    }
}
