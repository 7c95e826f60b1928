// Stand-in for the Taku (TopOn) ad SDK, which no registry serves: not the SDK, a plain replacement that lets the app's ad code run.
package com.anythink.core.api;

/** The ad an event is about. */
public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + "}";
    }
}
