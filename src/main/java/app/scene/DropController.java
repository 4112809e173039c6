/*
 * Spawns gems into its column from weighted drop tables and shows a small spinner icon for each
 * placed gem. Each frame, update(delta) starts one queued spin and advances the spinner skeleton.
 * The no-argument update runs three phases: when the cell below is free it rolls against
 * dropTables to fill pendingItems, then places the next pending item or a GemSpawner piece, and
 * finally holds a handle taken from getScore while drops may still come and returns it through
 * setScore. canDrop filters entries, and placeItem registers each new gem with the grids and
 * queues a spin.
 */
package app.scene;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import game.grid.ActorGrid;
import game.grid.GemSpawner;
import app.assets.Assets;
import app.context.BoardView;
import app.context.ItemEffectAsset;
import app.context.SkeletonAsset;
import app.screens.GameScreen;
import app.state.GameState;
import app.bubble.Gem;
import board.BoardGroup;
import config.BoardConfig;
import game.data.Coord;
import game.data.LevelData;

import java.util.ArrayList;
import java.util.HashMap;

public final class DropController extends GameObject implements LayeredDrawable, Updatable {

    public ArrayList<LevelData> dropTables = new ArrayList<>();   // drop entries that may be picked
    public HashMap dropCounts = new HashMap<>();     // entry → remaining count
    /**
     * Queued items, each a Coord holding the item type in first and the color in second; phase 2
     * takes them from the front.
     */
    public ArrayList<Coord> pendingItems = new ArrayList<>();
    /**
     * Remaining-move count recorded at the last roll; canDrop compares it with the current count
     * to hold back some entries on the same move.
     */
    public int level = 1;
    /**
     * True while the spin animation plays; the listener clears it on completion.
     */
    public boolean spinning = false;
    /**
     * When true and nothing is pending, phase 2 leaves the slot empty instead of asking GemSpawner
     * for a piece.
     */
    public boolean autoDrop = true;
    public boolean showing = false;
    /**
     * Non-zero while this controller holds a handle from getScore; zero means none is held.
     */
    public int pendingHandle = 0;
    public BoardView spinner;  // item icon spinner UI element
    /**
     * Spins waiting to play, capped at 3 by placeItem.
     */
    public int spinsLeft;

    public DropController() {
        // Create or reuse the item effect skeleton asset used for the spinner animation
        float scale = BoardConfig.cellSize() * 0.5f / 55.0f;
        // Reuse existing asset if it was already created at the same scale
        SkeletonAsset existing = Assets.spinnerAsset;
        if (existing == null || existing.skeleton.getScale() != scale) {
            Assets.spinnerAsset = new ItemEffectAsset(scale, 0);
        }
        ItemEffectAsset asset = Assets.spinnerAsset;

        spinner = new BoardView(asset);
        // When complete receives an entry whose animation is "spin", spinning clears, so update can start the
        // next queued spin.
        spinner.dispatch(new AnimationState.AnimationStateListener() {
            @Override public final void end(AnimationState.TrackEntry entry) {}
            @Override public final void interrupt(AnimationState.TrackEntry entry) {}

            @Override
            public final void complete(AnimationState.TrackEntry entry) {
                if (entry.getAnimation().getName().equals("spin")) {
                    DropController.this.spinning = false;
                }
            }
            @Override public final void dispose(AnimationState.TrackEntry entry) {}
            @Override public final void event(AnimationState.TrackEntry entry, Event event) {}

            @Override public final void start(AnimationState.TrackEntry entry) {}
        });
        this.spinning = false;
        this.spinsLeft = 0;
    }

    // ── Icon name mapping ───────────────────────────────────────────────

    public static String iconName(Coord coord) {
        // Maps an item type to its spinner icon name; any type not listed gives "empty".
        switch (coord.first) {
            case 1:
                return "icon_flame";
            case 2:
                return "icon_lightening_ho";
            case 3:
                return "icon_lightening_ve";
            case 4:
                return "icon_hyper";
            case 5:
                return "icon_paper_plane";
            case 9:
                return "icon_bomb";
            case 10:
                return "icon_globe";
            case 11:
                return "icon_bomb_color";
            case 14:
                return "icon_cup";
            case 15:
                return "icon_ring";
            case 16:
                return "icon_shield";
            case 17:
                return "icon_globe_cc";
            case 18:
                return "icon_lamp";
            case 20:
                return "icon_shell";
            case 21:
                return "icon_coral";
            case 22:
                return "icon_barrel";
            case 29:
                return "icon_stone_gem";
            case 33:
                return "icon_flower";
            default:
                return "empty";
        }
    }

