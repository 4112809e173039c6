/*
 * Tracks gems that are falling or sliding on the board and steps their motion each frame. settle
 * finds where a gem can drop, either straight down or one row diagonally. launchActor or settle
 * then gives the gem an ActorSlot, stored in entries at its destination. attachTo moves the gem
 * into that cell in the model at once and queues Reservation objects for the cells its sprite must
 * still pass. advance moves the sprite under gravity, keeps it against gems below, and pops
 * reservations as it reaches them; it lands the gem and frees the slot once none remain. The
 * static cells table counts pending claims per cell with the side they come from, and isCellOpen
 * refuses a claim from another side.
 */
package game.grid;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import app.bubble.Gem;
import app.gamecore.Constants;
import app.scene.Cell;
import app.scene.CellHighlight;
import app.scene.DropController;
import app.assets.Assets;
import board.BoardGroup;
import logic.ComboTracker;
import config.BoardConfig;
import grid.GridMath;
import geometry.CellPosition;
import app.collections.ListNode;
import app.collections.PoolEntry;
import app.input.ButtonListeners;

public final class ActorGrid {
	/**
	 * When false, isCellOpen accepts any claim, slideDir stays 0, settle never slides diagonally
	 * and attachTo queues a single reservation instead of one per row passed.
	 */
	public static boolean gridRulesEnabled;
	/**
	 * Both speeds come from Constants.gravity, half and a quarter of it; advance uses them as the
	 * Math.max bound on speed after a straight or sliding step.
	 */
	public static float fallSpeed;
	public static float slideSpeed;
	/**
	 * Indexed [column][row], while entryAt and setEntry take (row, column); a slot sits at the
	 * cell its gem will finally land in, not where the sprite currently is.
	 */
	public ActorSlot[][] entries;

	public static Pool<ActorSlot> entryPool;

	public float[] rowOffsets;

	public int[] rowCounts;
	/**
	 * One queued step of a falling gem's path; while it holds a cell, that cell's CellState counts
	 * it.
	 */
	public static final class Reservation extends ListNode {
        public Cell cell;
        /**
         * Only the first claim on a cell sets its side; later claims just raise the count. For
         * example, a cell first claimed from the left has direction 2 and count 1, so a slide from
         * the right calls isCellOpen(row, col, 1) and is refused until the count drops to 0.
         * assign does not release a cell already held, so a caller reassigning must decrement the
         * old cell first, as moveEntry does.
         */
        public final void assign(int direction, Cell newCell) {
            this.cell = newCell;
            if (newCell != null) {
                CellState state = cells[newCell.column][newCell.row];
                if (state.count == 0) {
                    state.direction = direction;
                }
                state.count++;
            }
        }
        @Override
        public final void reset() {
            super.reset();
            Cell held = this.cell;
            if (held != null) {
                cells[held.column][held.row].count--;
                this.cell = null;
            }
        }
    }

    public static Pool<Reservation> reservationPool;

    // Pending reservations on a cell and the side they come from (0 straight down, 1 from the right, 2 from the left).
    public static final class CellState {
		public int direction;
		public int count = 0;
	}

	/**
	 * Static and shared by every ActorGrid, indexed [column][row]; each constructor replaces the
	 * whole table.
	 */
	public static CellState[][] cells;

	static {
		float gravity = Constants.gravity;
		fallSpeed = gravity / 2.0F;
		slideSpeed = gravity / 4.0F;
		gridRulesEnabled = true;
		// Initial pool capacities are 100 slots and 256 reservations; both pools grow when more
		// are obtained.
		entryPool = new Pool<ActorSlot>(100) {
			@Override
			public final ActorSlot newObject() {
				return new ActorSlot();
			}
		};
		reservationPool = new Pool<Reservation>(256) {
			@Override
			public final Reservation newObject() {
				return new Reservation();
			}
		};
	}

    /**
     * The level's columns in the order updateBoard works them (BoardGroup's layout set-up fills
     * it per level); updateBoard reshuffles the order whenever nothing is falling.
     */
    public Array<Integer> freeColumns;
	/**
	 * Per-gem falling state: speed is the vertical speed, lift is a hold-back time, sliding and
	 * slideDir describe a diagonal step, and reservations is the queue of cells still to reach.
	 */
	public static final class ActorSlot implements Pool.Poolable {
		public Gem actor;
		public float speed;
		public float lift;
		public boolean sliding;
		public int slideDir;
		public PoolEntry<Reservation> reservations = new PoolEntry<Reservation>();


