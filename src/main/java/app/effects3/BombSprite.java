/*
 * Draws a bomb gem with its remaining-count text and, when the count is 2 or less, a pulsing copy
 * of the bubble sprite. The count comes from the actor's BombTimer state, and its glyphs are
 * cached and rebuilt only when the number changes. Text and pulse are both drawn through one
 * Affine2 onto a TeskinOptimizedSpriteBatch. chooseRegion builds the font cache, pulse sprite and
 * transform that draw2 and reset rely on.
 */
package app.effects3;

import app.bubble.BubbleTextures;
import app.gamecore.AssetLoader;
import app.platform2.LocalizedText;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TeskinOptimizedSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.TransformableBitmapFontCache;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import game.effects2.BombTimer;
import app.assets.Assets;
import config.BoardConfig;

public final class BombSprite extends BaseSprite {

    public LocalizedText.Style holder;
    public TransformableBitmapFontCache cache;
    public Affine2 at;
    public Sprite bombBg;
    public float elapsed = 0;
    public int lastNum;

    @Override
    public final void draw2(Batch batch) {
        super.draw2(batch);

        float visibleFraction = getVisibleFraction();
        float edgeFraction = getEdgeFraction();
        float alpha = BoardConfig.cellSize() - BoardConfig
                .cellSize() * edgeFraction;
        float size = BoardConfig.cellSize() * visibleFraction;

        // Text and pulse are skipped once the bottom trim reaches 2 pixels or the top trim leaves
        // 22 or less; with a 60-pixel cell, that is visible ≥ 1/30 or edge ≥ about 0.63.
        if (size >= 2 || alpha <= 22) {
            return;
        }

        // The half-cell terms here and in preTranslate cancel, so x is scaled by width/cell*scaleX
        // and moved to the actor's x plus actor.offsetX, while y is moved by getOriginY().
        at.setToTrnScl(
                -BoardConfig.cellSize() / 2.0f * actor.getScaleX(),
                0,
                (actor.getWidth() / BoardConfig.cellSize()) * actor.getScaleX(),
                (actor.getHeight() / BoardConfig.cellSize()) * actor.getScaleY()
        );
        at.preTranslate(actor.getX() + actor.offsetX + BoardConfig.cellSize() /
                2.0f * actor.getScaleX(), getOriginY());

        final float scale = actor.getWidth() / BoardConfig.cellSize();

        int num = Math.max(0, ((BombTimer) actor.behaviorState).remaining);

        // lastNum starts at -1, so the first draw always builds the text; later draws reuse the
        // cached glyphs until the count changes.
        if (lastNum != num) {
            cache.clear();
            String s = "";
            s += num;
            cache.addText(s, 0, 0, BoardConfig.cellSize() / 2, Align.center,
                    true);
        }
        cache.setPosition(BoardConfig.cellSize() / 2 / actor.getScaleX() - BoardConfig.cellSize() /
                60f * scale * 25, BoardConfig.cellSize() / 2 / actor.getScaleY() -
                BoardConfig.cellSize() / 60f * 3);

        Array<TextureRegion> regions = holder.font.getRegions();
        int n = regions.size;
        // Each font page has its own texture, so every page holding glyphs is drawn separately;
        // the batch must be a TeskinOptimizedSpriteBatch for the transformed draw.
        for (int i = 0; i < n; i++) {
            if (cache.getVertexCount(i) > 0) {
                float[] vertices = cache.getVertices(i);
                TeskinOptimizedSpriteBatch b = (TeskinOptimizedSpriteBatch)
                        batch;
                b.draw(regions.get(i).getTexture(), vertices, 0, cache
                        .getVertexCount(i), at);
            }
        }

        if (num <= 2) {
            elapsed += Gdx.graphics.getDeltaTime();

            // The phase rate is 1.5π per second at a count of 2 and 2π below 2; taken modulo π/2,
            // alpha2 climbs from 0 to 1 every 1/3 s or every 1/4 s.
            double val = num < 2 ? Math.PI / 2 : 0;
            val += 1.5 * Math.PI;
            val *= elapsed;
            val = val % (Math.PI / 2);
            float alpha2 = (float) Math.abs(Math.sin(val));
            // The pulse scale runs from 1 to 1.8; its alpha stays at 1 until alpha2 passes 2/3,
            // then fades to 0.
            bombBg.setScale(1 + alpha2 * 0.8f);
            bombBg.setAlpha(MathUtils.clamp((1 - alpha2) * 3, 0, 1f));
            TeskinOptimizedSpriteBatch b = (TeskinOptimizedSpriteBatch)
                    batch;
            // The 20 floats are the single quad made of the sprite's four vertices.
            b.draw(bombBg.getTexture(), bombBg.getVertices(), 0, 20, at);
        }

        lastNum = num;
    }

    @Override
    public final void chooseRegion() {
        setRegion(Assets.atlas.findRegion("bomb" + AssetLoader
                .getDensitySuffix(), actor.color));

        holder = LocalizedText.instance.get("move_bomb");
        holder.font.setUseIntegerPositions(false);
        cache = holder.font.newFontCache();
        lastNum = -1;

        bombBg = new Sprite(BubbleTextures.bubbleSprite);
        // The pulse sprite is half a cell square at (4, 5), before the shared transform is
        // applied.
        bombBg.setBounds(4, 5, BoardConfig.cellSize() / 2, BoardConfig
                .cellSize() / 2);

        at = new Affine2();
    }

    @Override
    public final void reset() {
        super.reset();
        holder = null;
        // Because of cache.clear() here, reset expects chooseRegion to have run.
        cache.clear();
        cache = null;
        bombBg = null;
        at = null;
        elapsed = 0;
        lastNum = -1;
    }

}
