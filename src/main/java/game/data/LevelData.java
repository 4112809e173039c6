/*
 * Level record of type 3 holding board size, points, moves and turns, plus two lists of
 * Requirement. A Requirement packs an item type and color into one int with min and max bounds,
 * and check reports whether the count of matching items falls outside them. Counts come either
 * from values recorded in GameState or from a scan of the 9 by 11 board. The scan adds
 * countMatches for every gem and for every item waiting in a drop controller.
 */
package game.data;

import app.scene.Cell;
import app.scene.DropController;
import app.state.GameState;
import board.BoardGroup;

import java.util.ArrayList;

public final class LevelData implements Typed {
    public int width;
    public int height;
    public ArrayList<Coord> points = new ArrayList<>();
    public ArrayList<Requirement> requirements = new ArrayList<>();
    public int moves;
    public int turns;
    public ArrayList<Requirement> blockers = new ArrayList<>();
    public boolean ready;
    public boolean dirty;
    public boolean solved;
    /**
     * Static initialisers run in textual order, so each slot builds on the one before it: slot1 is
     * 1, slot8 is 8 and slotCount is 9.
     */
    public static int slot1 = 0 + 1;
    public static int slot2 = slot1 + 1;
    public static int slot3 = slot2 + 1;
    public static int slot4 = slot3 + 1;
    public static int slot5 = slot4 + 1;
    public static int slot6 = slot5 + 1;
    public static int slot7 = slot6 + 1;
    public static int slot8 = slot7 + 1;
    public static int slotCount = slot8 + 1;

    @Override
    public byte getType() {
        return 3;
    }



    public static final class Requirement {
        public final int cell;
        /**
         * min and max are bytes, and -1 is the value check tests to pick its special case.
         */
        public final byte min;
        public final byte max;

        public Requirement(byte min, byte max, int cell) {
            this.min = min;
            this.max = max;
            this.cell = cell;
        }

        /**
         * Returns 1 when an item of type and color satisfies the wanted pair, otherwise 0. Types 0
         * and 17 need an exact color, and types 1 to 3 and 9 also accept wanted color 7 as any
         * color. Types 4, 10, 14 to 16, 20 to 22, 28, 29 and 33 ignore color, types 18 and 19 both
         * count toward wanted type 18, and every other type gives 0. For example, (2, 5, 2, 7)
         * gives 1 and (19, 0, 18, 3) gives 1.
         */
        public static int countMatches(int type, int color, int wantedType, int wantedColor) {
            boolean miss = false;
            boolean match = miss;
            switch(type) {
            case 0:
            case 17:
                match = miss;
                if (type == wantedType) {
                    match = miss;
                    if (color == wantedColor) {
                        match = true;
                    }
                }

                return match?1:0;
            case 1:
            case 2:
            case 3:
            case 9:
                match = miss;
                if (type == wantedType) {
                    match = miss;
                    if (color == wantedColor || wantedColor == 7) {
                        match = true;
                    }
                }

                return match?1:0;
            case 4:
            case 10:
            case 28:
            case 29:
            case 33:
                match = miss;
                if (type == wantedType) {
                    match = true;
                }

                return match?1:0;
            case 5:
            case 6:
            case 7:
            case 8:
            case 11:
            case 12:
            case 13:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 30:
            case 31:
            case 32:
            default:
                return 0;
            case 14:
            case 15:
            case 16:
            case 20:
            case 21:
            case 22:
                match = miss;
                if (type == wantedType) {
                    match = true;
                }

                return match?1:0;
            case 18:
            case 19:
                byte result;
                if (18 == wantedType) {
                    result = 1;
                } else {
                    result = 0;
                }

                return result;
            }
        }

        // useState reads the recorded counts instead of scanning the board
        public static int countTiles(int type, int color, boolean useState) {
            int count = 0;
            if (useState) {
                if (type == 0) {
                    // Recorded counts are keyed by color for type 0 and by type otherwise, read
                    // under that key plus 1000000 after a containsKey test; without an entry the
                    // count stays 0.
                    count = GameState.pendingRewards.containsKey(color) ? (Integer) GameState.pendingRewards.get(color + 1000000) : 0;

                } else if (GameState.playerScores.containsKey(type)) {
                    count = (Integer) GameState.playerScores.get(type + 1000000);
                }
            } else {
                // Scans 9 columns by 11 rows; getCell has to return a cell for every position,
                // since the result is used without a null check.
                for (int y = 0; y < 11; ++y) {
                    for (int x = 0; x < 9; ++x) {
                        Cell cell = BoardGroup.getInstance().getCell(x, y);
                        if (cell.gem != null) {
                            count += countMatches(cell.gem.type, cell.gem.color, type, color);
                        }

                        // Upper state 35 marks a drop controller, whose queued items are counted
                        // too, each Coord read as type, then color.
                        if (cell.upperState == 35) {
                        	DropController drop = (DropController) cell.state;
                            for (int i = 0; i < drop.pendingItems.size(); ++i) {
                                Coord item = drop.pendingItems.get(i);
                                count += countMatches(item.first, item.second, type, color);
                            }
                        }
                    }
                }
            }
            return count;
        }

        public final boolean check(boolean useState) {
            // bits 21-27 hold the item type, bits 18-20 its color
            int type = (this.cell & 0xfe00000) >>> 21;
            switch (type) {
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                    // Types 23 to 27 are counted as 28, which countMatches matches on type alone.
                    type = 28;
                    break;
            }
            // For example, cell 5505024, which is 2<<21 | 5<<18, decodes to type 2 and color 5.
            int color = this.cell >>> 18 & 7;
            boolean initial = false;
            boolean violated = initial;
            // With both bounds -1, the result is true when the recorded count does not exceed the
            // board count, e.g. recorded 4 and board 4; with only min -1, it stays false.
            if (this.min == -1) {
                violated = initial;
                if (this.max == -1) {
                	int needed = countTiles(type, color, true) - countTiles(type, color, false);
                    violated = initial;
                    if (needed <= 0) {
                        violated = true;
                    }
                }
            } else {
            	int count = countTiles(type, color, useState);
                violated = initial;
                // Otherwise the result is true when the count lies outside min..max, e.g. min 2,
                // max 5 and count 6.
                if (this.min > count || count > this.max) {
                    violated = true;
                }
            }
            return violated;
        }
    }
}
