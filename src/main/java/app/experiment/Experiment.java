/*
 * Contract for an A/B experiment: its name, bucket range, variant count and labels, eligibility,
 * handled keys and value overrides for an assigned variant.
 */
package app.experiment;

public interface Experiment {
    String getName();
    float getRangeSize();
    float getRangeStart();
    int getVariantCount();
    boolean handlesKey(String key);
    boolean isEligible();
    default int pickVariant(float userBucket) {
        return com.applovin.mediation.adapters.a_2.a(this, userBucket);
    }
    void onActivate();
    public String getVariantLabel(int var);
    Object overrideValue(int assignedVariant, Object value, String key);
}
