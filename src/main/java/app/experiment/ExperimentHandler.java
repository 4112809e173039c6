/*
 * Keeps one A/B experiment per user. The constructor registers the experiments, loads or creates a
 * persistent random bucket in [0, 1), selects the experiment whose range holds it and restores any
 * assignment saved as JSON, then calls refresh. refresh keeps a valid saved assignment or assigns
 * the selected experiment once it is eligible. overrideValue lets the assigned experiment replace
 * values for keys it handles, and assign persists and reports each change.
 */
package app.experiment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.Analytics;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.PlayerProfile;
import com.teskin.vanEvents.VANSystem;

import analytics.AnalyticsEvent;

public final class ExperimentHandler {
    public static ExperimentHandler instance;

    /**
     * Keys must match each experiment's getName, since a restored assignment is looked up by its
     * stored name.
     */
    public ArrayMap<String, Experiment> experiments = new ArrayMap<>(false, 12, String.class, Experiment.class);
    public Experiment selected = null;
    public Assignment assignment = null;

    public ExperimentHandler() {
        experimentName = null;
        experiments.put("1.4.7_multi_throne", new ExperimentVariant(2));
        experiments.put("1.4.7_window_slide", new ExperimentVariant(1));
        experiments.put("1.4.7_win_coins", new ExperimentVariant(0));

        PlayerProfile profile = GameMain.getProfile();

        // A negative value means the bucket is not loaded yet; it is generated once, stored under
        // user.random.pos and reused on later launches.
        if (profile.cooldown < 0) {
            if (profile.prefs.getFloat("user.random.pos", -1) < 0) {
                profile.cooldown = MathUtils.random();
                profile.prefs.putFloat("user.random.pos", profile.cooldown).flush();
            } else {
                profile.cooldown = profile.prefs.getFloat("user.random.pos");
            }
        }

        int i = 0;

        userBucket = profile.cooldown;

        // The first half-open range holding the bucket wins; the ranges 0–0.5, 0.5–0.75 and 0.75–1
        // do not overlap, so a bucket of 0.6 selects window_slide.
        while (i < experiments.size) {
            Experiment exp = experiments.getValueAt(i);

            if (userBucket >= exp.getRangeStart() &&
                    userBucket < exp.getRangeStart() + exp.getRangeSize()) {
                selected = exp;
                break;
            }

            ++i;
        }

        String asJson = GameMain.getProfile().prefs.getString("user.exp", null);
        Gdx.app.log(TAG, "user bucket: " + userBucket);

        // A missing or unparsable saved assignment leaves assignment null, so refresh may assign
        // afresh.
        if (asJson != null) {
            try {
                Json json = new Json();
                assignment = json.fromJson(Assignment.class, asJson);
            } catch (Exception ignored) {
                assignment = null;
            }
        }

        refresh();
    }

    public static ExperimentHandler getInstance() {
        if (instance == null) {
            synchronized (ExperimentHandler.class) {
                if (instance == null) {
                    instance = new ExperimentHandler();
                }
            }
        }
        return instance;
    }

    private static final String TAG = ExperimentHandler.class.getSimpleName();
    public float userBucket;
    /**
     * Experiment name plus variant label, e.g. 1.4.7_win_coins_reduced for variant 1; refresh
     * rebuilds it when it is null after a restore.
     */
    public String experimentName = null;

    /**
     * Refreshes first so a newly eligible experiment is assigned before the lookup. The override
     * replaces the value only when it is non-null or the input was null, so a null override never
     * erases an existing value.
     */
    public final Object overrideValue(Object value, String name) {
        refresh();

        if (assignment != null) {
            Experiment assigned = experiments.get(assignment.experimentName);

            if (assigned != null && assigned.handlesKey(name)) {
                if (assigned.overrideValue(assignment.variant, value, name) != null || value == null) {
                    value = assigned.overrideValue(assignment.variant, value, name);
                }
            }
        }

        return value;
    }

