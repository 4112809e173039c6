/*
 * init is called first: it takes up the stored rotation position and adds one slot per campaign id
 * not yet present, and each new slot starts decoding its picture at once. After that, PopupTask
 * reads the slots, moves nextIndex on and calls flush to keep the position. A picture reaches its
 * slot in two steps: a background thread decodes the file into TextureData, then ActionTask 5 on
 * the render thread turns it into a texture. The slot list and its flags are therefore shared
 * between the popup code and that task.
 */
package analytics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.GameMain;

import app.listeners.ActionTask;
import crosspromo.CrossPromoManager;

/**
 * The cross-promotion slots: one per campaign of GameMain.adManager, each with the picture of the
 * promoted game and its store link. PopupTask shows the next available slot after nextIndex in a
 * popup, round robin; flush() keeps that position in the preferences, so the rotation goes on
 * after a restart.
 */
public final class AnalyticsManager {

    public static final String NEXT_INDEX_KEY = "cross.promo.next.index";

    /**
     * Created lazily by the synchronized getInstance.
     */
    public static AnalyticsManager instance;

    public final Array<RewardSlot> slots = new Array<>();
    /**
     * Index where the search for the next slot to show starts; PopupTask stores one past the slot
     * it showed, unwrapped.
     */
    public int nextIndex;

    public static synchronized AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    /**
     * Makes a slot for every campaign of GameMain.adManager that has none yet and starts loading
     * its picture, and takes up the stored rotation position. Without campaigns there are no
     * slots, and PopupTask shows nothing.
     */
    public static void init() {
        AnalyticsManager manager = getInstance();
        // Read before the campaign check, so the stored position is taken up even when there are
        // no campaigns.
        manager.nextIndex = GameMain.getPreferences().getInteger(NEXT_INDEX_KEY, 0);
        CrossPromoManager campaigns = GameMain.instance.adManager;
        if (campaigns == null) {
            return;
        }
        for (JsonValue campaign : campaigns.campaigns) {
            // getString without a default throws when a campaign has no id or no image; only url
            // may be missing, and then it is null.
            String id = campaign.getString("id");
            // Skipping ids that already have a slot lets init run again without duplicating a slot
            // or starting a second load.
            if (manager.find(id) != null) {
                continue;
            }
            RewardSlot slot = new RewardSlot(id, campaign.getString("image"), campaign.getString("url", null));
            manager.slots.add(slot);
            // The slot joins the list before its picture loads, so a listed slot can still have
            // loaded false.
            slot.load();
        }
    }

    /**
     * Linear search by id; returns null when no slot has that id.
     */
    public RewardSlot find(String id) {
        for (RewardSlot slot : slots) {
            if (slot.id.equals(id)) {
                return slot;
            }
        }
        return null;
    }

    /**
     * Stores the rotation position.
     */
    public void flush() {
        // flush writes the preferences to storage right away instead of waiting for a later save.
        GameMain.getPreferences().putInteger(NEXT_INDEX_KEY, nextIndex).flush();
    }

    /**
     * One promoted game. Its picture is decoded on a thread of its own and becomes a texture on
     * the render thread (app.listeners.ActionTask 5), which sets loaded.
     */
    public static final class RewardSlot {
        public final String id;
        public final String imagePath;
        /**
         * The store page of the promoted game, or null when the campaign gives none.
         */
        public final String url;
        /**
         * True while the slot may be shown; a disposed slot is not.
         */
        public boolean available = true;
        public boolean loaded;
        public boolean disposed;
        public Texture texture;

        public RewardSlot(String id, String imagePath, String url) {
            this.id = id;
            this.imagePath = imagePath;
            this.url = url;
        }

        /**
         * Decodes the picture off the render thread. A missing picture leaves the slot unloaded.
         */
        public void load() {
            // A local file: imagePath is relative to the app's local storage.
            final FileHandle file = Gdx.files.local(imagePath);
            if (!file.exists()) {
                return;
            }
            // One thread per slot, named after its id, decodes the file so the render thread never
            // waits on disk or decoding.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // false means no mipmaps; prepare decodes the pixels here when the data is not
                    // prepared yet, so only the upload is left for the render thread.
                    TextureData data = TextureData.Factory.loadFromFile(file, false);
                    if (!data.isPrepared()) {
                        data.prepare();
                    }
                    // Textures have to be made on the render thread, which owns the GL context, so
                    // the decoded data is posted there.
                    Gdx.app.postRunnable(new ActionTask(5, RewardSlot.this, data));
                }
            }, "cross-promo-" + id).start();
        }

        /**
         * Frees the texture; the slot is not shown again and a late picture is not uploaded.
         */
        public void dispose() {
            // disposed is set before the texture is freed, and this class never clears either flag
            // again.
            disposed = true;
            available = false;
            if (texture != null) {
                texture.dispose();
                texture = null;
            }
        }
    }
}