		/**
		 * Moves the gem from its current cell into the target cell right away and sets flag 4,
		 * which advance and launchActor read as "falling". It then queues the path the sprite must
		 * travel. A column change queues one reservation on the target with its side. A straight
		 * fall with rules on queues one per cell from just below the source down to the target;
		 * for example, row 5 to row 2 queues rows 4, 3 and 2, all with direction 0. Otherwise it
		 * queues only the target.
		 */
		public final void attachTo(int column, int row) {
		    ActorGrid grid = BoardGroup.getInstance().fallTable;
		    Cell sourceCell = actor.cell;
		    Cell targetCell = BoardGroup.getInstance().getCell(column, row);

		    if (sourceCell != null) {
			sourceCell.setGem(null);
		    }

		    if (!actor.hasAllFlags(4)) {
			actor.addFlags(4);
		    }

		    targetCell.setGem(actor);

		    // Slide state is recomputed only when the queue is empty; a gem already on its way
		    // keeps its current step until advance pops to the next reservation.
		    if (reservations.size == 0) {
			sliding = gridRulesEnabled && sourceCell != null && sourceCell.column != targetCell.column;
			if (sliding) {
			    slideDir = gridRulesEnabled ? (sourceCell.column < targetCell.column ? 2 : (sourceCell.column > targetCell.column ? 1 : 0)) : 0;
			}
		    }

		    if (sourceCell.column != targetCell.column) {
			Reservation reservation = reservationPool.obtain();
			reservation.assign(sourceCell.column < targetCell.column ? 2 : (sourceCell.column > targetCell.column ? 1 : 0), targetCell);
			reservations.add(reservation);
		    } else if (sourceCell != targetCell && gridRulesEnabled) {
			while (sourceCell != targetCell) {
			    sourceCell = sourceCell.getBottomNeighbor();
			    Reservation reservation = reservationPool.obtain();
			    reservation.assign(0, sourceCell);
			    reservations.add(reservation);
			}
		    } else {
			Reservation reservation = reservationPool.obtain();
			reservation.assign(0, targetCell);
			reservations.add(reservation);
		    }
		}

		@Override
		public final void reset() {
			actor = null;
			lift = slideDir = 0;
			speed = 0.0F;
			PoolEntry<Reservation> iterator = reservations;
			while (iterator.head != null) {
				Pools.free(iterator.poll());
			}

			iterator.tail = null;
			iterator.head = null;
			iterator.size = 0;
			sliding = false;
		}

