/*
 * Draws the color bubble, then a cracker overlay confined to a fixed window inside the cell, then
 * a pop-animation frame once the gem is untrimmed. The window's trim follows the base visible and
 * edge fractions, but counts only the part of each trim that reaches into the window.
 */
package app.effects3;

import app.bubble.BubbleTextures;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import app.assets.Assets;
import config.BoardConfig;

public final class CrackerSprite extends BaseSprite {

    public float stateTime;
    public Animation animation;
    /**
     * This region hides BaseSprite.region: the base draw uses the color bubble set by setRegion,
     * while this field holds the cracker texture.
     */
    public TextureAtlas.AtlasRegion region;
    public Rectangle clipRect = new Rectangle();

    @Override
    public final void draw2(Batch batch) {
        super.draw2(batch);
        
        stateTime += Gdx.graphics.getDeltaTime();

        TextureRegion frame;

        // The window, in 60-unit cell terms, starts 7 right and 10 up and is 44 wide and 33 tall,
        // leaving 17 units above it.
        float unit = BoardConfig.cellSize() / 60f;

        // 裁切区域
        clipRect.x = 7 * unit;
        clipRect.y = 10 * unit;
        clipRect.width = 44 * unit;
        clipRect.height = 33 * unit;

        final float oldV = region.getV();
        final float oldV2 = region.getV2();

        float visibleFraction = getVisibleFraction();

        float edgeFraction = getEdgeFraction();

        // No overlay is drawn once the top trim covers the whole cell.
        if (edgeFraction < 1) {
            float val = BoardConfig.cellSize() * visibleFraction;
            float bottomlineY = BoardConfig.cellSize() * edgeFraction;
            // Example with a 60-pixel cell, visible 0.25 and edge 0.5: addNum is 15-10 = 5 and
            // toplineY is 30-17 = 13, so V moves 13/33, V2 moves back 5/33, and the overlay is
            // drawn at 15 with height 15.
            float addNum = Math.max(0, val - clipRect.getY());
            float toplineY = Math.max(0, bottomlineY - (BoardConfig.cellSize() -
                    clipRect.y - clipRect.height));
            // 一格子的区域的v1和v2
            float texture_v = (oldV2 - oldV);
            // clipRect上方被截取到的高度，根据该高度计算出对应的v值
            float texture_v_top_removed = (toplineY / clipRect.getHeight());
            // clipRect底部被截取到的高度，根据该高度计算出对应的v2值
            float texture_v2_bottom_removed = (addNum / clipRect.getHeight());
            // 将图片素材中上方被裁切的部分v值考虑在内
            region.setV(oldV + texture_v_top_removed * texture_v);
            // 将图片素材中底部被裁切的部分v2值考虑在内
            region.setV2(oldV2 - texture_v2_bottom_removed * texture_v);
            drawRegion(
                    batch,
                    region,
                    clipRect.x,
                    clipRect.y + addNum,
                    clipRect.width,
                    clipRect.height - addNum - toplineY
            );
            region.setV(oldV);
            region.setV2(oldV2);
        }

        // The pop frame shows only when neither fraction trims the gem; it sits 1 right and 26 up,
        // 15 units square.
        if (visibleFraction <= 0 && edgeFraction <= 0) {
            frame = (TextureRegion) animation.getKeyFrame(stateTime);
            drawRegion(batch, frame, unit * 1, unit * 26,
                    unit * 15, unit * 15);
        }
    }

    @Override
    public final void chooseRegion() {
        setRegion(BubbleTextures.regionAt(actor.color));

        region = Assets.atlas.findRegion("cracker");
        animation = BubbleTextures.popAnimation;
    }

    @Override
    public final void reset() {
        super.reset();

        region = null;
        animation = null;
        stateTime = 0;
    }
}