    // ── Lifecycle ───────────────────────────────────────────────────────

    @Override
    public final void renderOverlay(Batch batch, float parentAlpha) {
    }

    @Override
    public final void returnToPool() {
        // Resets state for reuse; autoDrop becomes false here, while a new controller starts with
        // true, so a reused controller places GemSpawner pieces when nothing is pending.
        super.returnToPool();
        this.dropTables.clear();
        this.dropCounts.clear();
        this.level = 1;
        this.spinning = false;
        this.spinsLeft = 0;
        this.showing = false;
        this.autoDrop = false;

        // Reset the spinner animation
        spinner.board.getAnimationState().clearTracks();
    }

    // ── Rendering ───────────────────────────────────────────────────────

    @Override
    public final int getLayer() {
        return 0;
    }

    @Override
    public final void render(Batch batch, float parentAlpha) {
        if (!this.showing) {
            return;
        }

        this.spinner.render(batch, parentAlpha, tile.getX(), tile.getY() - 6.0f);
    }

    // ── Per-frame update ────────────────────────────────────────────────

    @Override
    public final void update(float delta) {
        // Start a pending spin when the spinner is idle
        if (!this.spinning && this.spinsLeft > 0) {
            // One spin starts at a time; spinning holds back the next until the listener sees this
            // spin complete.
            --this.spinsLeft;
            this.spinner.getEffect(0, "spin", false);
            this.spinning = true;
        }


        this.spinner.board.act(delta);

    }

    @Override
    public final void update() {
        // Phases 1 and 2 act only when the cell below has plain floor and this tile holds no gem.
        Cell below = this.tile.getBottomNeighbor();

        // ── Phase 1: Pick a new drop from dropTables ────────────────────
        if ((below.gem == null || below.gem.isLocked()) && Assets.isPlainFloor(below.upperState)) {
            BoardGroup board = BoardGroup.getInstance();
            if (!(board.getGemAt(tile.column, tile.row) != null) && this.pendingItems.isEmpty()) {
                // Weighted pick, where turns is each entry's percent share: entries that miss or
                // fail canDrop subtract their share from roll. With roll 0.5 and entries at 30 and
                // 40, the first is skipped, 0.2 remains, and the second is picked; if none
                // matches, nothing is queued.
                float roll = MathUtils.random(1.0f);
                int index = 0;

                while (true) {
                    if (index < this.dropTables.size()) {
                        LevelData entry = this.dropTables.get(index);
                        if (!(roll <= (float) entry.turns / 100.0F) || !this.canDrop(entry)) {
                            roll -= (float) entry.turns / 100.0F;
                            ++index;
                            continue;
                        }

                        this.pendingItems.addAll(entry.points);
                        // Picking a solved entry clears GameState.paused, and canDrop refuses
                        // solved entries while paused is false.
                        if (entry.solved) {
                            GameState.paused = false;
                        }

                        // Entries listed in dropCounts use up one drop per pick; entries missing
                        // from the map have no limit.
                        if (this.dropCounts.containsKey(entry) && ((Integer) this.dropCounts.get(entry)) > 0) {
                            dropCounts.put(entry, ((Integer) dropCounts.get(entry)) - 1);
                        }
                    }

                    // level is updated after every roll, whether or not an entry was picked.
                    this.level = GameState.remainingMoves();
                    break;
                }
            }
        }

        // ── Phase 2: Create new gem if below cell is free ───────────────
        ActorGrid fallTable = BoardGroup.getInstance().fallTable;
        if (below.gem == null && Assets.isPlainFloor(below.upperState)) {
            BoardGroup board = BoardGroup.getInstance();
            if (!(board.getGemAt(tile.column, tile.row) != null)) {
                int fallColIdx = below.column;
                int fallRowIdx = below.row;
                ActorGrid.CellState state = ActorGrid.cells[fallColIdx][fallRowIdx];
                // A gem is placed only when the fall-table state of the cell below has no entries
                // or has direction 0.
                boolean canSpawn = state.count == 0 || state.direction == 0;
                if (canSpawn) {
                    if (this.pendingItems.isEmpty()) {
                        if (!this.autoDrop) {
                            if (GemSpawner.instance == null) {
                                GemSpawner.instance = new GemSpawner();
                            }

                            // With nothing pending and autoDrop off, a fresh piece from the lazily
                            // created GemSpawner singleton fills row tile.row - 1.
                            this.placeItem(GemSpawner.instance.createPiece(tile.column, tile.row - 1));
                        }
                    } else {
                        Coord item = this.pendingItems.remove(0);
                        Gem gem = BoardGroup.getInstance().createGem(tile.column, tile.row - 1);
                        // Color is set only for colorable types whose second value is not 7;
                        // otherwise the gem keeps the color it was created with, and the type is
                        // applied afterwards.
                        if (Assets.isColorable(item.first) && item.second != 7) {
                            gem.setGemColor(item.second);
                        }

                        gem.setType(item.first);
                        this.placeItem(gem);
                    }
                }
            }
        }

        // ── Phase 3: Manage score handle while drops are pending ────────
        Cell posCell = this.tile.getBottomNeighbor();
        // Phase 3: while drops may still come, the first frame with an empty or locked gem below
        // takes a handle from getScore and returns, skipping the release check for that frame.
        if (this.pendingHandle == 0 && (!autoDrop || !this.pendingItems.isEmpty())) {
            Gem posGem = posCell.gem;
            if ((posGem == null || posGem.isLocked()) && Assets.isPlainFloor(below.upperState)) {
                this.pendingHandle = BoardGroup.getInstance().getScore();
                return;
            }
        }

        // The handle goes back through setScore once autoDrop is on with nothing pending, or once
        // the cell below holds an unlocked gem without flag 4; until then it stays held.
        if (this.pendingHandle != 0) {
            if (!autoDrop || !this.pendingItems.isEmpty()) {
                Gem posGem = posCell.gem;
                if (posGem == null || posGem.isLocked() || posCell.gem.hasAllFlags(4)) {
                    return;
                }
            }

            BoardGroup.getInstance().setScore(this.pendingHandle);
            this.pendingHandle = 0;
        }
    }

