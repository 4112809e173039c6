package app.experiment;

/**
 * The weekly contest experiment: users of the bucket range [0.25, 0.5) take part, half of them
 * (from 0.375) with the weekly star contest on (IS_WEEKLY_CONTEST_ACTIVE), the others with it off.
 */
public final class WeeklyContestExperiment implements Experiment {

    @Override
    public String getName() {
        return "weekly_contest";
    }

    @Override
    public float getRangeSize() {
        return 0.25f;
    }

    @Override
    public float getRangeStart() {
        return 0.25f;
    }

    @Override
    public int getVariantCount() {
        return 2;
    }

    @Override
    public boolean handlesKey(String key) {
        return key.equals("IS_WEEKLY_CONTEST_ACTIVE");
    }

    @Override
    public boolean isEligible() {
        return true;
    }

    @Override
    public void onActivate() {
    }

    @Override
    public String getVariantLabel(int var) {
        return var == 0 ? "disabled" : "enabled";
    }

    @Override
    public Object overrideValue(int assignedVariant, Object value, String key) {
        return assignedVariant != 0;
    }
}
