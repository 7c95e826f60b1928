// Stand-in for the Taku (TopOn) ad SDK, which no registry serves: not the SDK, a plain replacement that lets the app's ad code run.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAd;

/** A splash: fills after a step (well within the fetch timeout); shown in the container, it is dismissed after its show. */
public class ATSplashAd {
    private final String placementId;
    private final ATSplashExListener listener;
    private boolean ready;

    /**
     * fetchAdTimeout is ignored in this stub, so onAdLoadTimeout is never called and onAdLoaded
     * always gets false; the SDK times the load out with it.
     */
    public ATSplashAd(Context context, String placementId, ATSplashExListener listener, int fetchAdTimeout) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        StandInAd.post(() -> {
            AdError error = StandInAd.loadError(placementId);
            ready = error == null;
            if (error != null) {
                listener.onNoAdError(error);
            } else {
                listener.onAdLoaded(false);
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, ViewGroup container) {
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        container.addView(StandInAd.box(activity, "开屏", placementId, Color.rgb(0x00, 0x79, 0x6B),
                () -> listener.onAdClick(info)));
        StandInAd.post(() -> listener.onAdShow(info), () -> listener.onAdDismiss(info, new ATSplashAdExtraInfo()));
    }
}
