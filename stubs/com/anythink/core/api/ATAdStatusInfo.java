// Stand-in for the Taku (TopOn) ad SDK, which no registry serves: not the SDK, a plain replacement that lets the app's ad code run.
package com.anythink.core.api;

public class ATAdStatusInfo {
    private final boolean ready;

    public ATAdStatusInfo(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