    // ── Drop eligibility check ──────────────────────────────────────────

    public final boolean canDrop(LevelData entry) {
        // An entry is blocked if any requirement passes check(true) or any blocker passes
        // check(false); with both lists empty, nothing blocks it.
        boolean matched = false;

        for (int i = 0; i < entry.requirements.size(); ++i) {
            if (entry.requirements.get(i).check(true)) {
                matched = true;
                break;
            }
        }

        if (!matched) {
            for (int i = 0; i < entry.blockers.size(); ++i) {
                if (entry.blockers.get(i).check(false)) {
                    matched = true;
                    break;
                }
            }
        }

        boolean allowed = !matched;

        // Solved entries need GameState.paused set and a move count different from level; ready
        // entries need only the different move count.
        if (entry.solved && (!GameState.paused || GameState.remainingMoves() == this.level)) {
            allowed = false;
        }

        if (entry.ready && GameState.remainingMoves() == this.level) {
            allowed = false;
        }

        // A stored count of zero or less means the entry is used up.
        if (this.dropCounts.containsKey(entry) && ((Integer) this.dropCounts.get(entry)) <= 0) {
            allowed = false;
        }

        int screenState = GameScreen.instance.state;
        // Screen states 7, 8 and 9 refuse every entry, whatever the checks above decided.
        return screenState != 7 && screenState != 8 && screenState != 9 ? allowed : false;
    }

    public final void placeItem(Gem gem) {
        // The new gem starts inactive at this tile's position with minLimit at its Y, and joins
        // slotGrid before moveEntry is called for the spawn cell with the same source and
        // destination.
        gem.setX(tile.getX());
        gem.setY(tile.getY());
        gem.active = false;
        gem.minLimit = tile.getY();
        BoardGroup.getInstance().slotGrid.add(gem);
        ActorGrid fallTable = BoardGroup.getInstance().fallTable;
        int fallColIdx = tile.column;
        int fallRowIdx = tile.row;
        int spawnRow = fallRowIdx - 1;
        fallTable.moveEntry(fallColIdx, spawnRow, fallColIdx, spawnRow);
        Cell below = tile.getBottomNeighbor();
        Gem belowGem = BoardGroup.getInstance().slotGrid.getActor(below.column, below.row);
        // When the gem below carries flag 4, the new gem's fall-table entry copies that gem's
        // speed, but only if fallTable is exactly an ActorGrid and the slot below exists; entryAt
        // takes row before column.
        if (belowGem != null && belowGem.hasAllFlags(4)) {
            ActorGrid grid = BoardGroup.getInstance().fallTable;
            if (grid.getClass() == ActorGrid.class) {
                ActorGrid.ActorSlot slot = grid.entryAt(belowGem.getRow(), belowGem.getColumn());
                if (slot != null) {
                    grid.entryAt(gem.getRow(), gem.getColumn()).speed = slot.speed;
                }
            }
        }

        // Each placement queues one spin, capped at 3: two queued become three, and three stay
        // three.
        this.spinsLeft = Math.min(this.spinsLeft + 1, 3);
    }
}
