/*
 * Shows a fill bar on a pair of linked tiles and, when the bar is full, launches a flying item
 * along its row. Each count call adds one step up to 15, and the bar's target width becomes state
 * / 15 of 59. Only the visited slot of a pair draws and updates the bar. Once the bar is full and
 * needsWidthUpdate reports true, update finds the rightmost selectable column in the row and
 * schedules an EffectSpawner on the BoardGroup after a delay taken from the start offset.
 */
package app.scene;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import registry.Registry;
import app.assets.Assets;
import grid.GridMath;
import audio.SoundPlayer;
import board.BoardGroup;
import config.BoardConfig;

import java.util.HashSet;

public final class ProgressSlot extends LinkedTile implements LayeredDrawable, ActionUtils.Selectable {

    public AnimatedBar cauldron = null;

    public ProgressSlot() {
    }

    public ProgressSlot(Cell cell) {
        this.tile = cell;
        // Upper state 33 marks the visited slot that draws the bar, 34 the other; any other value
        // leaves visited unchanged.
        switch (cell.upperState) {
            case 33:
                this.visited = true;
                break;
            case 34:
                this.visited = false;
            default:
        }

        // One shared BoardBonusRule is created on first use and added to the Registry's listeners;
        // every new slot sets it active again.
        if (BoardBonusRule.mirrorRule == null) {
            BoardBonusRule.mirrorRule = new BoardBonusRule(3);
            Registry registry = Registry.getInstance();
            ((HashSet) registry.listeners).add(BoardBonusRule.mirrorRule);
        }

        BoardBonusRule.mirrorRule.setActive(true);
    }

    @Override
    public final void count() {
        AnimatedBar bar = this.cauldron;
        int next = bar.state;
        ++next;
        // Example: state 6 becomes 7, so targetWidth is 7 / 15 * 59, about 27.5.
        next = Math.min(next, 15);
        bar.state = next;
        if (bar.state > 0) {
            bar.bar.setVisible(true);
            bar.targetWidth = (float) bar.state / 15.0F * 59.0F;
        }
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final int getOwnerId() {
        return this.cauldron.index;
    }


    @Override
    public final Cell getTile() {
        // The visited slot reports its own tile, the other slot its partner's tile.
        return (this.visited ? this : this.next).tile;
    }

    @Override
    public final boolean isDone() {
        return this.cauldron.state == 15;
    }

    @Override
    public final void renderOverlay(Batch batch, float alpha) {
        if (this.visited && this.cauldron != null) {

            float x = BoardGroup.getInstance().getX() + this.tile.getX();
            float y = BoardGroup.getInstance().getY() + this.tile.getY();

            this.cauldron.group.setPosition(x, y);
            this.cauldron.group.draw(batch, alpha);
        }
    }

    @Override
    public final void deselect() {
    }

    @Override
    public final boolean collidesWith(GameObject other) {
        boolean same = true;
        if (this == other) {
            return true;
        } else if (!(other instanceof ProgressSlot)) {
            return false;
        } else {
            // Two different slots collide only when they share the same AnimatedBar.
            same = ((ProgressSlot) other).cauldron == this.cauldron ? same : false;
            return same;
        }
    }

    @Override
    public final int getLayer() {
        return 0;
    }

    @Override
    public final Actor getActor() {
        return this.cauldron.group;
    }

    @Override
    public final void render(Batch batch, float alpha) {
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void update(float delta) {
        if (this.visited) {
            if (this.cauldron == null || this.tile == null) {
                return;
            }

            this.cauldron.update(delta);
            if (this.cauldron.state == 15 && this.cauldron.needsWidthUpdate()) {
                int column = BoardConfig.level.columns - 1;

                // Scans leftwards from the last column to the first cell in this row that
                // canSelect accepts.
                while (column >= 0 && !BoardGroup.getInstance().canSelect(column, this.tile.row)) {
                    --column;
                }

                float targetX = GridMath.cellX(column) + BoardConfig.cellSize();
                float startX = Assets.getOffsetX();
                startX += BoardGroup.getInstance().getX();
                // Timing uses 640 units per second: the delay is startX / 640 and the travel time
                // passed on is (targetX + startX) / 640; startX 320 gives a half-second delay.
                double speed = Math.sqrt(targetX * 1920.0F);
                SoundPlayer.play(80);
                BoardGroup.getInstance().addAction(Actions.delay((startX / 640.0F), Actions.run(new EffectSpawner(this, speed, (targetX + startX) / 640.0F, column))));
            }
        }

    }

}