    /**
     * Stored form of the assignment; write and read must use the same keys, since the saved string
     * is read back on the next launch.
     */
    public static final class Assignment implements Json.Serializable {
        public String experimentName;
        public long startTime;
        public float ltvStart;
        public int variant;

        @Override
        public final void write(Json json) {
            json.writeValue("experiment_name", experimentName, String.class);
            json.writeValue("starting_time", startTime, long.class);
            json.writeValue("ltv_exp_start", ltvStart, float.class);
            json.writeValue("user_variant", variant, int.class);
        }

        @Override
        public final void read(Json json, JsonValue jsonData) {
            experimentName = json.readValue("experiment_name", String.class, jsonData);
            startTime = json.readValue("starting_time", long.class, jsonData);
            ltvStart = json.readValue("ltv_exp_start", float.class, jsonData);
            variant = json.readValue("user_variant", int.class, jsonData);
        }
    }

    /**
     * Null ends the current experiment: an exit event is sent only if one was assigned, then
     * memory and stored state are cleared. Otherwise a new assignment records the start time,
     * current LTV and a variant picked from the bucket, then is saved and reported.
     */
    public final void assign(Experiment exp) {
        if (exp == null) {
            if (assignment != null) {
                AnalyticsEvent evt = AnalyticsEvent.create();
                evt.put("ab_test_uuid", assignment.experimentName);
                evt.put("cohort_uuid",  GameMain.getProfile().prefs.getString("curr.exp.var.name" , null) == null ?
                        "name_not_set" : GameMain.getProfile().prefs.getString("curr.exp.var.name" , null));
                evt.put("version_uuid", "" + assignment.variant);
                VANSystem.getInstance().trackEvent("ab_test_exit", evt);
            }

            assignment = null;
            experimentName = null;
            GameMain.getProfile().setUserExp(null);
            GameMain.getProfile().setCurrExpVarName(null);
            Analytics.backend.logStringArrays(
                    new String[] {"experiment_name", "none"},
                    new String[] {"experiment_variant", "none"});
            return;
        }

        assignment = new Assignment();
        assignment.experimentName = exp.getName();
        assignment.startTime = System.currentTimeMillis();
        assignment.ltvStart = (float) GameMain.getProfile().getUserLtvUsd();
        assignment.variant = exp.pickVariant(userBucket);
        experimentName = exp.getName() + "_" + exp.getVariantLabel(assignment.variant);

        Gdx.app.debug(TAG, "set exp: " + assignment.experimentName + " ,var: " +
                assignment.variant);

        {
            AnalyticsEvent evt = AnalyticsEvent.create();
            evt.put("ab_test_uuid", assignment.experimentName);
            evt.put("cohort_uuid",  exp.getVariantLabel(assignment.variant));
            evt.put("version_uuid", "" + assignment.variant);
            VANSystem.getInstance().trackEvent("ab_test_assignment", evt);
        }

        // Saving this JSON lets the constructor restore the same assignment on the next launch.
        Json json = new Json();
        String asJson = json.toJson(assignment, Assignment.class);
        GameMain.getProfile().setUserExp(asJson);
        Analytics.backend.logStringArrays(
                new String[] {"experiment_name", assignment.experimentName},
                new String[] {"experiment_variant", String.valueOf(assignment.variant)});
        GameMain.instance.trackEvent("start_" + assignment.experimentName, null);
    }

    public final synchronized void refresh() {
        if (assignment != null) {
            Experiment assigned = experiments.get(assignment.experimentName);

            if (assigned != null) {
                assigned.onActivate();

                if (experimentName == null)
                    experimentName = assigned.getName() + "_" + assigned.getVariantLabel(assignment.variant);

            } else {
                // The stored name matches no registered experiment, so the assignment is dropped;
                // the block below can then assign the selected experiment in the same call.
                assign(null);
            }
        }

        if (assignment == null && selected != null && assignment == null) {
            selected.onActivate();

            // Eligibility is rechecked on every refresh, so a user can be assigned later once it
            // turns true.
            if (selected.isEligible()) {
                assign(selected);
            }
        }
    }
}