		/**
		 * fallDistance acts as the time step: it feeds displacement, and speed changes by gravity
		 * * fallDistance. The order is: hold-back, then the move, then corrections against
		 * neighbours, then arrival at the head reservation. The step returns early for slots
		 * without a gem or without flag 4.
		 */
		public final void advance(float fallDistance) {
		    if (actor == null || !actor.hasAllFlags(4)) {
			return;
		    }

		    float remainingDistance = fallDistance;

		    // The hold-back only applies with grid rules off, while speed is non-negative and this
		    // step would not make it positive.
		    if (speed < 0 || gridRulesEnabled) {
			lift = 0.0F;
		    } else if (Constants.gravity * remainingDistance + speed > 0.0F) {
			lift = 0.0F;
		    } else {
			ActorGrid grid = BoardGroup.getInstance().fallTable;
			CellPosition position = grid.cellPos;
			BoardGroup.getInstance().slotGrid.locate(actor, position);
			int column = position.column;
			int row = position.row;

			if (row > 0) {
			    Gem lowerNeighbor = BoardGroup.getInstance().getGemAt(column, row - 1);
			    if (lowerNeighbor != null) {
				Cell neighborCell = lowerNeighbor.cell;
				if (neighborCell != null) {
				    ActorSlot neighborSlot = grid.entryAt(neighborCell.row, neighborCell.column);
				    if (neighborSlot != null && neighborSlot.speed <= 0.0F) {
					float nextY = actor.getY() + ButtonListeners.displacement(speed, Constants.gravity, remainingDistance);
					if (Constants.gravity * remainingDistance + speed <= neighborSlot.speed && nextY <= neighborSlot.actor.getY() + BoardConfig.cellSize()) {
					    // With a resting neighbour below, the hold-back is the neighbour's lift
					    // plus 0.04, so stacked gems start one after another. With a moving
					    // neighbour, the hold-back shrinks by its speed over gravity and does not
					    // go below 0.
					    lift = neighborSlot.speed == 0.0F ? neighborSlot.lift + 0.04F : Math.max(0.0F, 0.04F - (neighborSlot.speed - 0.0F) / Constants.gravity);
					}
					// The hold-back is spent before moving. With lift 0.06 and a step of 0.016,
					// lift becomes 0.044 and nothing moves. With lift 0.01, it goes to -0.006, so
					// 0.006 of the step is left to move with.
					if (lift > 0.0F) {
					    lift -= remainingDistance;
					    if (lift < 0.0F) {
						remainingDistance = -lift;
						lift = 0.0F;
					    } else {
						remainingDistance = 0.0F;
					    }
					}
				    } else {
					lift = 0.0F;
				    }
				}
			    }
			}
		    }

		    if (remainingDistance > 0.0F) {
			float moveAmount = ButtonListeners.displacement(speed, Constants.gravity, remainingDistance);
			if (sliding) {
			    float absMoveAmount = moveAmount < 0.0F ? -moveAmount : moveAmount;
			    // The horizontal move has the same size as the vertical one, so the slide is
			    // diagonal. X is clamped at the head reservation's cell: slideDir 1 moves left,
			    // any other value moves right.
			    int nextColumn = GridMath.xToCol(slideDir == 1 ? Math.max(reservations.head.cell.getX(), actor.getX() - absMoveAmount) : Math.min(reservations.head.cell.getX(), actor.getX() + absMoveAmount));
			    int nextRow = GridMath.yToRow(actor.getY() + moveAmount);

			    // The slide continues while the next cell is off the board or lacks flag 1.
			    // Otherwise the gem is queued in comboTracker's matches with flag 64 and stops.
			    if (!BoardGroup.getInstance().isInBounds(nextColumn, nextRow) || !BoardGroup.getInstance().getCell(nextColumn, nextRow).hasFlag(1)) {
				actor.moveBy(0.0F, moveAmount);
				if (slideDir == 1) {
				    actor.setX(Math.max(reservations.head.cell.getX(), actor.getX() - absMoveAmount));
				} else {
				    actor.setX(Math.min(reservations.head.cell.getX(), actor.getX() + absMoveAmount));
				}
				speed = Math.max(Constants.gravity * fallDistance + speed, slideSpeed);
			    } else {
				ComboTracker comboTracker = BoardGroup.getInstance().comboTracker;
				Gem matchedActor = actor;
				ComboTracker.Match matchData = Pools.obtain(ComboTracker.Match.class);
				matchData.gem = matchedActor;
				matchedActor.getY();
				matchData.gem.addFlags(64);
				comboTracker.matches.add(matchData);
				speed = 0.0F;
			    }
			} else {
			    int nextColumn = GridMath.xToCol(actor.getX());
			    int nextRow = GridMath.yToRow(actor.getY() + moveAmount);
			    boolean blocked = false;
			    if (BoardGroup.getInstance().isInBounds(nextColumn, nextRow)) {
				Cell nextCell = BoardGroup.getInstance().getCell(nextColumn, nextRow);
				// In bounds, a straight fall is stopped by a next cell with flag 1 or flag 4.
				blocked = nextCell.hasFlag(1) || nextCell.hasFlag(4);
			    }

			    if (!blocked) {
				actor.moveBy(0.0F, moveAmount);
				speed = Math.max(Constants.gravity * fallDistance + speed, fallSpeed);
			    } else {
				// A blocked gem that is moving with negative speed into a lower row snaps to its
				// current row's Y and is queued as a match. Speed is zeroed in either case.
				if (speed < 0 && GridMath.yToRow(actor.getY()) - nextRow > 0) {
				    actor.setY(GridMath.rowToY(GridMath.yToRow(actor.getY())));
				    ComboTracker comboTracker = BoardGroup.getInstance().comboTracker;
				    Gem matchedActor = actor;
				    ComboTracker.Match matchData = Pools.obtain(ComboTracker.Match.class);
				    matchData.gem = matchedActor;
				    matchedActor.getY();
				    matchData.gem.addFlags(64);
				    comboTracker.matches.add(matchData);
				}
				speed = 0.0F;
			    }
			}
		    }

		    CellPosition position = BoardGroup.getInstance().fallTable.cellPos;
		    BoardGroup.getInstance().slotGrid.locate(actor, position);
		    int column = position.column;
		    int row = position.row;
		    // A gem over a cell whose upper state is 36, with an active source, is lined up with
		    // the gem one or two rows under the highlight's target cell. This keeps it stacked on
		    // that gem instead of passing through.
		    if (actor.cell.upperState == 36 && ((CellHighlight) actor.cell.state).sourceActive && actor.getY() < actor.cell.getY() + BoardConfig.cellSize()) {
			Cell targetCell = ((CellHighlight) actor.cell.state).targetCell;
			float targetY = CellHighlight.computeArrowBaseY(actor.cell, targetCell);
			Gem targetGem = BoardGroup.getInstance().slotGrid.getActor(targetCell.column, targetCell.row - 1);
			if (targetGem == null && targetCell.row - 1 > 0) {
			    targetGem = BoardGroup.getInstance().slotGrid.getActor(targetCell.column, targetCell.row - 2);
			}

			if (targetGem != null && targetGem.cell != null) {
			    ActorSlot targetSlot = BoardGroup.getInstance().fallTable.entryAt(targetGem.getRow(), targetGem.getColumn());
			    if (targetSlot != null && targetY < targetSlot.actor.getY() + BoardConfig.cellSize()) {
				// Lifts the gem by the overlap. With cellSize 50, the target gem at y 90 and
				// targetY 100, it adds 50 + 90 - 100 = 40 to Y.
				actor.setY(BoardConfig.cellSize() + targetSlot.actor.getY() - targetY + actor.getY());
				speed = targetSlot.speed;
			    }
			}
		    } else if (row > 0) {
			// A sliding gem checks the diagonal neighbour below on its side of travel. It halves
			// its speed to that neighbour's when it touches that gem, or when that gem is sliding
			// the same way ahead of it.
			if (sliding) {
			    if (slideDir == 2) {
				if (column + 1 < BoardConfig.level.columns) {
				    Gem slideNeighbor = BoardGroup.getInstance().getGemAt(column + 1, row - 1);
				    if (slideNeighbor != null && slideNeighbor.cell != null) {
					ActorSlot slideNeighborSlot = BoardGroup.getInstance().fallTable.entryAt(slideNeighbor.cell.row, slideNeighbor.cell.column);
					if (slideNeighborSlot != null) {
					    if (actor.getY() - 1.0F < slideNeighborSlot.actor.getY() + BoardConfig.cellSize()) {
						speed = slideNeighborSlot.speed / 2.0F;
					    }
					    if (slideNeighborSlot.sliding && slideNeighborSlot.slideDir == 2 && actor.getX() + BoardConfig.cellSize() < slideNeighborSlot.actor.getX()) {
						speed = slideNeighborSlot.speed / 2.0F;
					    }
					}
				    }
				}
			    } else if (column > 0) {
				Gem slideNeighbor = BoardGroup.getInstance().getGemAt(column - 1, row - 1);
				if (slideNeighbor != null && slideNeighbor.cell != null) {
				    ActorSlot slideNeighborSlot = BoardGroup.getInstance().fallTable.entryAt(slideNeighbor.cell.row, slideNeighbor.cell.column);
				    if (slideNeighborSlot != null) {
					if (actor.getY() - 1.0F < slideNeighborSlot.actor.getY() + BoardConfig.cellSize()) {
					    speed = slideNeighborSlot.speed / 2.0F;
					}
					if (slideNeighborSlot.sliding && slideNeighborSlot.slideDir == 1 && actor.getX() < slideNeighborSlot.actor.getX() + BoardConfig.cellSize()) {
					    speed = slideNeighborSlot.speed / 2.0F;
					}
				    }
				}
			    }
			} else {
			    Gem lowerNeighbor = BoardGroup.getInstance().getGemAt(column, row - 1);
			    if (lowerNeighbor != null && lowerNeighbor.cell != null) {
				ActorSlot neighborSlot = BoardGroup.getInstance().fallTable.entryAt(lowerNeighbor.cell.row, lowerNeighbor.cell.column);
				if (neighborSlot != null) {
				    Gem neighborGem = neighborSlot.actor;
				    // A straight-falling gem that sinks into the gem below is put on top of it and
				    // takes its speed. The minLimit tests decide whether that applies, comparing
				    // both gems against the lower gem's minLimit and this gem's own.
				    if (actor.getY() < neighborGem.getY() + BoardConfig.cellSize() && ((neighborSlot.actor.getY() < neighborSlot.actor.minLimit && actor.getY() < neighborSlot.actor.minLimit) || actor.getY() > actor.minLimit)) {
					actor.setY(neighborSlot.actor.getY() + BoardConfig.cellSize());
					speed = neighborSlot.speed;
				    }
				}
			    }
			}
		    }

		    // The head reservation counts as reached within one unit above its cell's Y.
		    if (actor.getY() < reservations.head.cell.getY() + 1.0F) {
			// A head cell that is an active highlight source is not popped here; the gem's cell is
			// delayed instead.
			if (reservations.head.cell.upperState == 36 && ((CellHighlight) reservations.head.cell.state).sourceActive) {
			    actor.cell.scheduleDelay(0.0F);
			} else {
			    ActorGrid grid = BoardGroup.getInstance().fallTable;
			    Reservation reservation = reservations.poll();
			    Cell targetCell = reservation.cell;
			    reservationPool.free(reservation);
			    actor.setY(targetCell.getY());
			    if (sliding) {
				actor.setX(targetCell.getX());
			    }
			    // On the last reservation, settle may find a further drop and queue more
			    // reservations. The next check therefore reads the size again instead of reusing
			    // this result.
			    if (gridRulesEnabled && reservations.size == 0) {
				grid.settle(actor.cell, gridRulesEnabled);
			    }
			    if (reservations.size == 0) {
				Gem gem = actor;
				if (gem.cell != null) {
				    gem.setY(gem.cell.getY());
				    if (sliding) {
					gem = actor;
					gem.setX(gem.cell.getX());
				    }

				    gem = actor;
				    // Clearing flag 4 marks the gem as landed. The squash is 4 on growX and growY
				    // when the cell below is missing or lacks flag 1, and 2 when it has flag 1.
				    if (gem.hasAllFlags(4)) {
					gem.clearFlags(4);
					gem.elapsed = 0.0F;
				    }

				    speed = 0.0F;
				    if (actor.cell.getBottomNeighbor() == null || !actor.cell.getBottomNeighbor().hasFlag(1)) {
					actor.growY -= 4.0F;
					actor.growX += 4.0F;
				    } else {
					actor.growY -= 2.0F;
					actor.growX += 2.0F;
				    }

				    // Freeing the slot resets it, which returns any leftover reservations and
				    // releases their cell claims.
				    BoardGroup.getInstance().fallTable.setEntry(actor.getRow(), actor.getColumn(), null);
				    entryPool.free(this);
				} else {
				    ActorGrid grid2 = BoardGroup.getInstance().fallTable;
				    loop:
				    for (int scanColumn = 0; scanColumn < BoardConfig.level.columns; scanColumn += 1) {
					for (int scanRow = 0; scanRow < BoardConfig.level.rows; scanRow += 1) {
					    if (grid2.entryAt(scanRow, scanColumn) == this) {
						grid2.setEntry(scanRow, scanColumn, null);
						entryPool.free(this);
						break loop;
					    }
					}
				    }
				}

				sliding = false;
			    } else {
				// Moves on to the next step of the path: it slides if the next cell is in another
				// column, and slideDir follows the same left/right rule as attachTo.
				Cell nextCell = reservations.head.cell;
				sliding = targetCell.column != nextCell.column;
				if (!sliding) {
				    actor.setX(nextCell.getX());
				    slideDir = gridRulesEnabled ? (targetCell.column < nextCell.column ? 2 : (targetCell.column > nextCell.column ? 1 : 0)) : 0;
				} else {
				    slideDir = gridRulesEnabled ? (targetCell.column < nextCell.column ? 2 : (targetCell.column > nextCell.column ? 1 : 0)) : 0;
				}
			    }
			}
		    }
		}
	}

