// Stand-in for the Taku (TopOn) ad SDK, which no registry serves: not the SDK, a plain replacement that lets the app's ad code run.
package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandInAd;

/**
 * One native ad, a template ad: rendered, it puts a box with a close button into the container; prepared, it
 * reports its impression and its clicks.
 */
public class NativeAd {
    private final Context context;
    private final ATAdInfo info;
    private final String placementId;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private View box;

    NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
        this.info = new ATAdInfo(placementId);
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    /**
     * Always true in this stub, so every ad is a template ad; the SDK answers false for
     * self-rendered ads.
     */
    public boolean isNativeExpress() {
        return true;
    }

    public void renderAdContainer(ATNativeAdView container, View selfRenderView) {
        FrameLayout frame = new FrameLayout(context);
        frame.addView(StandInAd.box(context, "信息流", placementId, Color.rgb(0x1E, 0x88, 0xE5),
                () -> eventListener.onAdClicked(container, info)));
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.rgb(0x42, 0x42, 0x42));
        close.setOnClickListener(v -> dislikeListener.onAdCloseButtonClick(container, info));
        frame.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        box = frame;
        container.addView(frame);
    }

    /**
     * prepareInfo is ignored here; the SDK uses it to bind a self-rendered ad's click and close
     * views.
     */
    public void prepare(ATNativeAdView container, ATNativePrepareInfo prepareInfo) {
        StandInAd.post(() -> {
            if (box != null && box.getParent() == container) {
                eventListener.onAdImpressed(container, info);
            }
        });
    }

    public void destory() {
        box = null;
    }
}
