// Stand-in for the Taku (TopOn) ad SDK, which no registry serves: not the SDK, a plain replacement that lets the app's ad code run.
package com.anythink.splashad.api;

/**
 * Empty here; the SDK's one reports how the splash was dismissed.
 */
public class ATSplashAdExtraInfo {
}