	/**
	 * If the gem is already falling, its existing slot is re-aimed. attachTo runs before the slot
	 * moves in entries, because the slot is still found at (row, column). Otherwise a new slot is
	 * made at the target with speed 0.
	 */
	public final void launchActor(Gem actor, int row, int column, int targetRow, int targetColumn) {
		if (actor.hasAllFlags(4)) {
            {
                entryAt(row, column).attachTo(targetColumn, targetRow);
            }
            setEntry(targetRow, targetColumn, entryAt(row, column));
            setEntry(row, column, null);

        } else {
			setEntry(targetRow, targetColumn, entryPool.obtain());
			entryAt(targetRow, targetColumn).actor = actor;
			entryAt(targetRow, targetColumn).speed = 0.0F;
            {
                entryAt(targetRow, targetColumn).attachTo(targetColumn, targetRow);
            }
        }
	}

	/**
	 * Storage has a fixed size of 9 columns by 11 rows, whatever the level's size. Each CellState
	 * starts with count 0.
	 */
	public ActorGrid() {
		BoardConfig.BoardDefaults boardDefaults = BoardConfig.defaults;
		entries = new ActorSlot[9][11];
		boardDefaults = BoardConfig.defaults;
		cells = new CellState[9][11];
		int columnSlot = 0;
		while (true) {
			boardDefaults = BoardConfig.defaults;
			if (columnSlot >= 9) {
				break;
			}
			int rowSlot = 0;
			while (true) {
				boardDefaults = BoardConfig.defaults;
				if (rowSlot >= 11) {
					break;
				}
				cells[columnSlot][rowSlot] = new CellState();
				rowSlot++;
			}
			columnSlot++;
		}
		rowOffsets = new float[9];
		rowCounts = new int[9];
		cellPos = new CellPosition();
		freeColumns = new Array<Integer>(9);
	}

