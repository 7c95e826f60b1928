// Stand-in for the Taku (TopOn) ad SDK, which no registry serves: not the SDK, a plain replacement that lets the app's ad code run.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAd;

/** An interstitial: fills after a step; shown, it covers the activity until it closes by itself. */
public class ATInterstitial {
    private final String placementId;
    private ATInterstitialExListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialExListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandInAd.post(() -> {
            AdError error = StandInAd.loadError(placementId);
            ready = error == null;
            if (error != null) {
                listener.onInterstitialAdLoadFail(error);
            } else {
                listener.onInterstitialAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, ATShowConfig config) {
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        View box = StandInAd.box(activity, "插屏", placementId, Color.rgb(0x3F, 0x51, 0xB5),
                () -> listener.onInterstitialAdClicked(info));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(box);
        // The box closes by itself four steps after show, with no user action, unlike the SDK's
        // interstitial, which stays until the user closes it.
        StandInAd.post(() -> listener.onInterstitialAdShow(info), () -> listener.onInterstitialAdVideoStart(info),
                () -> listener.onInterstitialAdVideoEnd(info), () -> {
                    StandInAd.remove(box);
                    listener.onInterstitialAdClose(info);
                });
    }

    /**
     * Empty here; the SDK records that the user reached this scenario.
     */
    public static void entryAdScenario(String placementId, String scenarioId) {
    }
}
