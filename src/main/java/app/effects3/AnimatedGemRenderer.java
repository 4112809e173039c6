/*
 * Draws a bubble-style gem. chooseRegion picks a coral frame from the actor's CounterState, and
 * draw2 draws the base sprite and then overlays an explode region cropped vertically by the edge
 * and visible fractions from PoolableGemRenderer. Setting finished to false starts a burst whose
 * timer enlarges the overlay each frame until it stops drawing, and reset returns to the idle,
 * unscaled state.
 */
package app.effects3;

import app.bubble.BubbleTextures;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import game.effects2.CounterState;
import render.Drawer;

public final class AnimatedGemRenderer extends BaseSprite {

    /**
     * While true, the overlay is drawn at its base size and the timer does not advance.
     */
    public boolean finished = true;
    public float timer = 0f;
    public float extraSize = 0f;
    public float extraSize2 = 0f;

    @Override
    public final void chooseRegion() {
        // Only a count of exactly 1 uses the index: indices 0 to 6 map to coralFrame0 to
        // coralFrame6, and any other index, like every other count, falls back to coralV1.
        CounterState behaviorState = (CounterState)actor.behaviorState;
        if(behaviorState.count == 1) {
            int index = behaviorState.index;
            TextureAtlas.AtlasRegion region;
            if (!BubbleTextures.loaded) BubbleTextures.load();
            switch (index){
                case 0:
                    region = BubbleTextures.coralFrame0;
                    break;
                case 1:
                    region = BubbleTextures.coralFrame1;
                    break;
                case 2:
                    region = BubbleTextures.coralFrame2;
                    break;
                case 3:
                    region = BubbleTextures.coralFrame3;
                    break;
                case 4:
                    region = BubbleTextures.coralFrame4;
                    break;
                case 5:
                    region = BubbleTextures.coralFrame5;
                    break;
                case 6:
                    region = BubbleTextures.coralFrame6;
                    break;
                default:
                    region = BubbleTextures.coralV1;
                    break;
            }
            setRegion(region);
        } else {
            if (!BubbleTextures.loaded) BubbleTextures.load();
            setRegion(BubbleTextures.coralV1);
        }
    }

    @Override
    public final void draw2(Batch batch) {
        super.draw2(batch);

        // once started, the burst grows for a tenth of a second and then disappears
        if (!finished && timer > 0.1f) {
            return;
        }
        if (!finished) {
            // At timer 0.05, extraSize is 1.0 and extraSize2 is 0.5, so the overlay is 2.5 wider
            // than the actor and shifted left by 1.25, which keeps it centred.
            timer += Gdx.graphics.getDeltaTime();
            extraSize = 20.0f * timer;
            extraSize2 = timer * 10.0f;
        }
        if (!BubbleTextures.loaded) BubbleTextures.load();

        TextureRegion region = BubbleTextures.bubbleExplode;
        float originalV1 = region.getV();
        float originalV2 = region.getV2();
        float a1 = getVisibleFraction();
        float a2 = getEdgeFraction();

        // V rises by the edge fraction and V2 falls by the visible fraction, so the texture is
        // trimmed to the band whose height is drawn below; with both fractions at 0 the whole
        // region is drawn.
        region.setV(originalV1 + (originalV2 - originalV1) * a2);
        region.setV2(originalV2 - (originalV2 - originalV1) * a1);
        Drawer.drawGem(batch, actor, region,
                offsetX - extraSize - extraSize2 / 2.0f,
                actor.getHeight() * a1 + (extraSize2 / 2.0f - extraSize),
                actor.getWidth() + 2.0f * extraSize + extraSize2,
                2.0f * extraSize + (1.0f - a1 - a2) * actor.getHeight() - extraSize2);

        // The explode region is a shared static, so its V range is put back for every other
        // drawer.
        region.setV(originalV1);
        region.setV2(originalV2);
    }

    /**
     * Clears the burst after the base reset, so a reused renderer starts idle with no extra size.
     */
    @Override
    public final void reset() {
        super.reset();
        finished = true;
        timer = 0;
        extraSize = 0;
        extraSize2 = 0;
    }

}
