/*
 * Walks the board from (column, row) one cell at a time in a normalized direction: 0 raises the
 * row, 1 lowers it, 2 raises the column and 3 lowers it. isPathClear only looks ahead, while
 * stepToNextTile moves column and row and records the cell it stops on as blocker. Both skip cells
 * that canSelect rejects, and cells that are solid and collide with a solid blocker. The limit for
 * the walked axis is inclusive: an upper bound for directions 0 and 2, and a lower bound for 1 and
 * 3.
 */
package app.scene;

import config.BoardConfig;
import app.path.Direction;
import app.assets.Assets;
import board.BoardGroup;
import com.badlogic.gdx.utils.Pool;

/**
 * Poolable cursor that steps across the board in one direction and remembers
 * the last cell it stopped on as {@code blocker}. {@code reset()} clears the
 * direction and the blocker.
 */
public final class PathCursor implements Pool.Poolable {
	public int direction;

	public Cell blocker;

	public int column;

	public int row;

	/**
	 * Whether a further cell can be reached in the current direction within the
	 * given limits.
	 */
	public final boolean isPathClear(final int columnLimit, final int rowLimit) {
		int column;
		int row;
		switch (Direction.normalize(this.direction)) {
		case 0:
			row = this.row + 1;
			column = this.column;
			if (row > rowLimit) {
				return false;
			}
			break;
		case 1:
			row = this.row - 1;
			column = this.column;
			if (row < rowLimit) {
				return false;
			}
			break;
		case 2:
			column = this.column + 1;
			row = this.row;
			if (column > columnLimit) {
				return false;
			}
			break;
		case 3:
			column = this.column - 1;
			row = this.row;
			if (column < columnLimit) {
				return false;
			}
			break;
		default:
			column = 0;
			row = 0;
			break;
		}
		// row is bounded by BoardConfig.level.rows and column by BoardConfig.level.columns.
		if (row <= BoardConfig.level.rows - 1 && row >= 0 && column <= BoardConfig.level.columns - 1 && column >= 0) {
			while (true) {
				if (BoardGroup.getInstance().canSelect(column, row)) {
					final Cell cell = BoardGroup.getInstance().getCell(column, row);
					// A cell is accepted when there is no blocker yet, when it and the blocker are
					// not both solid, or when either state is missing or the two don't collide.
					if (this.blocker == null || !(Assets.isSolid(this.blocker) && Assets.isSolid(cell))) {
						return true;
					}
					final GameObject state = cell.state;
					final GameObject state2 = this.blocker.state;
					if (state == null || state2 == null || !state.collidesWith(state2)) {
						return true;
					}
				}
				// The cell was rejected or is unselectable, so try the next one, stopping at the
				// limit.
				switch (Direction.normalize(this.direction)) {
				case 0:
					if (++row > rowLimit) {
						return false;
					}
					break;
				case 1:
					if (--row < rowLimit) {
						return false;
					}
					break;
				case 2:
					if (++column > columnLimit) {
						return false;
					}
					break;
				case 3:
					if (--column < columnLimit) {
						return false;
					}
					break;
				}
				// Leaving the board also ends the search.
				if (row >= BoardConfig.level.rows || column >= BoardConfig.level.columns || row < 0) {
					break;
				}
				if (column < 0) {
					break;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Steps to the next reachable cell and remembers it as the blocker.
	 */
	public final Cell stepToNextTile(final int columnLimit, final int rowLimit) {
		// Unlike isPathClear, this moves the cursor, and it stays moved when null is returned. For
		// example, direction 2 at column 4 with columnLimit 4 leaves column at 5.
		switch (Direction.normalize(this.direction)) {
		case 0:
			if (++this.row > rowLimit) {
				return null;
			}
			break;
		case 1:
			if (--this.row < rowLimit) {
				return null;
			}
			break;
		case 2:
			if (++this.column > columnLimit) {
				return null;
			}
			break;
		case 3:
			if (--this.column < columnLimit) {
				return null;
			}
			break;
		}
		// The first cell tried must lie on the board.
		if (this.row <= BoardConfig.level.rows - 1 && this.row >= 0 && this.column <= BoardConfig.level.columns - 1 && this.column >= 0) {
			while (true) {
				if (BoardGroup.getInstance().canSelect(this.column, this.row)) {
					final Cell cell = BoardGroup.getInstance().getCell(this.column, this.row);
					if (this.blocker == null) {
						return this.blocker = cell;
					}
					// j becomes 1 only when both cells are solid and their states collide; then
					// the scan continues.
					int j = 0;
					blockCheck: {
						if (Assets.isSolid(this.blocker) && Assets.isSolid(cell)) {
							final GameObject state = cell.state;
							final GameObject state2 = this.blocker.state;
							if (state != null && state2 != null && state.collidesWith(state2)) {
								j = 1;
								break blockCheck;
							}
						}
						j = 0;
					}
					if (j == 0) {
						return this.blocker = cell;
					}
				}
				switch (Direction.normalize(this.direction)) {
				case 0:
					if (++this.row > rowLimit) {
						return null;
					}
					break;
				case 1:
					if (--this.row < rowLimit) {
						return null;
					}
					break;
				case 2:
					if (++this.column > columnLimit) {
						return null;
					}
					break;
				case 3:
					if (--this.column < columnLimit) {
						return null;
					}
					break;
				}
				if (this.row >= BoardConfig.level.rows || this.column >= BoardConfig.level.columns) {
					return null;
				}
				if (this.row < 0) {
					return null;
				}
			}
		}
		return null;
	}

	@Override
	public final void reset() {
		// column and row are not cleared, so callers set them before walking.
		this.blocker = null;
		this.direction = 0;
	}
}
