/*
 * Makes a pair of cells act as a portal. setEndpoints is called on each cell's object to mark it
 * as the source end, which remembers targetCell, or the target end, which remembers sourceCell. On
 * the source side, update holds the cell's gem up at a cap, and once the gem sinks near the cell
 * bottom it takes the gem out of the slot grid, moves it into the target column and hands it to
 * the cell under the target. On the target side, renderOverlay draws the sinking source gem,
 * shifted into the target cell, for as long as it is below the cap. render draws the glow regions
 * and renderOverlay draws the frames.
 */
package app.scene;

import app.bubble.Gem;
import app.screens.GameScreen;
import board.BoardGroup;
import logic.SlotGrid;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import geometry.CellPosition;
import game.grid.ActorGrid;
import particles.ParticlePools;
import config.BoardConfig;

/**
 * Links an entry cell with an exit cell. A gem sinking into the entry cell is
 * moved over to the exit side; both ends draw their own regions and particle effects.
 */
public final class CellHighlight extends GameObject implements LayeredDrawable {
    public Cell sourceCell;
    public Cell targetCell;
    public TextureAtlas.AtlasRegion sourceFrame;
    public TextureAtlas.AtlasRegion sourceGlow;
    public TextureAtlas.AtlasRegion targetFrame;
    public TextureAtlas.AtlasRegion targetGlow;
    public TeskinParticleEffectPool.PooledEffect targetEffect;
    public TeskinParticleEffectPool.PooledEffect sourceEffect;
    public boolean targetActive;
    public boolean sourceActive;

    public CellHighlight(Cell tc) {
        tile = tc;
        targetActive = false;
        sourceActive = false;
    }

    @Override
    public void update(float dt) {
        if (sourceActive) {
            Gem gem = tile.gem;
            if (gem != null) {
                // The cap is 44/55 of a cell above the cell bottom, so a 55-unit cell gives
                // tile.getY() + 44.
                gem.maxLimit = tile.getY() + (BoardConfig.cellSize() / 55.0f) * 44.0f;
            }
            // The 5-unit threshold is fixed and does not scale with cell size.
            if (tile.gem != null && tile.gem.getY() < tile.getY() + 5.0f) {
                // The cap is removed before the move so that it does not hold the gem back once it
                // is in its new cell.
                tile.gem.maxLimit = Float.NEGATIVE_INFINITY;
                SlotGrid slotArray = BoardGroup.getInstance().slotGrid;
                // locate writes the gem's grid position into the cursor; the bounds check skips
                // clearing a slot when that position falls outside the grid.
                slotArray.locate(tile.gem, slotArray.cursor);
                CellPosition point = slotArray.cursor;
                if (point.column >= 0 && point.row >= 0 && point.column < slotArray.slots.length && point.row < slotArray.slots[0].length) {
                    slotArray.slots[point.column][point.row] = null;
                }
                Cell cell = tile;
                Actor g = cell.gem;
                Actor cell2 = targetCell;
                float x = g.getX() - cell.getX();
                // x keeps the gem's horizontal offset within its cell, and y comes from
                // computeArrowBaseY, so the gem appears at the matching depth in the target
                // column.
                g.setPosition(cell2.getX() + x, computeArrowBaseY(tile, targetCell));
                // The gem goes to the cell below the target, not to the target itself, so the
                // target cell must have a bottom neighbor.
                Cell exitCell = targetCell.getBottomNeighbor();
                exitCell.setGem(tile.gem);
                tile.setGem(null);
                ActorGrid fallTable = BoardGroup.getInstance().fallTable;
                // The fall table entry moves from the source cell to the exit cell so that later
                // falling follows the gem.
                fallTable.moveEntry(tile.column, tile.row, exitCell.column, exitCell.row);
            }
        }
    }

    @Override
    public void render(Batch batch, float alpha) {
        if (sourceActive) {
            batch.draw(sourceGlow, tile.getX(), tile.getY(), BoardConfig.cellSize(), BoardConfig.cellSize());
        }
        if (targetActive) {
            batch.draw(targetGlow, tile.getX(), tile.getY(), BoardConfig.cellSize(), BoardConfig.cellSize());
        }
    }

