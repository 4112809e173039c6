/*
 * Loads the stored cross-promotion campaigns once, in the constructor, from local storage into an
 * array of raw JSON objects. Callers read campaigns directly; each entry is the JSON object as
 * parsed, checked only for having an "id" and an "image".
 */
package crosspromo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * The cross-promotion campaigns: other games shown to the player in a popup between screens
 * (analytics.AnalyticsManager keeps one slot per campaign). Campaigns are kept as last received in
 * the local file crossPromo.json, {"campaigns": [{"id", "image", "url"}]}, where image is a local
 * picture file and url the store page; no campaign service is connected in this build, so only a
 * stored file brings any. The game makes one at start when the "flag.cross.promo" flag is set.
 */
public final class CrossPromoManager {

    public static final String FILE_NAME = "crossPromo.json";

    /**
     * The stored campaigns in file order; a campaign without an id or an image is left out.
     */
    public final Array<JsonValue> campaigns = new Array<>();

    /**
     * Reads the stored campaigns. A missing file gives none; an unreadable one is reported and
     * gives none.
     */
    public CrossPromoManager() {
        // A local file, so it lives in the app's writable storage rather than among the packaged
        // assets.
        FileHandle file = Gdx.files.local(FILE_NAME);
        if (!file.exists()) {
            return;
        }
        try {
            JsonValue root = new JsonReader().parse(file);
            // getChild gives the first element of the "campaigns" array, so the loop walks its
            // siblings; a missing key gives null and no campaigns.
            for (JsonValue campaign = root.getChild("campaigns"); campaign != null; campaign = campaign.next) {
                if (campaign.has("id") && campaign.has("image")) {
                    campaigns.add(campaign);
                }
            }
        } catch (RuntimeException e) {
            // A parse failure throws before the loop, so campaigns stays empty; the error is
            // logged and not rethrown.
            Gdx.app.error("CrossPromo", "unreadable " + FILE_NAME, e);
        }
    }
}
