/*
 * Supplies the values used for configuration keys that have no remote value: a static defaults map
 * filled once in the static initializer, and a ConfigSource interface through which callers read
 * booleans and doubles. The static configSource field holds the active source, which
 * PlayerProfile.initFlags reads for its remote flags. DefaultConfigSource answers only from the
 * defaults map. Five LTV thresholds are kept in parallel arrays, where each index gives one
 * threshold's key, name, value in micros, currency and limit.
 */
package com.zentafen.three.game;

import app.gamecore.AdFrequency;
import app.match.resolve.GemGroup;
import logic.Hook;

import java.util.HashMap;

public final class RemoteDefaults 
{
    public static ConfigSource configSource;
    /**
     * Holds values of mixed types: Long, Float, String and the referenced constants. An empty
     * string reads as false or 0.
     */
    public static HashMap defaults; 
    public static final java.lang.String[] LTV_THRESHOLD_KEYS;
    public static final java.lang.String[] LTV_THRESHOLD_NAMES;
    public static final java.lang.String[] THRESHOLD_VALUE_KEYS;
    /**
     * These values are in micros, so 100000 is 0.1 of a unit.
     */
    public static final long[] THRESHOLD_VALUES_MICRO;
    public static final java.lang.String[] THRESHOLD_CURRENCY_KEYS;
    public static final java.lang.String[] THRESHOLD_CURRENCIES;
    public static final java.lang.String[] THRESHOLD_LIMIT_KEYS;
    public static final long[] THRESHOLD_LIMITS;
    
    static 
    {
        // The parallel arrays must keep the same length and order, because the loop below indexes
        // all of them by LTV_THRESHOLD_KEYS.length.
        LTV_THRESHOLD_KEYS = new String[]{"ltv_threshold1", "ltv_threshold2", "ltv_threshold3", "ltv_threshold4", "ltv_threshold5"};
        LTV_THRESHOLD_NAMES = new String[]{"ltv_threshold_10_by_3", "ltv_threshold_30_by_3", "ltv_threshold_50_by_3", "ltv_threshold_015_by_1", "ltv_threshold_5_by_1"};
        THRESHOLD_VALUE_KEYS = new String[]{"threshold1_value_micro", "threshold2_value_micro", "threshold3_value_micro", "threshold4_value_micro", "threshold5_value_micro"};
        THRESHOLD_VALUES_MICRO = new long[]{100000, 300000, 500000, 15000, 50000};
        THRESHOLD_CURRENCY_KEYS = new String[]{"threshold1_currency", "threshold2_currency", "threshold3_currency", "threshold4_currency", "threshold5_currency"};
        THRESHOLD_CURRENCIES = new String[]{"USD", "USD", "USD", "USD", "USD"};
        THRESHOLD_LIMIT_KEYS = new String[]{"threshold1_limit", "threshold2_limit", "threshold3_limit", "threshold4_limit", "threshold5_limit"};
        THRESHOLD_LIMITS = new long[]{3, 3, 3, 1, 1};
        defaults = new HashMap();
        defaults.put("level_version", "maps");
        defaults.put("level_update_max_level", 1000000L);
        defaults.put("one_time_event", "");
        defaults.put("rewarded_on_lose", "");
        defaults.put("adaptive_banner", "");
        defaults.put("native_ads", "");
        defaults.put("int_ads_max", "");
        defaults.put("replace_rewarded_and_ads_free", "");
        defaults.put("show_on_resume", "");
        defaults.put("unfix_banner_position", "");
        defaults.put("cancel_anr_exit", "");
        defaults.put("force_immersive", "");
        defaults.put("i18n_support", "");
        defaults.put("banner_ad_override", "");
        defaults.put("ad_on_every_restart", "");
        defaults.put("int_instead_of_rewarded", "");
        defaults.put("eda_on_restart", "");
        defaults.put("cross_promo_support", "");
        defaults.put("fountain_confetti_level_complete", "");
        defaults.put("match_3_explosion", "");
        defaults.put("game_speed_scale", 1.0F);
        defaults.put("weekly_contest", "");
        // These three values are read from other classes at the moment this class initializes.
        defaults.put("match_3_duration", GemGroup.matchDuration);
        defaults.put("swap_duration", Hook.swapDuration);
        defaults.put("swap_effect", "");
        defaults.put("allow_skip_finish_bonus", "");
        defaults.put("int_max_time", AdFrequency.intervalMillis);
        defaults.put("is_max_banner", "");
        defaults.put("is_max_rv_fs", "");
        defaults.put("test_van", "");
        
        // Copies the arrays into the map one index at a time; index 3 maps "ltv_threshold4" to
        // "ltv_threshold_015_by_1", "threshold4_value_micro" to 15000, the currency to "USD" and
        // the limit to 1.
        for (int i = 0; i < LTV_THRESHOLD_KEYS.length; i++) 
        {
            defaults.put(LTV_THRESHOLD_KEYS[i], LTV_THRESHOLD_NAMES[i]);
            defaults.put(THRESHOLD_VALUE_KEYS[i], THRESHOLD_VALUES_MICRO[i]);
            defaults.put(THRESHOLD_CURRENCY_KEYS[i], THRESHOLD_CURRENCIES[i]);
            defaults.put(THRESHOLD_LIMIT_KEYS[i], THRESHOLD_LIMITS[i]);
        }
    }
    
    public interface ConfigSource 
    {
        double getDouble(String s);
        
        boolean getBoolean(String s);
        
        void reset();

        // Takes up the latest remote values and records the time in "last.remote.config.fetch".
        void fetch();
    }

    public static final class DefaultConfigSource implements ConfigSource
    {
        @Override
        public double getDouble(String s)
        {
            // Defaults are stored as Long, Float or String: numbers convert, text is parsed, and a
            // missing key or empty text gives 0.
            Object value = defaults.get(s);
            // Example: the Float 1.0F gives 1.0, while text that is not a number makes parseDouble
            // throw NumberFormatException.
            return value instanceof Number ? ((Number) value).doubleValue() : value instanceof String && !((String) value).trim().isEmpty() ? Double.parseDouble(((String) value).trim()) : 0.0;
        }

        @Override
        public boolean getBoolean(String s)
        {
            // Only the text "true" (any case) is true; a missing key or empty text is false.
            Object value = defaults.get(s);
            // A Boolean value is returned as it is.
            return value instanceof Boolean ? (Boolean) value : value instanceof String && Boolean.parseBoolean(((String) value).trim());
        }

        @Override
        public void reset()
        {
        }

        // The defaults are always current, so a fetch only records its time.
        @Override
        public void fetch()
        {
            // Writes through GameMain's preferences and flushes at once.
            GameMain.getPreferences().putLong("last.remote.config.fetch", System.currentTimeMillis()).flush();
        }
    }
}