	public CellPosition cellPos;

	/**
	 * Freeing each slot within the level's bounds returns its reservations through reset. The
	 * counts are then zeroed for all 9 by 11 cells anyway. Clearing the pools drops their spare
	 * objects.
	 */
	public final void reset2() {
		int rowIndex = 0;
		while (rowIndex < BoardConfig.level.rows) {
			for (int columnIndex = 0; columnIndex < BoardConfig.level.columns; columnIndex++) {
				ActorSlot resetAny = entryAt(rowIndex, columnIndex);
				if (resetAny != null) {
					entryPool.free(entryAt(rowIndex, columnIndex));
					setEntry(rowIndex, columnIndex, null);
				}
			}

			rowIndex++;
		}

		int columnIndex = 0;
		while (true) {
			BoardConfig.BoardDefaults boardDefaults = BoardConfig.defaults;
			if (columnIndex >= 9) {
				break;
			}
			for (int rowIndex2 = 0; rowIndex2 < 11; rowIndex2++) {
				CellState cellState = cells[columnIndex][rowIndex2];
				cellState.count = 0;
				cellState.direction = 0;
			}

			columnIndex++;
		}

		entryPool.clear();
		reservationPool.clear();

		// The columns of the level loaded now; the layout set-up fills them again for its level.
		freeColumns.clear();
		for (int column = 0; column < BoardConfig.level.columns; column++) {
			freeColumns.add(column);
		}
	}

