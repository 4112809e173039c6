// Stand-in for AppLovin SDK's AppLovinSdkConfiguration (the SDK is an AAR, not served as a jar):
// the configuration handed to SdkInitializationListener; no caller reads any of it.
package com.applovin.sdk;

/**
 * Empty here; MAX's AppLovinSdkConfiguration has getters such as getCountryCode.
 */
public interface AppLovinSdkConfiguration {
}
