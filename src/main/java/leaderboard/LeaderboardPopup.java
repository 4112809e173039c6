/*
 * Builds the contest leaderboard popup: a ribbon and title, a pedestal with a countdown timer, and
 * under them a RowContainer listing contestants by rank. When the player's rank changes,
 * layoutRows stages an animation. RowShiftTask moves the passed rows down a slot and scrolls the
 * list, RowSlideTask slides the player's PulsingGroup up while RowCountAction counts its rank
 * down, and DeferredCall returns the row to the shared groups. addScore needs the selectedRow that
 * only this animated path sets.
 */
package leaderboard;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.assets.Assets;
import app.contest.ContestantEntry;
import app.gamecore.Constants;
import app.hud.LetterTimerLabel;
import app.image.AtlasImage;
import app.leaderboard.ContestSource;
import app.leaderboard.ContestManager;
import app.platform2.LabelFactory;
import app.platform2.Localization;
import app.scene.effects.BaseGroup;
import app.text.Label2;
import app.ui.Resettable;
import app.util.Pair;
import com.zentafen.three.game.GameMain;

import java.util.ArrayList;

public final class LeaderboardPopup extends BaseGroup {
    public static final int zero = 0;

    public RowContainer rowList;

    /**
     * Adds to the score and resets pulseTime to 0 so PulsingGroup replays its pulse. The row holds
     * scoreText while it slides and scoreLabel after DeferredCall lays it out again, which is why
     * both branches exist.
     */
    public final void addScore(int score) {
        LeaderboardRow selectedRow = rowList.selectedRow;
        if (selectedRow != null) {
            selectedRow.score = selectedRow.score + score;
            selectedRow.pulseTime = zero;

            if (selectedRow.scoreText != null) {
                selectedRow.scoreText.setText(String.valueOf(selectedRow.score));
                selectedRow.scoreText.pack();
                // scoreText lives in the PulsingGroup, whose own y carries the offset, so only
                // half the panel height is used; align 16 puts its right edge 46 short of the
                // panel's right edge.
                selectedRow.scoreText.setPosition((selectedRow.rowBackground.getWidth() - 46f), selectedRow.rowBackground.getHeight() / 2f, 16);
            }

            if (selectedRow.scoreLabel != null) {
                selectedRow.scoreLabel.setText(String.valueOf(selectedRow.score));
                selectedRow.scoreLabel.pack();
                selectedRow.scoreLabel.setPosition((selectedRow.rowBackground.getWidth() - 46f), selectedRow.rowBackground.getY() + selectedRow.rowBackground.getHeight() / 2f, 16);
            }
        }
    }

    /**
     * y is the ribbon's top edge. The mode-0 RunnableTask skips a null onFinish when the timer
     * ends. No rows exist until layoutRows is called on rowList.
     */
    public LeaderboardPopup(float y, Runnable onFinish) {
        AtlasImage ribbon = new AtlasImage(Assets.uiAtlas, "blue_ribbon");
        AtlasImage pedestal = new AtlasImage(Assets.uiAtlas, "pedestal");
        Label2 titleLabel = LabelFactory.createLabel("leaderboard_comp_title", Color.WHITE, "PopupAbs");
        GameMain.fitLabel(titleLabel, 280.0f);
        Runnable onTimerEnd = new RunnableTask(onFinish, zero);
        LetterTimerLabel timerLabel = new LetterTimerLabel(ContestManager.getContest().getRemainingTime(), "leader_board_comp_timer", Constants.FONT_LARGE, "PopupAbs", onTimerEnd);

        boolean isRussian = Localization.instance.getLanguage().equals("ru");

        ribbon.setY(y, 2);
        titleLabel.setPosition(ribbon.getX(1), ribbon.getY(2) - titleLabel.getHeight() / 2 + 8f + (isRussian ? -4 : 0), 1);

        pedestal.setPosition(ribbon.getWidth() / 2f, titleLabel.getY() + 20f, 2);
        timerLabel.setPosition(pedestal.getX() + 211.667f, pedestal.getY() + 22f + (isRussian ? 4 : 0), 1);

        float podiumY = pedestal.getY();
        // The pedestal's bottom becomes topY, so rows fill the space from 0 up to the pedestal.
        rowList = new RowContainer(podiumY);
        rowList.setX(ribbon.getX(1), 1);

        // Children draw in insertion order. The rows therefore go under the ribbon and pedestal,
        // and Background's Label2.drawLayer for "PopupAbs" runs last.
        addActor(rowList);
        addActor(ribbon);
        addActor(titleLabel);
        addActor(pedestal);
        addActor(timerLabel);
        addActor(new Background());

        setSize(ribbon.getWidth(), ribbon.getTop());
    }

