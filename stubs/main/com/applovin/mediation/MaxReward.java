// Stand-in for AppLovin MAX's MaxReward (the SDK is an AAR, not served as a jar): the reward
// handed to onUserRewarded; no caller reads its label or amount.
package com.applovin.mediation;

/**
 * Empty here; MAX's MaxReward has getLabel and getAmount.
 */
public interface MaxReward {
}
