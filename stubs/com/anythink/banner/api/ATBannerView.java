// Stand-in for the Taku (TopOn) ad SDK, which no registry serves: not the SDK, a plain replacement that lets the app's ad code run.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAd;
import java.util.Map;

/** A banner view: each load fills it with a new box after a step, then reports it shown. */
public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerExListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Ignored here; the SDK passes these extras, such as the banner's size, on to the ad networks.
     */
    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ATAdInfo info = new ATAdInfo(placementId);
        StandInAd.post(() -> {
            AdError error = StandInAd.loadError(placementId);
            if (error != null) {
                listener.onBannerFailed(error);
                return;
            }
            removeAllViews();
            addView(StandInAd.box(getContext(), "横幅", placementId, Color.rgb(0x6A, 0x1B, 0x9A),
                    () -> listener.onBannerClicked(info)));
            listener.onBannerLoaded();
            listener.onBannerShow(info);
        });
    }
}
