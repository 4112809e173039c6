/*
 * Extends the meta tutorial overlay for level steps. The setters turn board cells into rectangles
 * in this layer's frame through cellArea. draw paints the dim as bands that skip the visible
 * rectangles, and SwipeListener tests the touchable ones. clear drops the step's state, fadeOut
 * hides the layer, and runClosed then runs onClosed and the clear listeners. Whether a move is
 * expected decides if a tap on the dim may end the step.
 */
package com.zentafen.three.game.tutorial;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;

import app.assets.Assets;
import app.goal.TutorialFinger;
import app.scene.effects.TypedGroup;
import board.BoardGroup;
import config.BoardConfig;
import grid.GridMath;

/**
 * Tutorial overlay of a level (GameScreen.tutorialLayer): the dim covers the screen except the
 * step's visible cells (and any visible rectangles), its banners sit on top, and a finger shows
 * the expected swap. While it shows, only the touchable cells take swaps (SwipeListener asks
 * isTouchable). Cells are {row, column} pairs of the board, as in TutorialMoveDef. A tap on the
 * dim closes a step that expects no swap; a step with a swap ends when the swap is made
 * (TutorialScreen.resolve). Clear listeners run once the layer has closed.
 */
public class GameTutorialLayer extends TutorialLayer {

    public final BoardGroup board;
    /**
     * Holes in the dim and touchable areas, in this layer's coordinates (the stage root's).
     */
    public final Array<Rectangle> visibleAreas = new Array<>();
    public final Array<Rectangle> touchableAreas = new Array<>();
    public final Array<TypedGroup> banners = new Array<>();
    public final Array<Runnable> clearListeners = new Array<>();
    public final FingerClickAnim fingerClick = new FingerClickAnim();
    /**
     * Empty while no swap is expected; the dim's tap listener checks this.
     */
    public int[][] expectedMove = new int[0][];
    /**
     * Looked up on the first draw after Assets.atlas is loaded; until then no dim is drawn.
     */
    private TextureRegion dimRegion;