	/**
	 * True only for an existing, idle, empty cell that has no pending claim from a side other than
	 * straight down.
	 */
	public static boolean isClearColumn(Cell cell) {
	    ActorGrid grid = BoardGroup.getInstance().fallTable;

	    if (cell == null || !cell.isIdle() || cell.gem != null) {
		return false;
	    }

	    if (!grid.isCellOpen(cell.row, cell.column, 0)) {
		return false;
	    }

	    return true;
	}
	/**
	 * Does nothing unless the cell can move and its gem can fall. It drops the gem straight down
	 * to the lowest clear cell. If there is none and settleActive is set with rules on, it tries a
	 * diagonal slide one row down, to the left first and then to the right.
	 */
	public final void settle(Cell cell, boolean settleActive) {
	    if (!cell.canMove() || !cell.gem.canFall()) {
		return;
	    }

	    // Walk down through cells the gem can pass.
	    Cell landingCell = cell.getBottomNeighbor();
	    while (landingCell != null && !landingCell.ready && !Assets.isFillable(landingCell.upperState, landingCell)
		    && landingCell.canMove() && isCellOpen(landingCell.row, landingCell.column, 0)) {
		landingCell = landingCell.getBottomNeighbor();
	    }

	    // From the first clear cell, it keeps extending down while each next cell is clear too.
	    if (isClearColumn(landingCell)) {
		Cell nextCell = landingCell.getBottomNeighbor();
		while (nextCell != null && isClearColumn(nextCell) && landingCell.canMove()) {
		    Cell belowNext = nextCell.getBottomNeighbor();
		    landingCell = nextCell;
		    nextCell = belowNext;
		}

		// A gem without flag 4 gets a new slot at the landing cell. A falling gem's slot is
		// re-aimed and moved there, like in launchActor.
		if (!cell.gem.hasAllFlags(4)) {
		    setEntry(landingCell.row, landingCell.column, entryPool.obtain());
		    ActorSlot slot = entryAt(landingCell.row, landingCell.column);
		    slot.actor = cell.gem;
		    slot.speed = 0.0F;
		    entryAt(landingCell.row, landingCell.column).attachTo(landingCell.column, landingCell.row);
		    return;
		}
		entryAt(cell.row, cell.column).attachTo(landingCell.column, landingCell.row);
		setEntry(landingCell.row, landingCell.column, entryAt(cell.row, cell.column));
		setEntry(cell.row, cell.column, null);
		return;
	    }

	    if (!gridRulesEnabled || !settleActive) {
		return;
	    }

	    // A gem only slides diagonally when nothing below it can still let it fall straight.
	    Cell belowCell = cell.getBottomNeighbor();
	    boolean supported = false;
	    // supported turns true once the walk reaches a ready cell that is empty or holds a locked
	    // gem. The walk stops early at a cell that cannot be filled or passed, or at a gem below
	    // that can't fall and isn't locked.
	    while (belowCell != null && !supported) {
		if (!Assets.isFillable(belowCell.upperState, belowCell) || !Assets.isPassThrough(belowCell.upperState)) {
		    break;
		}
		Gem belowGem = belowCell.gem;
		if (belowGem != null && !belowGem.isLocked() && !belowCell.gem.canFall()) {
		    break;
		}
		if (belowCell.ready) {
		    Gem readyGem = belowCell.gem;
		    supported = readyGem == null || readyGem.isLocked();
		}
		belowCell = belowCell.getBottomNeighbor();
	    }

	    if (!supported) {
		int column = cell.column;
		int row = cell.row;
		// A lockable gem does not slide while slideLocks marks its cell, and row 0 has no row
		// below to slide into.
		if (row > 0 && (!Assets.isLockable(cell.gem) || !BoardGroup.getInstance().slideLocks.isLocked(column, row))) {
		    if (column > 0) {
			int targetRow = row - 1;
			int targetColumn = column - 1;
			if (canSlideTo(cell, targetRow, targetColumn)) {
			    launchActor(cell.gem, row, column, targetRow, targetColumn);
			    return;
			}
		    }
		    if (column < BoardConfig.level.columns - 1) {
			int targetRow = row - 1;
			int targetColumn = column + 1;
			if (canSlideTo(cell, targetRow, targetColumn)) {
			    launchActor(cell.gem, row, column, targetRow, targetColumn);
			    return;
			}
		    }
		}
	    }
    }


