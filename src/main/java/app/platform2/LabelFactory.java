/*
 * Static factory over Localization and LocalizedText that builds Label2 instances. The key
 * overloads look up both the translated text and the style name stored for that key, then reach
 * the full four-argument method. There, the style supplies font, default colour and scale, and the
 * label is sized to its text. Localization.instance and LocalizedText.instance must be set before
 * any call.
 */
package app.platform2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.text.Label2;

/**
 * Builds the game's labels with the fonts generated from the game font. A label made from a
 * string key shows the key's text in the current language, in the text style the strings give
 * that key; a label made from a text and a style name shows the text as given. A batch key makes
 * the label draw with the other labels of that key (see Label2).
 */
public final class LabelFactory {

    public static Label2 createLabel(String key) {
        // The cast picks the (String, Color, String) overload; a bare null would be ambiguous with
        // (CharSequence, String, Color).
        return createLabel(key, (Color) null, null);
    }

    public static Label2 createLabel(String key, Color color) {
        return createLabel(key, color, null);
    }

    public static Label2 createLabel(String key, Color color, String batchKey) {
        // Two lookups: the text through the bundle, and the style name through the merged table,
        // where a style file's entry for the key wins.
        return createLabel(Localization.instance.getString(key), Localization.instance.strings.get(key), color,
                batchKey);
    }

    public static Label2 createLabel(CharSequence text, String style) {
        return createLabel(text, style, null, null);
    }

    public static Label2 createLabel(CharSequence text, String style, Color color) {
        return createLabel(text, style, color, null);
    }

    /**
     * A null colour takes the style's colour, or white when the style has none. The label is
     * packed to its text.
     */
    public static Label2 createLabel(CharSequence text, String style, Color color, String batchKey) {
        LocalizedText.Style textStyle = LocalizedText.instance.get(style);
        // Color.valueOf parses the style's hex colour string.
        Color fontColor = color != null ? color
                : (textStyle.color != null ? Color.valueOf(textStyle.color) : Color.WHITE);
        // A new Color, so later tinting of the label never changes Color.WHITE or the caller's
        // instance.
        Label2 label = new Label2(text, new Label.LabelStyle(textStyle.font, new Color(fontColor)), batchKey);
        // The offset is relative to 1, e.g. 0.2 gives a scale of 1.2.
        label.setFontScale(1f + textStyle.scaleOffset);
        label.pack();
        return label;
    }

    /**
     * The text style the strings give that key.
     */
    public static LocalizedText.Style getStyle(String key) {
        return LocalizedText.instance.get(Localization.instance.strings.get(key));
    }

    /**
     * Wraps the label's text at that width; the height follows the wrapped lines.
     */
    public static void setWrapWidth(Label label, float width) {
        label.setWrap(true);
        label.setWidth(width);
        // Read after setting the width, so the preferred height reflects the wrapped lines.
        label.setHeight(label.getPrefHeight());
    }
}
