/*
 * Draws the PvP tournament room as a scrolling table built from TournamentState.current, with
 * placeholder rows filling the slots below the real players. Placeholder rows stay in items and
 * player rows stay in itemsById, so both are reused across calls to reset. Each row puts its
 * actors into three shared layer lists. reset then adds those lists to rowsGroup as top, middle,
 * then bottom, so each layer is drawn in one pass across all rows, and RowsLabelGroup draws its
 * label layer after the children. setHeight must follow reset, because it scrolls to the local
 * player's row, which reset creates.
 */
package app.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import java.util.ArrayList;
import java.util.HashMap;

import app.data.JsonWriter2;
import app.contest.Contestant;
import app.text.Label2;
import app.tournament.ParamValue;
import app.tournament.RoomPlayer;
import app.tournament.PvpTournament;
import app.tournament.TournamentState;

public final class TournamentBoard extends Group {
    public RowsLabelGroup rowsGroup;
    public ScrollPane scrollPane;
    public WaitingPlaceholder placeholder;

    public HashMap<Integer, TournamentRow> itemsById;
    public ArrayList<TournamentRow> items;

    public ArrayList<Actor> topActors;
    public ArrayList<Actor> middleActors;
    public ArrayList<Actor> bottomActors;

    /**
     * One shared instance serves every placeholder row, with fixed "waiting" id and name and the
     * "question_mark" region.
     */
    public static final class WaitingPlaceholder implements Contestant {

    @Override
    public final String getId() {
        return "waiting";
    }

    @Override
    public final String getName() {
        return "waiting";
    }

    @Override
    public final String getRegion() {
        return "question_mark";
    }

    @Override
    public final void fillFields(JsonWriter2 s) {
    }
    }

    /**
     * Adapts a RoomPlayer to Contestant; the numeric id is turned into a string.
     */
    public static final class PlayerItem implements Contestant {
        public RoomPlayer data;

        public PlayerItem(RoomPlayer data) {
            this.data = data;
        }

        @Override
        public final String getId() {
            return String.valueOf(data.id);
        }

        @Override
        public final String getName() {
            return data.profile.name;
        }

        @Override
        public final String getRegion() {
            return data.profile.region;
        }

        @Override
        public final void fillFields(JsonWriter2 s) {
        }
    }

    public static final class RowsLabelGroup extends Group {
        @Override
        public final void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            // The named label layer is drawn after all children, so the row labels appear above
            // the row graphics.
            Label2.drawLayer(batch, "TournamentBoardComp_BATCH_ROWS_LABELS_GROUP");
        }
    }


    public TournamentBoard() {
        placeholder = new WaitingPlaceholder();
        itemsById = new HashMap<Integer, TournamentRow>();
        items = new ArrayList<TournamentRow>();

        topActors = new ArrayList<Actor>();
        middleActors = new ArrayList<Actor>();
        bottomActors = new ArrayList<Actor>();

        rowsGroup = new RowsLabelGroup();
        rowsGroup.setTransform(false);
        addActor(scrollPane = new ScrollPane(rowsGroup));
    }

    @Override
    public final void draw(Batch batch, float a) {
        super.draw(batch, a);
    }

    public final void reset() {
        topActors.clear();
        middleActors.clear();
        bottomActors.clear();
        rowsGroup.clearChildren();

        // This is both the total number of slots and the rank of the lowest row; ranks count down
        // from it.
        final int FIRST_ORDER_INDEX = 1000;

        PvpTournament snapshot = TournamentState.current;
        ArrayList<RoomPlayer> players = snapshot.players;

        int playersCount = snapshot.entries.size();
        // With 3 entries there are 997 placeholder rows, ranked 1000 down to 4; the players then
        // take ranks 3 to 1.
        int remainingPlaceholders = FIRST_ORDER_INDEX - playersCount;
        float tableHeight = 0f;
        float rowWidth = 0f;
        int orderIndex = FIRST_ORDER_INDEX;

        // Add placeholder rows if needed
        if (remainingPlaceholders > 0) {
            // items only grows to the number needed and is never trimmed, so later resets reuse
            // earlier placeholder rows.
            for (int i = Math.max(remainingPlaceholders - items.size(), 0); i > 0; --i) {
                items.add(new TournamentRow(placeholder, 0));
            }
            for (int i = 0; i < remainingPlaceholders; ++i) {
                TournamentRow r = items.get(i);
                r.setRank(orderIndex--);
                // Each row is laid out at the current running height, so the first row laid (the
                // highest rank) sits at y 0, the bottom.
                r.layout(topActors, middleActors, bottomActors, tableHeight);
                rowWidth = r.panel.getWidth();
                // fixed row pitch
                tableHeight += 50.6664F;
            }
        }

        // Add real players in reverse order
        for (int i = players.size() - 1; i >= 0; --i) {
            RoomPlayer data = players.get(i);
            ParamValue attr = data.getParam("tokens");
            // The tokens param is a Float truncated to int, and a missing param counts as 0
            // tokens.
            int tokensForPlayer = attr != null ? ((Float) attr.value).intValue() : 0;

            // A player's row is created once, keyed by id; later resets only update its rank,
            // position and score.
            if (!itemsById.containsKey(data.id)) {
                TournamentRow r = new TournamentRow(new PlayerItem(data), tokensForPlayer);
                itemsById.put(data.id, r);
            }

            TournamentRow r = itemsById.get(data.id);
            r.setRank(orderIndex--);
            r.layout(topActors, middleActors, bottomActors, tableHeight);
            // The score is set on every reset, because the constructor's token value only applies
            // when the row is first made.
            r.score = tokensForPlayer;
            // Rows without a score label skip the text update.
            if (r.scoreLabel != null) {
                r.scoreLabel.setText(String.valueOf(tokensForPlayer));
                r.scoreLabel.pack();
            }

            rowWidth = r.panel.getWidth();
            tableHeight += 50.6664F;
        }

        // re-add actors layer by layer
        rowsGroup.clearChildren();
        for (Actor a : topActors) rowsGroup.addActor(a);
        for (Actor a : middleActors) rowsGroup.addActor(a);
        for (Actor a : bottomActors) rowsGroup.addActor(a);

        // The content height is 4 px less than the rows' total pitch; with 1000 rows that is
        // 50662.4.
        float desiredBoardHeight = tableHeight - 4.0f;
        float contentWidth = rowWidth;

        rowsGroup.setSize(contentWidth, desiredBoardHeight);
        scrollPane.setWidth(contentWidth);
        addActor(scrollPane);
        setWidth(contentWidth);
    }

    @Override
    public final void setHeight(float height) {
        // The scroll pane is resized before scrolling so that scrollTo uses the new height.
        scrollPane.setHeight(height);
        super.setHeight(height);
        // This needs the local player's row from reset; without it the lookup returns null and the
        // next line throws.
        TournamentRow current = itemsById.get(TournamentState.localPlayerId);
        scrollPane.scrollTo(0.0F, current.panel.getY(), scrollPane.getWidth(), scrollPane.getHeight());

        // The visual scroll position is set to the target at once rather than moving there over
        // later frames.
        scrollPane.updateVisualScroll();
    }
}
