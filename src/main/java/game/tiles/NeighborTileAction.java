/*
 * Runs a blast for one source gem. It releases the gem's retain and gathers the selectable cells
 * in the ring of eight around the gem's grid cell, thinning out neighbours that collide. Each
 * remaining cell is delayed and given a queued effect or a shuffle. When no hint is visible, it
 * advances the fall table, pushes nearby gems outwards and shakes the board. attach must come
 * before run, and reset drops the gem, so the action can be pooled.
 */
package game.tiles;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import actions.Action2;
import app.bubble.Gem;
import app.scene.Cell;
import app.scene.GameObject;
import app.assets.Assets;
import board.BoardGroup;
import config.BoardConfig;
import game.grid.ActorGrid;
import grid.GridMath;

public final class NeighborTileAction extends Action2 {
    public Gem source;
    /**
     * Reused between runs and filled in order around the cell, starting at col + 1. A slot is null
     * when that cell is not selectable.
     */
    public Cell[] neighbors = new Cell[8];

    @Override
    public final void run() {
        this.source.releaseRef();
        int col = GridMath.xToCol(source.getGridX());
        int row = GridMath.yToRow(source.getGridY());
        BoardGroup.getInstance().canSelect(col, row);
        neighbors[0] = findTile(col + 1, row);
        neighbors[1] = findTile(col + 1, row - 1);
        neighbors[2] = findTile(col,     row - 1);
        neighbors[3] = findTile(col - 1, row - 1);
        neighbors[4] = findTile(col - 1, row);
        neighbors[5] = findTile(col - 1, row + 1);
        neighbors[6] = findTile(col,     row + 1);
        neighbors[7] = findTile(col + 1, row + 1);
        // Seeding with the last slot makes slot 0 compare against slot 7, closing the ring.
        GameObject priorState = neighbors[7] != null && Assets.isSolid(neighbors[7])
                ? neighbors[7].state : null;
        // walk the ring of neighbours and drop any whose object collides with the previous one
        for (int i = 0; i < neighbors.length; i++) {
            GameObject curState = (neighbors[i] != null && Assets.isSolid(neighbors[i]))
                    ? neighbors[i].state : null;
            // A dropped slot still becomes the state compared next. So when slots 3, 4 and 5 are
            // solid and each collides with the one before, only slot 3 is kept.
            if (priorState != null && curState != null && priorState.collidesWith(curState)) {
                priorState = neighbors[i].state;
                neighbors[i] = null;
            } else {
                priorState = curState;
            }
        }
        for (int i = 0; i < neighbors.length; i++) {
            if (neighbors[i] != null) {
                // Each kept cell is delayed by 0.3 before its pending work is flushed.
                neighbors[i].scheduleDelay(0.3F);
                neighbors[i].flushPending();
                Cell nc = neighbors[i];
                Gem gem = BoardGroup.getInstance().getGemAt(nc.column, nc.row);
                float minY = source.getY();
                float maxY = source.getY();
                int tileColor = source.color;
                int tileType = source.type;
                // A cell without a usable gem instead gets an effect from the source queued 0.1
                // later.
                if (gem == null || !Assets.isCellActive(gem.cell) || gem.isLocked() || Assets.isBlockedType(gem.type)) {
                    neighbors[i].enqueueFrom(0.1F, source);
                } else {
                    float gemY = gem.hasAllFlags(1) ? gem.cell.getY() : gem.getY();
                    // Only gems within 90 units of the source's y react. For a source at 300, that
                    // is gem y in [210, 390).
                    if (gemY >= minY - 90.0F && gemY < maxY + 90.0F) {
                        // The gem scales to 1.25 over 0.02 unless it can scale and is idle, in
                        // which case a plain 0.02 delay stands in. ShuffleCallback runs afterwards
                        // in both cases.
                        boolean hasTween = !(Assets.canScale(gem) && Assets.isIdle(gem));
                        gem.addAction(Actions.sequence(
                            hasTween ? Actions.scaleTo(1.25F, 1.25F, 0.02F) : Actions.delay(0.02F),
                            Actions.run(new ShuffleCallback(gem, tileColor, tileType, 1))));
                    }
                }
            }
        }
        // The fall-table step, the push and the 0.75 board shake all happen only while no hint is
        // shown.
        if (!((BoardGroup) this.actor).isHintVisible()) {
            BoardGroup board = (BoardGroup) this.actor;
            float sx = source.getGridX();
            source.getGridY();
            ActorGrid grid = board.fallTable;
            int sourceColumn = GridMath.xToCol(sx);
            // When the source column is on the board, each entry of the 11 by 9 fall table
            // advances by one 1/60 frame.
            if (sourceColumn >= 0 && sourceColumn < BoardConfig.level.columns) {
                for (int x = 0; x < 11; x++) {
                    for (int y = 0; y < 9; y++) {
                        if (grid.entryAt(x, y) != null) {
                            grid.entryAt(x, y).advance(0.016666668F);
                        }
                    }
                }
            }
            // push nearby movable gems away from the source
            for (int r = 0; r < BoardConfig.level.columns; r++) {
                for (int c = 0; c < BoardConfig.level.rows; c++) {
                    // With doubleBomb set, any active cell counts. Otherwise the cell must be
                    // matchable, and its gem must be able to move.
                    Cell cell = board.getCell(r, c);
                    if (cell.gem != null && (BoardGroup.getInstance().doubleBomb
                            ? Assets.isCellActive(cell) : BoardGroup.isMatchable(cell))
                            && cell.gem.canMove()) {
                        Gem gem = board.getCell(r, c).gem;
                        if (gem != source) {
                            float gx = gem.getGridX();
                            float gy = gem.getGridY();
                            float dx = gx - source.getGridX();
                            float dy = gy - source.getGridY();
                            float dist = (float) Math.sqrt(dy * dy + dx * dx);
                            // Only gems more than one cell and less than five cells away are
                            // pushed, by 300 along the unit direction from the source. A gem
                            // straight along x gains 300 in velocityX and nothing in velocityY.
                            if (dist > BoardConfig.cellSize()
                                    && dist < BoardConfig.cellSize() * 5.0F) {
                                gem.velocityX += (gx - source.getGridX()) / dist * 300.0F;
                                gem.velocityY += (gy - source.getGridY()) / dist * 300.0F;
                            }
                        }
                    }
                }
            }
            ((BoardGroup) this.actor).shakeBoard(0.75F);
        }
    }

    /**
     * Sets the gem that blows up; it is held until the blast runs.
     */
    public final void attach(Gem gem) {
        this.source = gem;
        gem.retain();
    }

    /**
     * Returns null for cells that canSelect rejects.
     */
    public static Cell findTile(int c, int r) {
        return BoardGroup.getInstance().canSelect(c, r)
                ? BoardGroup.getInstance().getCell(c, r) : null;
    }

    /**
     * Clears the gem reference, so a pooled action does not keep the gem alive.
     */
    @Override
    public final void reset() {
        super.reset();
        source = null;
    }
}