	/**
	 * Arguments are (row, column), but storage is [column][row].
	 */
	public final ActorSlot entryAt(int row, int column) {
		return entries[column][row];
	}
	public final void setEntry(int row, int column, ActorSlot actorSlot) {
		this.entries[column][row] = actorSlot;
	}

	/**
	 * Moves a slot and creates one if nothing was there. It reassigns only the head reservation to
	 * the new cell, then re-settles the moved gem and every gem above the vacated cell, so they
	 * can fall into the gap.
	 */
	public final void moveEntry(final int sourceColumn, final int sourceRow, final int targetColumn, final int targetRow) {
        {
            setEntry(targetRow, targetColumn, entryAt(sourceRow, sourceColumn));
            setEntry(sourceRow, sourceColumn, null);
        }
        if (entryAt(targetRow, targetColumn) == null) {
			setEntry(targetRow, targetColumn, entryPool.obtain());
			entryAt(targetRow, targetColumn).actor = BoardGroup.getInstance().getCell(targetColumn, targetRow).gem;
			entryAt(targetRow, targetColumn).speed = 0.0F;
            {
                entryAt(targetRow, targetColumn).attachTo(targetColumn, targetRow);
            }
        }
		if (gridRulesEnabled) {
			// Only the head reservation's cell is replaced; its claim moves from the old cell to the
			// new one.
			Reservation head = entryAt(targetRow, targetColumn).reservations.head;
			// The old claim is decremented here because assign does not release it.
			if (head.cell != null) {
				cells[head.cell.column][head.cell.row].count--;
			}
			head.assign(sourceColumn < targetColumn ? 2 : (sourceColumn > targetColumn ? 1 : 0), BoardGroup.getInstance().getCell(targetColumn, targetRow));
		}
		ActorGrid grid = BoardGroup.getInstance().fallTable;
		Cell movedCell = entryAt(targetRow, targetColumn).actor.cell;
		if (movedCell != null) {
			grid.settle(movedCell, false);
		}

		// Rows run upward from sourceRow, since gems in the source column at or above it may now
		// be unsupported.
		for (int nextTargetRow = sourceRow; nextTargetRow < BoardConfig.level.rows; nextTargetRow++) {
			if (entryAt(nextTargetRow, sourceColumn) != null) {
				Cell aboveCell = entryAt(nextTargetRow, sourceColumn).actor.cell;
				if (aboveCell != null) {
					grid.settle(aboveCell, false);
				}
			}
		}
	}