    public GameTutorialLayer(BoardGroup board) {
        this.board = board;
        // The dim is drawn around the holes by draw; the image stays to catch taps.
        dim.clearListeners();
        // With alpha 0 the Image draws nothing but still receives taps.
        dim.getColor().a = 0f;
        dim.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (expectedMove.length == 0) {
                    clear();
                    fadeOut();
                }
            }
        });
        addActor(fingerClick);
        setVisible(false);
        setTouchable(Touchable.disabled);
    }

    /**
     * The cells whose swaps go through while the layer shows.
     */
    public void setTouchableCells(int[][] cells) {
        // Replaces the whole touchable list, including rectangles added by setVisibleRects, so
        // cells must be set before rects.
        touchableAreas.clear();
        for (int[] cell : cells) {
            touchableAreas.add(cellArea(cell));
        }
    }

    /**
     * The cells left undimmed.
     */
    public void setVisibleCells(int[][] cells) {
        visibleAreas.clear();
        for (int[] cell : cells) {
            visibleAreas.add(cellArea(cell));
        }
    }

    /**
     * Areas of the layout left undimmed and touchable, such as a panel the tutorial points at.
     */
    public void setVisibleRects(Rectangle[] rects) {
        for (Rectangle rect : rects) {
            // Copies, so later changes to the caller's rectangles don't move the holes.
            visibleAreas.add(new Rectangle(rect));
            touchableAreas.add(new Rectangle(rect));
        }
    }

    /**
     * The step's banners, each centred on its position in the 480x800 layout.
     */
    public void setTutorials(TutorialBannerDef[] tutorials) {
        // Each call replaces the banners; a banner without a position stays at this layer's
        // origin.
        removeBanners();
        for (TutorialBannerDef def : tutorials) {
            TypedGroup banner = new TypedGroup(def, this);
            if (def.position != null) {
                banner.setPosition(def.position[0], def.position[1], Align.center);
            }
            banners.add(banner);
            addActor(banner);
        }
    }

    /**
     * The swap the step asks for: the finger drags from the first cell to the second.
     */
    public void setExpectedMove(int[][] move) {
        expectedMove = move == null ? new int[0][] : move;
        // The old finger goes even when the new move has fewer than two cells; cells after the
        // second are ignored.
        fingerClick.hide();
        if (expectedMove.length >= 2) {
            fingerClick.show(cellArea(expectedMove[0]), cellArea(expectedMove[1]));
        }
    }

    /**
     * Ends the current step as a tap on the dim does: the step is cleared and the layer fades
     * out, after which the clear listeners start whatever comes next.
     */
    public void advance() {
        // Unlike the dim tap, this ends the step even while a swap is expected.
        clear();
        fadeOut();
    }

    public FingerClickAnim getFingerClickAnim() {
        return fingerClick;
    }

    /**
     * Whether a point of this layer lies on a touchable cell or area.
     */
    public boolean isTouchable(float x, float y) {
        // Rectangle.contains counts the edges, so a point on a border shared by two cells matches
        // both; with no areas, nothing is touchable.
        for (Rectangle area : touchableAreas) {
            if (area.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs once, when the layer has closed.
     */
    public void addClearListener(Runnable listener) {
        clearListeners.add(listener);
    }

    /**
     * The step is over: banners, finger, holes and touchable cells go; the dim stays until the
     * fade ends.
     */
    @Override
    public void clear() {
        // super.clear puts lifted actors back and drops the base fingers; this group's own
        // children, such as fingerClick and dim, stay.
        super.clear();
        removeBanners();
        fingerClick.hide();
        visibleAreas.clear();
        touchableAreas.clear();
        // An empty move lets a later tap on the dim close the layer.
        expectedMove = new int[0][];
    }

    @Override
    public void runClosed() {
        super.runClosed();
        // The list is copied and emptied before running, so a listener that registers the next
        // step's listener keeps it for the next close rather than running it now. This also runs
        // after closeImmediately, which clears only onClosed.
        Array<Runnable> listeners = new Array<>(clearListeners);
        clearListeners.clear();
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    /**
     * The dim is drawn as bands around the holes, then the banners and the finger above it.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (dimRegion == null && Assets.atlas != null) {
            dimRegion = Assets.atlas.findRegion("white");
        }
        if (dimRegion != null) {
            // The batch colour is saved and put back, so the children drawn next keep their own
            // tint.
            float packed = batch.getPackedColor();
            // Multiplying by the layer's alpha lets fadeIn and fadeOut fade the dim.
            batch.setColor(0f, 0f, 0f, DIM_ALPHA * getColor().a * parentAlpha);
            drawDim(batch, getX() - Assets.getOffsetX(), getY() - Assets.getOffsetY(),
                    getX() - Assets.getOffsetX() + Assets.getScreenWidth(), getY() - Assets.getOffsetY() + Assets.getScreenHeight());
            batch.setPackedColor(packed);
        }
        super.draw(batch, parentAlpha);
    }

    /**
     * Fills left..right x bottom..top except the visible areas: the edges of the areas cut it into
     * horizontal bands, and each band is filled between the areas that cross it.
     */
    private void drawDim(Batch batch, float left, float bottom, float right, float top) {
        FloatArray edges = new FloatArray();
        // Example: one hole at x 100..160, y 200..260 on a 480x800 screen gives edges 0, 200, 260,
        // 800. The bands 0..200 and 260..800 are filled whole, and the band 200..260 is filled
        // from 0 to 100 and from 160 to 480.
        edges.add(bottom);
        edges.add(top);
        for (Rectangle area : visibleAreas) {
            edges.add(getY() + area.y);
            edges.add(getY() + area.y + area.height);
        }
        edges.sort();
        for (int i = 0; i + 1 < edges.size; i++) {
            float y0 = Math.max(bottom, edges.get(i));
            float y1 = Math.min(top, edges.get(i + 1));
            // Two cells of one row give the same edges, which leaves empty bands to skip.
            if (y1 <= y0) {
                continue;
            }
            float middle = (y0 + y1) / 2f;
            FloatArray cuts = new FloatArray();
            for (Rectangle area : visibleAreas) {
                // Bands are split at every edge, so an area covers either a whole band or none of
                // it, and testing the middle decides which.
                if (getY() + area.y <= middle && middle < getY() + area.y + area.height) {
                    cuts.add(getX() + area.x);
                    cuts.add(getX() + area.x + area.width);
                }
            }
            // Holes side by side: fill from left to the next hole, skip the hole, go on.
            float x = left;
            while (cuts.size > 0) {
                // Cuts hold left, right pairs, so the search steps by 2 to find the hole with the
                // smallest left edge.
                int nearest = 0;
                for (int c = 2; c < cuts.size; c += 2) {
                    if (cuts.get(c) < cuts.get(nearest)) {
                        nearest = c;
                    }
                }
                float holeLeft = cuts.get(nearest);
                float holeRight = cuts.get(nearest + 1);
                // FloatArray.removeRange includes its end, so both values of the pair go.
                cuts.removeRange(nearest, nearest + 1);
                if (holeLeft > x) {
                    batch.draw(dimRegion, x, y0, Math.min(holeLeft, right) - x, y1 - y0);
                }
                // Overlapping holes, say 100..160 and 140..200, draw nothing between them and
                // leave x at 200; max keeps x from moving back.
                x = Math.max(x, holeRight);
            }
            if (x < right) {
                batch.draw(dimRegion, x, y0, right - x, y1 - y0);
            }
        }
    }

    /**
     * The cell's square in this layer: the board's position plus the cell's place on the board.
     */
    public Rectangle cellArea(int[] cell) {
        float size = BoardConfig.cellSize();
        // cell[1] is the column and cell[0] the row; the square is one cellSize wide and high.
        return new Rectangle(board.getX() - getX() + GridMath.cellX(cell[1]),
                board.getY() - getY() + GridMath.rowToY(cell[0]), size, size);
    }

    private void removeBanners() {
        for (TypedGroup banner : banners) {
            banner.remove();
        }
        banners.clear();
    }

    /**
     * The finger of the expected swap. visible mirrors setVisible, for SwipeListener: any touch
     * hides the finger.
     */
    public static final class FingerClickAnim extends Group {
        public boolean visible;
        public TutorialFinger finger;

        public FingerClickAnim() {
            // Untouchable, so touches reach the dim and the board below.
            setTouchable(Touchable.disabled);
            setTransform(false);
            super.setVisible(false);
        }

        @Override
        public void setVisible(boolean visible) {
            super.setVisible(visible);
            this.visible = visible;
        }

        public void show(Rectangle start, Rectangle target) {
            // A fresh finger each time; setExpectedMove always hides the old one first.
            finger = new TutorialFinger();
            finger.start = start;
            finger.target = target;
            addActor(finger);
            finger.setShown(true);
            setVisible(true);
        }

        public void hide() {
            // With no finger shown, only the visibility is set.
            if (finger != null) {
                finger.setShown(false);
                finger.remove();
                finger = null;
            }
            setVisible(false);
        }
    }
}
