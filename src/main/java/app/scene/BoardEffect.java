/*
 * Handles a board piece that holds a basket of items. The constructor turns the cell's upperState
 * into a single flag bit and switches on a shared BoardBonusRule, adding it to the registry
 * listeners once. update advances the basket, and renderOverlay draws the basket's background and
 * item icons over a two-by-two cell area. onCell takes one matching item per accepted hit,
 * launches a flying copy with sound and particles, and tells the goal listener; when no items
 * remain it clears this tile and every child tile. collidesWith treats pieces that share the same
 * basket as one body.
 */
package app.scene;

import app.gamecore.Constants;
import app.goals.GoalRegistry;
import app.screens.GameScreen;
import basket.BasketAssets;
import basket.BasketItem;
import basket.FlyingItem;
import basket.ItemBasket;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import particles.ParticlePools;
import registry.Registry;
import app.assets.Assets;
import audio.SoundPlayer;
import config.BoardConfig;

import java.util.HashSet;

/**
 * Board piece holding collectable items. Each matching hit removes one item;
 * once no items are left the piece and its linked parts are cleared.
 */
public final class BoardEffect extends BranchNode implements CellCallback, LayeredDrawable {
    /**
     * This stays null until assigned; update and renderOverlay skip a null basket, but onCell
     * reads it straight away, so it must be set before hits arrive.
     */
    public ItemBasket board = null;

    public BoardEffect() {
    }

    public BoardEffect(Cell tc) {
        tile = tc;

        // upperState 17, 19, 21 and 23 map to bits 1, 2, 4 and 8; any other value leaves flags as
        // it was.
        switch (tc.upperState) {
            case 17:
                flags = 1;
                break;
            case 19:
                flags = 2;
                break;
            case 21:
                flags = 4;
                break;
            case 23:
                flags = 8;
                break;
        }

        // The rule is created and added to the listener set only on the first construction, but
        // every new piece sets it active again.
        if (BoardBonusRule.bombRule == null) {
            BoardBonusRule.bombRule = new BoardBonusRule(4);
            Registry registry = Registry.getInstance();
            ((HashSet) registry.listeners).add(BoardBonusRule.bombRule);
        }
        BoardBonusRule bombRule = BoardBonusRule.bombRule;
        bombRule.setActive(true);
    }

    @Override
    public void update(float dt) {
        if (isActive() && board != null) {
            board.advance(dt);
        }
    }

    @Override
    public void render(Batch batch, float alpha) {
    }

    @Override
    public void renderOverlay(Batch batch, float alpha) {
        if (isActive() && board != null) {
            float dX = tile.getX();
            float dY = tile.getY();
            ItemBasket board = this.board;
            float originalColor = batch.getPackedColor();
            batch.setColor(1.0f, 1.0f, 1.0f, alpha);
            float size = BoardConfig.cellSize();
            // The background covers a square two cells wide, starting at the basket's offset from
            // the tile.
            float f2 = 2.0f * size;

            batch.draw(BasketAssets.background, dX + board.offsetX, dY + board.offsetY, f2, f2);

            for (int i = 0; i < board.items.length; i++) {
                BasketItem item = board.items[i];
                if (item != null) {
                    float x = board.offsetX + dX;
                    float y = board.offsetY + dY;
                    int iconIndex = item.type;
                    TextureRegion[] icons = BasketAssets.icons;
                    TextureRegion icon = icons[iconIndex];
                    float width = BasketItem.width;
                    // Icon size scales BasketItem's width and height by size/55; for example, a
                    // 110-unit cell draws icons at twice those values.
                    batch.draw(icon, x + item.offsetX, y + item.offsetY, (size * width) / 55.0f, (size * BasketItem.height) / 55.0f);
                }
            }
            batch.setPackedColor(originalColor);
        }
    }

    @Override
    public void onCell(final int kind, int itemType) {
        // A special kind whose item type the basket refuses is turned into 7, which matches any
        // item, but the hit still goes ahead only if the basket accepts 7.
        if (Assets.isSpecialType(kind) && !board.accepts(itemType)) {
            itemType = 7;
        }
        if (board.accepts(itemType)) {
            ItemBasket board = this.board;
            // Positions come from the active node's tile, which may be a different cell from this
            // piece's own tile.
            float x = findActiveNode().tile.getX();
            float y = findActiveNode().tile.getY();
            // Removes the first item of the hit type (7 takes any type).
            for (int i = 0; i < board.items.length; i++) {
                BasketItem item = board.items[i];
                if (item != null) {
                    int type = item.type;
                    if (type == itemType || itemType == 7) {
                        FlyingItem flyingItem = Pools.obtain(FlyingItem.class);
                        flyingItem.elapsed = 0.0f;
                        flyingItem.region = BasketAssets.flyingIcons[type];
                        // MathUtils.random(80) returns 0 to 80 inclusive, so the speed lies
                        // between 150 and 230.
                        flyingItem.speed = MathUtils.random(80) + 150;
                        flyingItem.setPosition(item.offsetX + x, item.offsetY + y);
                        flyingItem.active = true;
                        flyingItem.addAction(Actions.delay(0.55f, Actions.fadeOut(0.25f)));
                        SoundPlayer.play(71);
                        GameScreen.instance.addActorToLayer(0, flyingItem);
                        // The slot is emptied and remaining is decreased before the break, so each
                        // hit removes at most one item.
                        board.items[i] = null;
                        board.remaining--;
                        board.hitEffect = Constants.defaultHitEffect;
                        board.hitCount += 1.0f;
                        board.flash = 1.0f;
                        TeskinParticleEffectPool.PooledEffect effect = ParticlePools.starsExplosion.obtain();
                        // Offsetting by one cell size in each direction puts the stars at the
                        // center of the two-by-two basket area.
                        effect.setPosition(BoardConfig.cellSize() + x, BoardConfig.cellSize() + y);
                        effect.reset();
                        GameScreen.instance.hintOverlay.addEffect(effect, null, 0.0f, 0.0f);
                        break;
                    }
                }
            }
            // This runs once for every accepted hit, whether or not the loop found a matching
            // item.
            GoalRegistry.pickListener().onClear(17, 0, true);
            // Once the last item is gone, the upper layer of this tile and of each child's tile is
            // cleared, each followed by a 0.2 s delay.
            if (this.board.remaining == 0) {
                float dX = findActiveNode().tile.getX();
                float dY = findActiveNode().tile.getY();
                SoundPlayer.play(70);
                Array<? extends TextureRegion> clearEffect = BasketAssets.clearFrames;
                float c = BoardConfig.cellSize();
                Assets.playEffect(clearEffect, dX + c, dY + c, 7);
                this.tile.setUpper(0);
                this.tile.scheduleDelay(0.2f);
                BranchNode[] nodes = children;
                int count = nodes.length;
                for (int j = 0; j < count; j++) {
                    GameObject node = nodes[j];
                    node.tile.setUpper(0);
                    node.tile.scheduleDelay(0.2f);
                }
            }
        }
    }

    @Override
    public boolean collidesWith(GameObject gameObject) {
        // Two pieces collide when they are the same object or both are BoardEffect instances
        // holding the same basket, including when both are null.
        if (this == gameObject) {
            return true;
        }
        if (!(gameObject instanceof BoardEffect)) {
            return false;
        }
        BoardEffect boardEffect = (BoardEffect) gameObject;
        if (boardEffect.board == board) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getLayer() {
        return 1;
    }
}
