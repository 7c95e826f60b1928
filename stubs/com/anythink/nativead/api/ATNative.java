// Stand-in for the Taku (TopOn) ad SDK, which no registry serves: not the SDK, a plain replacement that lets the app's ad code run.
package com.anythink.nativead.api;

import android.content.Context;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAd;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A native ad loader. A request fills the placement's cache after a step; the cache is per placement, so a new
 * loader for the same placement finds an ad an earlier one fetched. getNativeAd takes the cached ad out.
 */
public class ATNative {
    private static final Set<String> CACHED = new HashSet<>();

    private final Context context;
    private final String placementId;
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Extras are ignored in this stub, unlike the SDK, which passes them to the ad networks with
     * the request.
     */
    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void makeAdRequest() {
        StandInAd.post(() -> {
            AdError error = StandInAd.loadError(placementId);
            if (error != null) {
                listener.onNativeAdLoadFail(error);
            } else {
                CACHED.add(placementId);
                listener.onNativeAdLoaded();
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(CACHED.contains(placementId));
    }

    public NativeAd getNativeAd(ATShowConfig config) {
        return CACHED.remove(placementId) ? new NativeAd(context, placementId) : null;
    }

    /**
     * Does nothing here; the SDK records the scenario entry for its statistics.
     */
    public static void entryAdScenario(String placementId, String scenarioId) {
    }
}
