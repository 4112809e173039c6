// Stand-in for AppLovin MAX's MaxError (the SDK is an AAR, not served as a jar). The stand-in ads
// never fail, so none is ever created; listeners still name the type.
package com.applovin.mediation;

/**
 * Only getMessage here; MAX's MaxError also has getCode.
 */
public interface MaxError {
  String getMessage();
}
