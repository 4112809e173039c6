/*
 * Implements three experiments in one class, chosen by the constructor argument: 0 for win coins,
 * 1 for window slide and any other value for multi throne. Every method switches on that code to
 * return the experiment's name, bucket range, eligibility rule, handled keys, variant labels and
 * value overrides.
 */
package app.experiment;

import com.zentafen.three.game.GameMain;

public final class ExperimentVariant implements Experiment {
    public final int variant;

    public ExperimentVariant(int target) {
        variant = target;
    }

    @Override
    public final int getVariantCount() {
        // Win coins has three variants (normal, reduced, canceled); the other two experiments have
        // two.
        switch (variant) {
            case 0:
                return 3;
            case 1:
            default:
                return 2;
        }
    }

    @Override
    public final boolean handlesKey(String key) {
        switch (variant) {
            case 0:  return  (key.equals("no_win_coins") ||
                              key.equals("reduce_win_coins"));
            case 1:  return  key.equals("window_slide_is_active");
            default: return  key.equals("multi_throne_experiment_is_active");
        }
    }

    @Override
    public final boolean isEligible() {
        // Win coins is open only to new players, and multi throne only after the
        // NewYearHolidayRace end flag is set.
        switch (variant) {
            case 0 : return  GameMain.getProfile().isNewPlayer();
            case 1 : return  true;
            default: return  GameMain.getPreferences().getBoolean("NewYearHolidayRace_IS_ENDED_KEY", false);
        }
    }

    @Override
    public void onActivate() {
        //do nothing
    }

    /**
     * For win coins, variant 0 keeps the value, variant 1 sets true only for reduce_win_coins and
     * variant 2 only for no_win_coins; e.g. variant 2 with key reduce_win_coins gives false. The
     * other experiments map variant 0 to false and any other variant to true. A null key makes
     * equals throw, which is caught and yields null.
     */
    @Override
    public final Object overrideValue(int assignedVariant, Object value, String key) {
        switch (variant) {
            case 0: {
                try {
                    if (assignedVariant != 0) {
                        if (assignedVariant == 1) {
                            value = key.equals("reduce_win_coins");
                        } else if (assignedVariant == 2) {
                            value = key.equals("no_win_coins");
                        }
                    }
                } catch (Exception ignored) {
                    value  = null;
                }
                return value;
            }
            case 1: {
                try {
                    if (key.equals("window_slide_is_active")) {
                        value = assignedVariant == 0 ? false : true;
                    }
                } catch (Exception ignored) {
                    value  = null;
                }
                return value;
            }
            default: {
                try {
                    if (key.equals("multi_throne_experiment_is_active")) {
                        value = assignedVariant == 0 ? false : true;
                    }
                } catch (Exception ignored) {
                    value  = null;
                }
                return value;
            }
        }
    }

    @Override
    public String getName() {
        switch (variant) {
            case 0:
                return "1.4.7_win_coins";
            case 1:
                return "1.4.7_window_slide";
            default:
                return "1.4.7_multi_throne";
        }
    }

    @Override
    public String getVariantLabel(int var) {
        switch (variant) {
            case 0: {
                switch (var) {
                    case 1: return "reduced";
                    case 2: return "canceled";
                    default: return "normal";
                }
            }
            default: return  var == 0 ? "disabled" : "enabled";
        }
    }

    /**
     * Start and size together split [0, 1): multi throne 0–0.5, window slide 0.5–0.75, win coins
     * 0.75–1.
     */
    @Override
    public final float getRangeStart() {
        switch (variant) {
            case 0: return 0.75f;
            case 1: return 0.5f;
            default: return 0.0f;
        }
    }

    @Override
    public final float getRangeSize() {
        switch (variant) {
            case 0:
            case 1:
                return 0.25f;
            default: return 0.5f;
        }
    }
}
