/*
 * The Loader turns text-named region attachments into TextAttachments when a skeleton is read; the
 * game then sets their text, and draw() renders it with a font from LocalizedText by temporarily
 * swapping the batch's transform and the font's colour, then restoring both.
 */
package app.context;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Align;

import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.AtlasAttachmentLoader;
import com.esotericsoftware.spine.attachments.RegionAttachment;

import app.platform2.LocalizedText;

/**
 * The game's text attachment. A skeleton attachment named like "avatar_a$bitmap_23.txt" holds a
 * text that the code sets at run time (BoardView.playAnimation), drawn with the font style named
 * after the '$' ("bitmap_23") at the attachment's place on its bone. The JSON holds it as a region,
 * so Spine's reader asks the loader for a RegionAttachment, but it has no texture region: the
 * skeleton renderer (RegionCache) draws its text instead.
 */
public class TextAttachment extends RegionAttachment {
    /**
     * Scratch objects shared by every instance and reused on each draw so drawing allocates
     * nothing; draw must therefore run on one thread and must not re-enter.
     */
    private static final Affine2 transform = new Affine2();
    private static final Affine2 local = new Affine2();
    private static final Matrix4 attachmentMatrix = new Matrix4();
    private static final Matrix4 textMatrix = new Matrix4();
    private static final Matrix4 batchMatrix = new Matrix4();
    private static final Color fontColor = new Color();
    private static final Color tint = new Color();

    /**
     * Null when the name has no '$' or nothing follows it before the suffix; draw then skips.
     */
    public final String fontName;
    public String text = "";

    public TextAttachment(String name) {
        super(name);
        // For "avatar_a$bitmap_23.txt" start is the '$' and end drops ".txt", giving "bitmap_23";
        // for "label$.txt" start + 1 equals end, so fontName is null.
        int start = name.lastIndexOf('$');
        int end = name.endsWith(".txt") ? name.length() - 4 : name.length();
        this.fontName = start >= 0 && start + 1 < end ? name.substring(start + 1, end) : null;
    }

    public static boolean isTextName(String name) {
        // A ".txt" name with no '$' still becomes a TextAttachment, but one with no font that
        // never draws.
        return name.endsWith(".txt") || name.contains("$bitmap_");
    }

    public void setText(String text) {
        // Null becomes empty, so draw's isEmpty check needs no null test.
        this.text = text == null ? "" : text;
    }

    /**
     * Draws the text centred on the attachment, in the bone's world transform and the
     * attachment's offset, rotation and scale, tinted by the skeleton, slot and attachment colours.
     */
    public void draw(Batch batch, Slot slot) {
        // Nothing to draw without text, a font name or loaded localized fonts.
        if (this.text.isEmpty() || this.fontName == null || LocalizedText.instance == null)
            return;
        BitmapFont font = LocalizedText.instance.get(this.fontName).font;
        Bone bone = slot.getBone();
        // Copies the bone's 2x2 world matrix and its world position into the affine, then
        // multiplies by the attachment's own translate-rotate-scale, so the text follows the bone
        // and the attachment's offset.
        transform.m00 = bone.getA();
        transform.m01 = bone.getB();
        transform.m02 = bone.getWorldX();
        transform.m10 = bone.getC();
        transform.m11 = bone.getD();
        transform.m12 = bone.getWorldY();
        transform.mul(local.setToTrnRotScl(getX(), getY(), getRotation(), getScaleX(), getScaleY()));

        // Saves the batch's matrix and draws in batch times attachment space; the saved matrix is
        // put back at the end so later draws are unaffected.
        batchMatrix.set(batch.getTransformMatrix());
        batch.setTransformMatrix(textMatrix.set(batchMatrix).mul(attachmentMatrix.set(transform)));
        // The font's colour is saved because the tint is set on the font itself; the tint is font
        // times skeleton times slot times attachment colour.
        fontColor.set(font.getColor());
        font.setColor(tint.set(fontColor).mul(slot.getSkeleton().getColor()).mul(slot.getColor()).mul(getColor()));
        // x starts half the width left of the origin with that width and centre alignment, so the
        // text is centred across it; y at half the cap height, measured to the top of the text,
        // centres the capitals on the origin.
        font.draw(batch, this.text, -getWidth() / 2, font.getCapHeight() / 2, getWidth(), Align.center, false);
        font.setColor(fontColor);
        batch.setTransformMatrix(batchMatrix);
    }

    /**
     * Spine's atlas loader that creates a TextAttachment, in place of an atlas region lookup, for
     * every region attachment with a text name.
     */
    public static class Loader extends AtlasAttachmentLoader {
        public Loader(TextureAtlas atlas) {
            super(atlas);
        }

        @Override
        public RegionAttachment newRegionAttachment(Skin skin, String name, String path) {
            // Text names skip the atlas lookup, so they need no region in the atlas.
            if (isTextName(name))
                return new TextAttachment(name);
            return super.newRegionAttachment(skin, name, path);
        }
    }
}
