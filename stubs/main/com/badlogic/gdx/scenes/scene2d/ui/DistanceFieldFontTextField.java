// Stand-in for the game maker's libGDX addition DistanceFieldFontTextField (not in libGDX 1.11): a TextField that can draw a distance-field font.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.DistanceFieldFont;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * A TextField whose text is drawn with the distance-field shader when its font is a
 * DistanceFieldFont (whose cache sets the shader's u_smoothing uniform, which the batch's default
 * shader lacks). Other fonts, the background, cursor and selection draw as in TextField.
 */
public class DistanceFieldFontTextField extends TextField {
    private static ShaderProgram distanceFieldShader;

    public DistanceFieldFontTextField(TextFieldStyle style) {
        super("", style);
    }

    /** A field in font, in the font's colour, with no background, cursor or selection drawable. */
    public DistanceFieldFontTextField(BitmapFont font) {
        this(new TextFieldStyle(font, new Color(font.getColor()), null, null, null));
    }

    @Override
    protected void drawText(Batch batch, BitmapFont font, float x, float y) {
        if (!(font instanceof DistanceFieldFont)) {
            super.drawText(batch, font, x, y);
            return;
        }
        ShaderProgram previous = batch.getShader();
        batch.setShader(getDistanceFieldShader());
        super.drawText(batch, font, x, y);
        batch.setShader(previous);
    }

    @Override
    protected void drawMessageText(Batch batch, BitmapFont font, float x, float y, float maxWidth) {
        if (!(font instanceof DistanceFieldFont)) {
            super.drawMessageText(batch, font, x, y, maxWidth);
            return;
        }
        ShaderProgram previous = batch.getShader();
        batch.setShader(getDistanceFieldShader());
        super.drawMessageText(batch, font, x, y, maxWidth);
        batch.setShader(previous);
    }

    private static ShaderProgram getDistanceFieldShader() {
        if (distanceFieldShader == null) {
            ShaderProgram shader = DistanceFieldFont.createDistanceFieldShader();
            if (!shader.isCompiled()) {
                throw new IllegalStateException("Distance field shader: " + shader.getLog());
            }
            distanceFieldShader = shader;
        }
        return distanceFieldShader;
    }
}
