/*
 * Renders the coins icon with a text label into an offscreen frame buffer and returns a region of
 * its texture, which BonusTypes uses as the face of the +20 and +35 cards. Each call takes a
 * renderer from the pool and lays out an icon and a label in a temporary group sized to the
 * buffer. It draws them with the game's shared batch under a projection matching that size, then
 * restores the batch's projection.
 */
package app.dailybonus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import com.zentafen.three.game.GameMain;

import java.util.LinkedList;

import app.platform2.LabelFactory;

public final class BonusCardRenderer implements Pool.Poolable {
    /**
     * Evaluates to 1.5 / 2 * 0.5 = 0.375, so the buffer is (int)(342 × 0.375) = 128 by (int)(501 ×
     * 0.375) = 187 pixels.
     */
    public float scale = 1.5f / ((float) 1600 / 800) * 0.5f;
    public FrameBuffer frameBuffer;
    public TextureRegion region;
    public String iconName;
    public String cardText;
    public Matrix4 savedProjection;

    public BonusCardRenderer() {
        this.frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, (int) (342.0f * this.scale), (int) (501.0f * this.scale), false);
        this.region = new TextureRegion();
        this.savedProjection = new Matrix4();
    }

    // Draws the coin icon with the given text into an offscreen texture.
    public static TextureRegion renderCardTexture(String name) {

        BonusCardRenderer renderer = Pools.obtain(BonusCardRenderer.class);
        renderer.iconName = "coins";
        renderer.cardText = name;
        // Keeps the renderer referenced, since the returned region points at its frame buffer's
        // texture.
        activeRenders.add(renderer);

        // Copied out because the batch's own matrix object is overwritten below.
        renderer.savedProjection
                .set(GameMain.instance.batch.getProjectionMatrix());

        Group group = new Group();
        group.setSize(
                342.0f * renderer.scale,
                501.0f * renderer.scale
        );

        Image icon = new Image(GameMain.getRegion("bonuses_atlas", renderer.iconName));
        icon.setPosition(
                group.getWidth() / 2.0f + 0.0f * renderer.scale,
                group.getHeight() / 2.0f + 0.0f * renderer.scale,
                1
        );

        Actor label = LabelFactory.createLabel(renderer.cardText, "card_text");
        // Puts the label's bottom-right corner 15 units (40 × 0.375) in from the group's right and
        // bottom edges.
        label.setPosition(
                group.getRight() - label.getWidth() - 40.0f * renderer.scale,
                40.0f * renderer.scale
        );

        group.addActor(icon);
        group.addActor(label);

        renderer.frameBuffer.begin();

        // Clearing with zero alpha leaves everything outside the icon and label transparent.
        Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        Gdx.gl.glClear(16384);
        Gdx.gl.glDisable(3042);
        Matrix4 projection = GameMain.instance.batch.getProjectionMatrix();

        // Maps the group's 128.25 by 187.875 layout units onto the whole buffer; it is set before
        // begin() so the batch picks it up.
        projection.setToOrtho2D(
                0.0f, 0.0f,
                342.0f * renderer.scale,
                501.0f * renderer.scale
        );

        GameMain.instance.batch.begin();
        group.draw(GameMain.instance.batch, 1.0F);
        GameMain.instance.batch.end();

        renderer.frameBuffer.end();

        GameMain.instance.batch
                .getProjectionMatrix()
                .set(renderer.savedProjection);

        renderer.region.setRegion(renderer.frameBuffer.getColorBufferTexture());
        // Frame buffer textures come out upside down, so the region is flipped vertically.
        renderer.region.flip(false, true);

        return renderer.region;

    }

    @Override
    public final void reset() {
    }

    public static LinkedList<BonusCardRenderer> activeRenders = new LinkedList<>();

}
