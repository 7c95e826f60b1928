// Stand-in for the Taku (TopOn) ad SDK, which no registry serves: not the SDK, a plain replacement that lets the app's ad code run.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

/** Init and start: loads fail until the SDK is started with an app id. */
public class ATSDK {
    private static String appId;
    static boolean started;

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
    }

    public static void start() {
        started = appId != null;
    }

    public static void integrationChecking(Context context) {
        Log.i("ATSDK", "integration checking: app id " + appId + ", stand-in SDK");
    }

    /**
     * Does nothing here; in the SDK it turns on the SDK's debug logging.
     */
    public static void setNetworkLogDebug(boolean debug) {
    }
}
