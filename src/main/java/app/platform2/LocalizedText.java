/*
 * Holds the game's font settings, text styles and generated fonts in one shared object. load
 * parses a style file into fontStyles and styles; AssetLoader fills fonts from fontStyles, and get
 * then pairs a style with its generated font by name. reload and dispose free the fonts and the
 * packer but dispose keeps the definitions. get resolves the font again on every call, so a style
 * fetched before a reload picks up the new font once it is asked for again.
 */
package app.platform2;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TransformableBitmapFont;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The game's fonts and text styles. load(name) reads fonts/&lt;name&gt;.json: "fonts" gives the
 * settings each bitmap font is generated with from the game font (AssetLoader generates them into
 * fonts), and "styles" names text styles, each a font with a scale offset and an optional colour.
 * A style name that is not in "styles" but names a font stands for that font as it is.
 */
public final class LocalizedText implements Disposable {

    /**
     * Not set by this class; it stays null until some caller assigns it.
     */
    public static LocalizedText instance;

    public final FileHandleResolver resolver;
    /**
     * Font generation settings keyed by font name, as read from "fonts"; load overwrites a name
     * already present and keeps the others.
     */
    public final ObjectMap<String, FontStyle> fontStyles = new ObjectMap<>();
    /**
     * Text styles keyed by style name; besides load, get adds a plain entry for each bare font
     * name it is asked for.
     */
    public final ObjectMap<String, Style> styles = new ObjectMap<>();
    /**
     * Generated fonts by name, filled by AssetLoader.
     */
    public final ArrayMap<String, TransformableBitmapFont> fonts = new ArrayMap<>();
    /**
     * Shared glyph pages of all generated fonts; set by AssetLoader.
     */
    public PixmapPacker packer;

    public LocalizedText(FileHandleResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Reads fonts/&lt;name&gt;.json, replacing fonts and styles of the same names.
     */
    public void load(String name) {
        // A missing file throws instead of silently keeping whatever definitions were loaded
        // before.
        FileHandle file = resolver.resolve("fonts/" + name + ".json");
        if (!file.exists()) {
            throw new GdxRuntimeException("Missing text styles: " + file.path());
        }
        JsonValue root = new JsonReader().parse(file);
        // Each child of "fonts" is one font keyed by its name; getChild gives the first child and
        // next walks its siblings, so a missing "fonts" object loads no fonts.
        for (JsonValue font = root.getChild("fonts"); font != null; font = font.next) {
            FontStyle style = new FontStyle();
            // size has no default: getInt throws when the key is missing.
            style.size = font.getInt("size");
            // Unset colours fall back to white text, a black border and a black shadow at
            // three-quarter alpha; border width and shadow offsets default to 0.
            style.color = color(font.getString("color", null), Color.WHITE);
            style.borderWidth = font.getFloat("borderWidth", 0f);
            style.borderColor = color(font.getString("borderColor", null), Color.BLACK);
            style.borderStraight = font.getBoolean("borderStraight", false);
            style.characters = font.getString("characters", FreeTypeFontGenerator.DEFAULT_CHARS);
            style.shadowColor = color(font.getString("shadowColor", null), new Color(0f, 0f, 0f, 0.75f));
            style.shadowOffsetX = font.getFloat("shadowOffsetX", 0f);
            style.shadowOffsetY = font.getFloat("shadowOffsetY", 0f);
            fontStyles.put(font.name, style);
        }
        for (JsonValue entry = root.getChild("styles"); entry != null; entry = entry.next) {
            Style style = new Style();
            // font is required; unlike the other keys it has no default.
            style.fontName = entry.getString("font");
            style.scaleOffset = entry.getFloat("scaleOffset", 0f);
            style.color = entry.getString("color", null);
            styles.put(entry.name, style);
        }
    }

    /**
     * Drops the generated fonts and the loaded definitions, for example after the language
     * changed; AssetLoader.loadAssets then reads the style file and generates the fonts anew.
     */
    public void reload() {
        disposeFonts();
        fontStyles.clear();
        styles.clear();
    }

    /**
     * The style of that name with its font resolved. An unknown name gives the "default" style.
     */
    public Style get(String name) {
        // Lookup order: a named style, then a generated font of that name, then "default"; a null
        // name goes straight to "default".
        Style style = name == null ? null : styles.get(name);
        // A bare font name becomes a style with scale offset 0 and no colour, cached in styles so
        // later calls return the same object; the check against fonts means this only works once
        // fonts are generated, and reload clears the cached entry with the rest.
        if (style == null && name != null && fonts.containsKey(name)) {
            style = new Style();
            style.fontName = name;
            styles.put(name, style);
        }
        if (style == null) {
            style = styles.get("default");
            if (style == null) {
                // Thrown only when the name matches nothing and no "default" style was loaded.
                throw new GdxRuntimeException("Unknown text style: " + name);
            }
        }
        // Looked up on every call because disposeFonts clears it; when fontName has no generated
        // font this sets null.
        style.font = fonts.get(style.fontName);
        return style;
    }

    @Override
    public void dispose() {
        disposeFonts();
    }

    private void disposeFonts() {
        // Each font is disposed before the map is cleared; afterwards get finds no font until new
        // ones are generated.
        for (int i = 0; i < fonts.size; i++) {
            fonts.getValueAt(i).dispose();
        }
        fonts.clear();
        // The packer holds the glyph pages the fonts draw from, so it goes with them; nulling it
        // lets a later generation set a new one and keeps a second dispose from freeing it twice.
        if (packer != null) {
            packer.dispose();
            packer = null;
        }
        // Styles outlive the fonts when dispose is used, so their references to the freed fonts
        // are cleared here.
        for (Style style : styles.values()) {
            style.font = null;
        }
    }

    private static Color color(String hex, Color fallback) {
        // The fallback is copied so a style that changes its colour never alters Color.WHITE,
        // Color.BLACK or another shared value; non-null text is parsed as hex by Color.valueOf.
        return hex == null ? new Color(fallback) : Color.valueOf(hex);
    }

    /**
     * How one bitmap font is generated. Sizes and offsets are at density 1.
     */
    public static final class FontStyle {
        public int size;
        public Color color;
        public float borderWidth;
        public Color borderColor;
        public boolean borderStraight;
        public String characters;
        public Color shadowColor;
        public float shadowOffsetX;
        public float shadowOffsetY;
    }

    /**
     * A text style: a font, an offset added to the label's font scale, and a colour (hex, or null
     * for the label's own).
     */
    public static final class Style {
        public String fontName;
        public TransformableBitmapFont font;
        public float scaleOffset;
        public String color;
    }
}
