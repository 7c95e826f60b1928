// Stand-in for the Taku (TopOn) ad SDK, which no registry serves: not the SDK, a plain replacement that lets the app's ad code run.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAd;
import java.util.Map;

/** A rewarded video: fills after a step; shown, it covers the activity, plays to the end, rewards and closes. */
public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoExListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoExListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored in this stub, unlike the SDK, which sends these extras with the load.
     */
    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void load() {
        StandInAd.post(() -> {
            AdError error = StandInAd.loadError(placementId);
            ready = error == null;
            if (error != null) {
                listener.onRewardedVideoAdFailed(error);
            } else {
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, ATShowConfig config) {
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        View box = StandInAd.box(activity, "激励视频", placementId, Color.rgb(0xE6, 0x51, 0x00),
                () -> listener.onRewardedVideoAdPlayClicked(info));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(box);
        StandInAd.post(() -> listener.onRewardedVideoAdPlayStart(info), () -> listener.onRewardedVideoAdPlayEnd(info),
                () -> listener.onReward(info), () -> {
                    StandInAd.remove(box);
                    listener.onRewardedVideoAdClosed(info);
                });
    }

    /**
     * Does nothing here; the SDK records the scenario entry for its statistics.
     */
    public static void entryAdScenario(String placementId, String scenarioId) {
    }
}