    /**
     * Draws nothing itself. It only calls Label2.drawLayer for "PopupAbs", the key the title and timer
     * were created with.
     */
    public static final class Background extends Actor {
        @Override
        public final void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            Label2.drawLayer(batch, "PopupAbs");
        }
    }

    /**
     * In the animated layout the player's row is held only by selectedRow, not by rows, so act and
     * the index-based tasks skip it.
     */
    public static final class RowContainer extends BaseGroup {
        public ArrayList<LeaderboardRow> rows = new ArrayList<>();

        public LeaderboardRow selectedRow;
        public float padding;
        public float topY;

        public RowContainer(float topY) {
            this.topY = topY;
            padding = 21.333F;
        }

        /** Returns the highest and the lowest rank to show around the given rank. */
        public static Pair<Integer, Integer> computeRange(int startRank, int visibleRows) {
            // Entries are ranked from the end of the list, so spaceAfter counts worse ranks than
            // startRank and spaceBefore counts better ones.
            int spaceAfter = ContestManager.getContest().getEntries().size() - startRank;
            int spaceBefore = startRank - 1;
            int half = visibleRows / 2;
            int wanted;
            // wanted + half + 1 equals visibleRows; an even count leaves one fewer row after
            // startRank than before it.
            if (visibleRows % 2 == 0) {
                wanted = half - 1;
            } else {
                wanted = half;
            }

            // A short side hands its surplus to the other side. With 10 entries and 5 rows, start
            // 9 gives (10, 6), start 2 gives (5, 1) and start 5 gives (7, 3).
            if (wanted > spaceAfter) {
                spaceBefore = wanted - spaceAfter + half;
            } else if (half > spaceBefore) {
                spaceAfter = half - spaceBefore + wanted;
            } else {
                spaceAfter = wanted;
                spaceBefore = half;
            }

            return new Pair<>(spaceAfter + startRank, startRank - spaceBefore);
        }

        @Override
        public final void act(float delta) {
            super.act(delta);
            for (LeaderboardRow row : this.rows) {
                float bottom = row.rowBackground.getY();
                float top = row.rowBackground.getTop();
                if (row.rowBackground.isVisible() && (bottom > this.topY + this.padding || top < 0.0f)) {
                    row.setRowVisible(false);
                }

                if (!row.rowBackground.isVisible() && (bottom < this.topY + this.padding && bottom > 0.0f || top < this.topY + this.padding && top > 0.0f)) {
                    row.setRowVisible(true);
                }
            }
        }

        /**
         * fromRank and toRank are the player's rank before and after; score feeds only the
         * animated player's row. If fromRank falls outside the window around toRank, the method
         * calls itself with both set to toRank and builds a still list.
         */
        public final void layoutRows(int fromRank, int score, int toRank, float delay) {
            ContestSource contest = ContestManager.getContest();
            float availableHeight = topY - 46.6664F;

            int visibleRows;

            // One row takes 46.6664 and each further row 50.6664 with its 4 gap; topY 200 yields 4
            // rows filling 198.67. The count is then capped at the number of entries.
            for (visibleRows = 1; availableHeight >= 50.6664F; visibleRows++) {
                availableHeight = availableHeight - 46.6664F - 4.0F;
            }

            int screenRows = ContestManager.getContest().getEntries().size();
            if (visibleRows > screenRows) {
                visibleRows = screenRows;
            }

            Pair<Integer, Integer> initialRange = computeRange(fromRank, visibleRows);
            Pair<Integer, Integer> targetRange;
            if (fromRank == toRank) {
                targetRange = initialRange;
            } else {
                targetRange = computeRange(toRank, visibleRows);
            }

            Group rowBackgroundsGroup = new Group();
            Group rowsGroup = new Group();
            Group rowTextsGroup = new Group();

            // startY is the lowest row's bottom, chosen so the top row ends at topY; it is about
            // 1.33 for topY 200 and 4 rows.
            float startY = topY - ((visibleRows - 1) * 4.0f + visibleRows * 46.6664F);
            float currentY = startY + 0.0f;
            float maxRowWidth = 0.0f;
            selectedRow = null;

            // The animation needs the old rank inside the target window so that the loop below
            // builds a slot for it.
            if (toRank == fromRank || (targetRange.first >= fromRank && fromRank >= targetRange.second)) {
                if (toRank == fromRank) {
                    LeaderboardRow row;
                    // Larger rank numbers are built first at the bottom, so rank 1 ends on top.
                    for (int rank = initialRange.first; rank >= targetRange.second; rank--) {
                        ContestantEntry entry = (ContestantEntry) contest.getEntries().get(contest.getEntries().size() - rank);
                        row = new LeaderboardRow(entry.getContestant(), entry.getScore(), rank);
                        rows.add(row);
                        row.layout(rowBackgroundsGroup, rowsGroup, rowTextsGroup, currentY);
                        maxRowWidth = row.rowBackground.getWidth();
                        currentY += 50.6664F;
                    }

                    // Avatars go first, then panels and medals, then labels, each across all rows.
                    // Backdrop runs Label2.drawLayer for the row labels' key last.
                    addActor(rowBackgroundsGroup);
                    addActor(rowsGroup);
                    addActor(rowTextsGroup);
                    addActor(new RowContainer.Backdrop());
                } else {
                    // The clip band runs from 0 to topY + padding and is three screen widths wide,
                    // starting one width left of the container's origin.
                    Resettable transitionOverlay = new Resettable();
                    transitionOverlay.setClipArea(-Assets.getScreenWidth(), 0f, Assets.getScreenWidth() * 3f, topY + padding);

                    int rank = initialRange.first;
                    LeaderboardRow row = null;
                    PulsingGroup selectedGroup = null;
                    float fromIndex = 0.0f;

                    while (rank >= targetRange.second) {
                        if (rank != fromRank) {
                            // Rows between the new and the old rank are taken from one place further down.
                            int targetRank = rank;
                            if (rank <= fromRank && rank >= toRank) {
                                // For a move from 7 to 4, rows 4, 5 and 6 show the contestants now
                                // at 5, 6 and 7, the order before the player passed them.
                                targetRank = rank + 1;
                            }

                            ContestantEntry entry = (ContestantEntry) contest.getEntries().get(contest.getEntries().size() - targetRank);
                            row = new LeaderboardRow(entry.getContestant(), entry.getScore(), rank);
                            rows.add(row);
                            row.layout(rowBackgroundsGroup, rowsGroup, rowTextsGroup, currentY);
                            maxRowWidth = row.rowBackground.getWidth();
                        } else {
                            ContestantEntry current = contest.getCurrentEntry();
                            row = selectedRow = new LeaderboardRow(current.getContestant(), score, fromRank);
                            row.detach();

                            // These *Text labels sit at local y (half the panel height) inside the
                            // PulsingGroup, so they move and scale with it.
                            row.rankText = LabelFactory.createLabel(String.valueOf(row.rank), GameMain.getText("leader_board_player_row_pos"), Constants.FONT_LARGE);
                            row.nameText = LabelFactory.createLabel(row.player.getName(), GameMain.getText("leader_board_player_row_name"), Constants.FONT_SMALL);
                            row.scoreText = LabelFactory.createLabel(String.valueOf(row.score), GameMain.getText("leader_board_player_row_score"), Constants.FONT_SMALL);
                            row.scoreText.setOrigin(1);

                            selectedGroup = new PulsingGroup(row);
                            row.rowBackground.setPosition(0f, 0f);

                            if (row.medal != null) {
                                row.medal.setPosition(31.333F, row.rowBackground.getHeight() / 2.0f, 1);
                            }

                            row.background.setPosition(96.0f, 24.333F, 1);
                            row.rankText.setPosition(31.333F, row.rowBackground.getHeight() / 2.0f, 1);
                            row.nameText.setPosition(121.0f, row.rowBackground.getHeight() / 2.0f, 8);
                            row.scoreText.setPosition(row.rowBackground.getWidth() - 46.0f, row.rowBackground.getHeight() / 2.0f, 16);

                            selectedGroup.addActor(row.background);
                            selectedGroup.addActor(row.rowBackground);
                            if (row.medal != null) {
                                selectedGroup.addActor(row.medal);
                            } else {
                                selectedGroup.addActor(row.rankText);
                            }
                            selectedGroup.addActor(row.nameText);
                            selectedGroup.addActor(row.scoreText);

                            selectedGroup.setSize(row.rowBackground.getWidth(), row.rowBackground.getHeight());
                            selectedGroup.setY(currentY);
                        }

                        // fromIndex is minus the height of the slots under targetRange.first;
                        // moving every row by it scrolls that rank into the lowest slot.
                        if (rank == targetRange.first) {
                            fromIndex = startY - currentY;
                        }

                        currentY += 50.6664F;
                        rank--;
                    }

                    // rowsBelow counts the rows built before the player's, which is also the index
                    // in rows of the first row the player passes.
                    int rowsAbove = toRank - targetRange.second;
                    int rowsBelow = initialRange.first - fromRank;

                    transitionOverlay.addActor(rowBackgroundsGroup);
                    transitionOverlay.addActor(rowsGroup);
                    transitionOverlay.addActor(rowTextsGroup);
                    transitionOverlay.addActor(new RowContainer.Overlay());
                    transitionOverlay.addActor(selectedGroup);

                    // Origin 4 is bottom center, so the squash and stretch keep the row's bottom
                    // edge in place.
                    selectedGroup.setOrigin(4);
                    Interpolation linear = Interpolation.linear;
                    selectedGroup.addAction(Actions.delay(delay, Actions.sequence(
                            Actions.scaleTo(1.0f, 0.8f, 0.2f, linear),
                            Actions.parallel(
                                    Actions.scaleTo(1.2f, 1.4f, 0.3f, linear),
                                    Actions.moveBy(0.0f, 0.0f, 0.3f, Interpolation.fade)
                            )
                    )));

                    // stackHeight is a duration: 0.3 s per rank moved, counting the start, held
                    // between 1 and 2.5 s. A move from 7 to 4 gives 1.2 and a move from 2 to 1
                    // gives 1.
                    float stackHeight = MathUtils.clamp((fromRank - toRank + 1) * 0.3f, 1.0f, 2.5f);
                    // The shift begins when the 0.2 s squash ends, and the slide starts 0.3 s
                    // later, after the stretch.
                    addAction(Actions.delay(delay + 0.2f, Actions.run(new RowShiftTask(this, rowsBelow, fromRank - toRank, fromIndex, stackHeight))));

                    // 23.3332 is half a row, so targetY is the center of the new slot below
                    // rowsAbove rows; topY 200 with 2 rows above gives about 75.33.
                    float targetY = topY - rowsAbove * 50.6664F - 23.3332F;
                    selectedGroup.addAction(Actions.delay(delay + 0.5f, Actions.run(new RowSlideTask(this, selectedGroup, fromRank, rowsBelow, toRank, targetY, stackHeight, rowBackgroundsGroup, rowsGroup, rowTextsGroup))));
                    addActor(transitionOverlay);
                }
            } else {
                layoutRows(toRank, score, toRank, delay);
                return;
            }

            float totalHeight = topY + padding;
            setSize(maxRowWidth, totalHeight);
        }

        /**
         * Draws after the still list's three groups, using the key LeaderboardRow.layout gives the
         * row labels. Overlay does the same in the animated list, below the player's group.
         */
        public static final class Backdrop extends Actor {
            @Override
            public final void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                Label2.drawLayer(batch, "leaderboard_comp_batch");
            }
        }

        public static final class Overlay extends Actor {
            @Override
            public final void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                Label2.drawLayer(batch, "leaderboard_comp_batch");
            }
        }
    }
}
