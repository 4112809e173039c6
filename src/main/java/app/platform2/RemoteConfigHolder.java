/*
 * Answers typed config lookups from whatever the private preferences file holds, falling back key
 * by key to RemoteDefaults. Every lookup reads the store afresh, so values written there show at
 * once; reset empties it, and fetch only records a timestamp in the game's own preferences.
 */
package app.platform2;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.RemoteDefaults;

import java.util.Map;

/**
 * Remote config values as last fetched, kept in the app's shared preferences "remote_config"; a
 * key with no fetched value answers with its RemoteDefaults default. No remote config service is
 * connected in this build, so a fetch only takes up what is stored.
 */
public final class RemoteConfigHolder implements RemoteDefaults.ConfigSource {

    public final SharedPreferences store;

    public RemoteConfigHolder(Context context) {
        this.store = context.getSharedPreferences("remote_config", Context.MODE_PRIVATE);
    }

    /**
     * Stored text parsed as a number; a default that is a number as it is, a default text parsed,
     * and 0 for an empty or missing one.
     */
    @Override
    public double getDouble(String key) {
        Object value = value(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        // " 1.5 " gives 1.5, while "abc" gives 0.0 rather than throwing.
        if (value instanceof String && !((String) value).trim().isEmpty()) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0.0;
            }
        }
        return 0.0;
    }

    /**
     * "true" (any case), or a non-zero number, is true; anything else, an empty or missing value
     * included, is false.
     */
    @Override
    public boolean getBoolean(String key) {
        Object value = value(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // 0.5 counts as true; 0 and 0.0 as false.
            return ((Number) value).doubleValue() != 0.0;
        }
        // Boolean.parseBoolean accepts only "true" in any case, so "TRUE" is true but "yes" or "1"
        // as text is false.
        return value instanceof String && Boolean.parseBoolean(((String) value).trim());
    }

    /**
     * Forgets every fetched value, so all keys answer with their defaults.
     */
    @Override
    public void reset() {
        // apply writes to disk in the background, but later getAll calls already see the cleared
        // map.
        store.edit().clear().apply();
    }

    /**
     * Records the fetch time in "last.remote.config.fetch", which the launcher checks to fetch at
     * most hourly.
     */
    public void fetch() {
        // flush is what writes the timestamp out; without it the value stays in memory only.
        GameMain.getPreferences().putLong("last.remote.config.fetch", System.currentTimeMillis()).flush();
    }

    private Object value(String key) {
        // Stored values win; a key found in neither place yields null, which the getters turn into
        // 0.0 or false.
        Map<String, ?> fetched = store.getAll();
        Object value = fetched.get(key);
        return value != null ? value : RemoteDefaults.defaults.get(key);
    }
}
