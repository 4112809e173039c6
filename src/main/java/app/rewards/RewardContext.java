/*
 * A single mutable flag, shared by reference between the free coins button and its ad listener.
 */
package app.rewards;

/**
 * What the free coins button and its rewarded-ad listener share: whether the reward of the
 * current ad offer has been granted. The listener sets granted when the ad pays out, and the
 * button stays untouchable from then on.
 */
public final class RewardContext {
    public boolean granted;
}