    @Override
    public void renderOverlay(Batch batch, float alpha) {
        if (targetActive) {
            Gem gem = sourceCell.gem;
            if (gem != null) {
                float y = gem.getY();
                float y2 = sourceCell.getY();
                float maxLimit = y2 + (BoardConfig.cellSize() / 55.0f) * 44.0f;
                // The copy is drawn only once the source gem is below its cap, that is, once it
                // has started to sink into the portal.
                if (y < maxLimit) {
                    float x = gem.getX();
                    float y3 = gem.getY();
                    boolean active = gem.active;
                    float minLimit = gem.minLimit;
                    float maxLimit2 = gem.maxLimit;
                    Cell cell = sourceCell;
                    Actor cell2 = cell.gem;
                    float x2 = cell2.getX() - cell.getX();
                    // The gem's position, active flag and limits are saved, changed for this one
                    // draw at the target, and restored after it, so the real gem keeps its state.
                    cell2.setPosition(tile.getX() + x2, computeArrowBaseY(sourceCell, tile));
                    gem.active = false;
                    // minLimit is set 10/55 of a cell above the target bottom during this draw.
                    gem.minLimit = tile.getY() + BoardConfig.cellSize() / 55.0f * 10.0f;
                    gem.maxLimit = Float.NEGATIVE_INFINITY;
                    gem.draw(batch, alpha);
                    gem.setPosition(x, y3);
                    gem.minLimit = minLimit;
                    gem.active = active;
                    gem.maxLimit = maxLimit2;
                }
            }
        }
        if (sourceActive) {
            batch.draw(sourceFrame, tile.getX(), tile.getY(), BoardConfig.cellSize(), BoardConfig.cellSize());
        }
        if (targetActive) {
            batch.draw(targetFrame, tile.getX(), tile.getY(), BoardConfig.cellSize(), BoardConfig.cellSize());
        }
    }

    /** Marks this cell as the entry or the exit end and starts its particle effect. */
    public void setEndpoints(Cell sourceCell, Cell targetCell) {
        if (tile == sourceCell) {
            sourceActive = true;
            this.targetCell = targetCell;
            sourceGlow = SpriteRegions.portalEntryBack;
            sourceFrame = SpriteRegions.portalEntryFront;
            sourceEffect = ParticlePools.teleportDown.obtain();
            // The scale is 0.667 for a 55-unit cell; a 110-unit cell gives 1.334.
            float scale = BoardConfig.cellSize() / 55.0f * 0.667f;
            sourceEffect.scaleEffect(scale);
            // The effect sits half a cell across and cellSize − (1 − scale)/2 × 55 up; for a
            // 55-unit cell that is 55 − 9.16 ≈ 45.84.
            GameScreen.instance.hintOverlay.addEffect(sourceEffect, tile, BoardConfig.cellSize() / 2.0f, BoardConfig.cellSize() - ((1.0f - scale) / 2.0f) * 55.0f);
        }
        if (tile == targetCell) {
            targetActive = true;
            this.sourceCell = sourceCell;
            targetGlow = SpriteRegions.portalExitBack;
            targetFrame = SpriteRegions.portalExitFront;
            targetEffect = ParticlePools.teleportUp.obtain();
            float scale = BoardConfig.cellSize() / 55.0f * 0.667f;
            targetEffect.scaleEffect(scale);
            // The exit effect sits (1 − scale)/2 × 55 up, about 9.16 for a 55-unit cell, near the
            // bottom of the tile.
            GameScreen.instance.hintOverlay.addEffect(targetEffect, tile, BoardConfig.cellSize() / 2.0f, ((1.0f - scale) / 2.0f) * 55.0f);
        }
    }

    /** Y at which the source cell's gem is placed in the target cell, keeping its offset within the source cell. */
    public static float computeArrowBaseY(Cell sourceCell, Cell targetCell) {
        float sourceGemOffset = sourceCell.gem.getY() - sourceCell.getY();
        // Example with a 55-unit cell: a gem 30 above the source bottom gives targetY + 30 − (55 −
        // 13) = targetY − 12, just below the target cell.
        return targetCell.getY() + sourceGemOffset - (BoardConfig.cellSize() - (BoardConfig.cellSize() / 55.0f) * 13.0f);
    }

    @Override
    public int getLayer() {
        return 0;
    }
}
