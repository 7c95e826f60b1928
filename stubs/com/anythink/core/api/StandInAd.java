// Stand-in for the Taku (TopOn) ad SDK, which no registry serves: not the SDK, a plain replacement that lets the app's ad code run.
package com.anythink.core.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * What the stand-in ad classes share: answers arrive on the main looper, one step apart, never inside the call;
 * an ad is a labelled coloured box.
 */
public final class StandInAd {
    public static final long STEP_MILLIS = 50;

    private StandInAd() {
    }

    /** Runs the steps on the main looper, the first one step from now, each next one step later. */
    public static void post(Runnable... steps) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (int i = 0; i < steps.length; i++) {
            handler.postDelayed(steps[i], STEP_MILLIS * (i + 1));
        }
    }

    /** Why a load of this placement fails, or null when it fills. */
    public static AdError loadError(String placementId) {
        if (!ATSDK.started) {
            return new AdError("2002", "SDK not started");
        }
        if (placementId == null || placementId.isEmpty()) {
            return new AdError("4001", "no placement id");
        }
        return null;
    }

    /** The ad: a box with its format and placement written on it; a click on it runs onClick. */
    public static TextView box(Context context, String format, String placementId, int color, Runnable onClick) {
        TextView box = new TextView(context);
        box.setText("广告 " + format + " " + placementId);
        box.setTextColor(Color.WHITE);
        box.setBackgroundColor(color);
        box.setGravity(Gravity.CENTER);
        box.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        box.setOnClickListener(v -> onClick.run());
        return box;
    }

    /** Takes the box out of the view that holds it. */
    public static void remove(View box) {
        if (box.getParent() instanceof ViewGroup) {
            ((ViewGroup) box.getParent()).removeView(box);
        }
    }
}
