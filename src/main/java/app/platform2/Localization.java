/*
 * Loads one language's strings for the whole game, with a static instance. setLanguage picks the
 * language, falling back to English when its strings file is missing. It then builds an I18NBundle
 * for formatted text and refills one flat map from four property files in override order.
 * getString reads texts from the bundle. The map mixes texts with style names, which later files
 * override, so LabelFactory reads style names from it. lookupKey derives language-specific image
 * asset names. setLanguage must run before getString, since formatter is null until then.
 */
package app.platform2;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.PropertiesUtils;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.IOException;
import java.io.Reader;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * The game's strings in the current language. Texts come from strings/strings_&lt;language&gt;
 * .properties (falling back to strings/strings.properties); the text style each label key is shown
 * in comes from strings/styles.properties, overridden by strings/styles_&lt;language&gt;
 * .properties, since some languages need other fonts.
 */
public final class Localization {

    /** English, the strings without a language suffix: the game's code for it is "" (LanguagesPopup). */
    public static final String BASE_LANGUAGE = "";

    /**
     * Global instance used by LabelFactory.
     */
    public static Localization instance;

    public final FileHandleResolver resolver;
    /**
     * The texts; also formats them with arguments ({0}, {1}, ...).
     */
    public I18NBundle formatter;
    /**
     * The raw strings by key, then the text style names by label key over them.
     */
    public final ObjectMap<String, String> strings = new ObjectMap<>();
    /**
     * Null until setLanguage; afterwards either a code with its own strings file or BASE_LANGUAGE.
     */
    private String language;

    public Localization(FileHandleResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Loads the strings of that language code. Null means the device's language. A language
     * without its own strings file is shown in English.
     */
    public void setLanguage(String code) {
        String wanted = code != null ? code : Locale.getDefault().getLanguage();
        // Example: "de" with no strings_de.properties becomes "", so texts, styles and image keys
        // all use English.
        if (!resolver.resolve("strings/strings_" + wanted + ".properties").exists()) {
            wanted = BASE_LANGUAGE;
        }
        this.language = wanted;
        // Locale("") makes I18NBundle use the base strings.properties; other locales fall back to
        // it for missing keys.
        this.formatter = I18NBundle.createBundle(resolver.resolve("strings/strings"), new Locale(wanted), "UTF-8");
        // Cleared first so no key from the previous language survives a switch.
        strings.clear();
        // One table serves both reads the code makes through GameMain.getText: a key's text, and
        // a label key's style name (the style files override; an unknown style is the default).
        readTable(resolver.resolve("strings/strings.properties"));
        // Each later file overrides the earlier ones: language texts over base texts, then style
        // names over both.
        readTable(resolver.resolve("strings/strings_" + wanted + ".properties"));
        readTable(resolver.resolve("strings/styles.properties"));
        readTable(resolver.resolve("strings/styles_" + wanted + ".properties"));
    }

    public String getLanguage() {
        return language;
    }

    /**
     * The text of the key in the current language. A key with no text gives the key itself.
     */
    public String getString(String key) {
        try {
            // Reads through the bundle rather than the merged map, whose entry for a label key may
            // be a style name.
            return formatter.get(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /**
     * The name of an image asset drawn with text in it: the key itself in English, and the key
     * with a language suffix (e.g. "loading_txt_reg_ru") in any other language.
     */
    public String lookupKey(String key) {
        // Example: key "loading_txt_reg" in language "ru" gives "loading_txt_reg_ru".
        return BASE_LANGUAGE.equals(language) ? key : key + "_" + language;
    }

    private void readTable(FileHandle file) {
        // Missing files are skipped, so a language may lack its styles file.
        if (!file.exists()) {
            return;
        }
        Reader reader = file.reader("UTF-8");
        try {
            PropertiesUtils.load(strings, reader);
        } catch (IOException e) {
            // An unreadable file that exists stops setLanguage with an unchecked exception rather
            // than leaving texts half loaded silently.
            throw new IllegalStateException("Unreadable strings: " + file.path(), e);
        } finally {
            // Runs in every case, so the reader is closed whether the load succeeds or throws.
            StreamUtils.closeQuietly(reader);
        }
    }
}
