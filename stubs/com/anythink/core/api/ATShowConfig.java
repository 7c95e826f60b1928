// Stand-in for the Taku (TopOn) ad SDK, which no registry serves: not the SDK, a plain replacement that lets the app's ad code run.
package com.anythink.core.api;

/** The scenario an ad is shown under; the stand-in shows every scenario alike. */
public class ATShowConfig {
    public static class Builder {
        /**
         * The scenario id is dropped here; the SDK reports the show under it.
         */
        public Builder scenarioId(String scenarioId) {
            return this;
        }

        public Builder showCustomExt(String customExt) {
            return this;
        }

        public ATShowConfig build() {
            return new ATShowConfig();
        }
    }
}