    /**
     * Allows a claim when a cell has no pending claims or its first claim came from the same side.
     * With rules off, every claim is allowed.
     */
    public static boolean isCellOpen(int row, int column, int direction) {
        if (!gridRulesEnabled) {
            return true;
        }

        CellState state = cells[column][row];
        return state.count == 0 || state.direction == direction;
    }

    /**
     * After the destination checks, it scans upward from the destination. A slide is allowed only
     * if the scan stops at a cell that ends the column without finding a source that could still
     * drop into the cell straight. If the scan runs off the top, the result is false.
     */
    public static boolean canSlideTo(Cell sourceCell, int row, int column) {
	Cell destinationCell = BoardGroup.getInstance().getCell(column, row);
	int direction = sourceCell.column < destinationCell.column ? 2 : (sourceCell.column > destinationCell.column ? 1 : 0);

	if (!isCellOpen(row, column, direction)) {
	    return false;
	}

	if (!destinationCell.isIdle() || !destinationCell.canMove() || destinationCell.gem != null) {
	    return false;
	}

	Cell aboveCell = destinationCell.getTopNeighbor();
	boolean hasPassableBlockingCell = false;
	while (aboveCell != null && !hasPassableBlockingCell) {
	    // Cells that are not ready and can be passed through are skipped without further checks.
	    if (!aboveCell.ready && Assets.isPassThrough(aboveCell.upperState)) {
		aboveCell = aboveCell.getTopNeighbor();
		continue;
	    }

	    boolean isBlocked = false;
	    // Upper state 36 blocks when its target is active and its source holds a gem. Upper state
	    // 35 blocks when it is not auto-dropping, has pending items, or has an empty or locked
	    // spawn cell and any of its drop tables can drop.
	    if (aboveCell.upperState == 36) {
		CellHighlight overlay = (CellHighlight) aboveCell.state;
		isBlocked = overlay.targetActive && overlay.sourceCell.gem != null;
	    } else if (aboveCell.upperState == 35) {
		DropController dropController = (DropController) aboveCell.state;
		Cell spawnCell = dropController.tile.getBottomNeighbor();
		if (!dropController.autoDrop || dropController.pendingItems.size() > 0) {
		    isBlocked = true;
		} else if (spawnCell.gem == null || spawnCell.gem.isLocked()) {
		    boolean canDropAny = false;
		    for (int dropIndex = 0; dropIndex < dropController.dropTables.size(); dropIndex++) {
			canDropAny |= dropController.canDrop(dropController.dropTables.get(dropIndex));
		    }
		    isBlocked = canDropAny;
		}
	    }

	    if (isBlocked) {
		hasPassableBlockingCell = true;
		continue;
	    }

	    // An active highlight target continues the scan above its source cell, not above itself.
	    if (aboveCell.upperState == 36) {
		CellHighlight overlay = (CellHighlight) aboveCell.state;
		if (overlay.targetActive) {
		    aboveCell = overlay.sourceCell.getTopNeighbor();
		    continue;
		}
	    }

	    // The scan stops at a cell that can't be filled or passed, or whose gem's rule does not
	    // allow falling. A passable cell holding a gem counts as blocking, since that gem could
	    // fall into the destination.
	    boolean hasPassableDecoration = (aboveCell.ready || aboveCell.upperState == 36)
		    && Assets.isFillable(aboveCell.upperState, aboveCell);
	    if (!hasPassableDecoration || !Assets.isPassThrough(aboveCell.upperState)
		    || aboveCell.gem != null && !Assets.ruleFor(aboveCell.gem).allowsFall()) {
		break;
	    } else {
		hasPassableBlockingCell = aboveCell.gem != null;
	    }

	    aboveCell = aboveCell.getTopNeighbor();
	}

	return aboveCell != null && !hasPassableBlockingCell;
    }

}
