/*
 * Holds the process-wide server config in a volatile static field. getAppConfig starts with a
 * default instance, and setAppConfig swaps in the parsed answer. Gson fills the fields by name
 * through the no-arg constructor, so keys the answer leaves out keep the initial values set here.
 * Ad slots are reached through getAdInfo with a selector over AndroidAdConfig. The word rules
 * implement the comment adapter's ReplaceRule interface.
 */
package com.lanlatra.repository.bean;

import com.lanlatra.basic.gson.CommentContentGsonTypeAdapter;
import java.util.List;
import kotlin.jvm.functions.Function1;

/**
 * The app's switches and ad slots, as the server's config answer gives them (GET /api/app/config). One
 * instance serves the whole process: the plain defaults until the answer arrives, then the answer.
 * A Java bean, so that Kotlin reads its getters both as calls and as properties.
 */
public class AppConfig {

    /**
     * volatile makes a swap by setAppConfig visible to reads on other threads. Callers that kept
     * the old instance go on seeing the old values.
     */
    private static volatile AppConfig appConfig = new AppConfig();

    /**
     * Defaults until the answer arrives: an empty platform, every switch false, an empty
     * AdConfigs, and null for the Android ad config and the word rules.
     */
    private String adPlatform = "";
    private boolean adEnabled;
    private boolean downloadNeedAd;
    private boolean detailAdEnabled;
    private boolean bookReviewEnabled;
    private AdConfigs adConfigs = new AdConfigs();
    private AndroidAdConfig androidAdConfig;
    private List<WordRule> wordRules;

    public static AppConfig getAppConfig() {
        return appConfig;
    }

    /** The answer of the config request takes the place of what was there. */
    public static void setAppConfig(AppConfig config) {
        // Replaces the whole object rather than merging. A field the new answer lacks therefore
        // falls back to its initial value, not to the previous answer's value.
        appConfig = config;
    }

    public String getAdPlatform() {
        return adPlatform;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public boolean isDownloadNeedAd() {
        return downloadNeedAd;
    }

    public boolean isDetailAdEnabled() {
        return detailAdEnabled;
    }

    public boolean isBookReviewEnabled() {
        return bookReviewEnabled;
    }

    public AdConfigs getAdConfigs() {
        return adConfigs;
    }

    /**
     * Returns null when the answer carries no wordRules key.
     */
    public List<WordRule> getWordRules() {
        return wordRules;
    }

    /** The slot that [selector] picks from the Android ad config, or null without one. */
    public AdInfo getAdInfo(Function1<? super AndroidAdConfig, ? extends AdInfo> selector) {
        // Returns null when there is no Android ad config. Otherwise it returns whatever the
        // selector picks, which is itself null for a slot the config leaves out. From Kotlin, for
        // example, getAdInfo { it.readPageAd }.
        return androidAdConfig == null ? null : selector.invoke(androidAdConfig);
    }

    public static class AdConfigs {
        /**
         * Both strings stay empty until the answer sets them.
         */
        private String csjAdAppid = "";
        private String csjAdAppKey = "";

        public String getCsjAdAppid() {
            return csjAdAppid;
        }

        public String getCsjAdAppKey() {
            return csjAdAppKey;
        }
    }

    /** One ad slot; a slot the config leaves out is null. */
    public static class AdInfo {
    }

    /**
     * Every slot getter returns null when the answer has no key for it, because the fields have no
     * initial value.
     */
    public static class AndroidAdConfig {
        private AdInfo bookShelfAd;
        private AdInfo readPageAd;
        private AdInfo readPage2Ad;
        private AdInfo readPageBottomAd;
        private AdInfo startFullScreenAd;
        private AdInfo backToFrontAd;
        private AdInfo bookDetailBannerAd;
        private AdInfo readInterceptAd;
        private AdInfo readingPageWatchingVideoUnlockSection;
        private AdInfo downLoadAd;
        private AdInfo readEndPageTopAd;
        private AdInfo readEndPageSawAd;
        private AdInfo listenToWatchAd;
        private AdInfo watchVideoFreeTime;
        private AdInfo homePageInterstitialAd;
        private AdInfo carouselMapAd;

        public AdInfo getBookShelfAd() {
            return bookShelfAd;
        }

        public AdInfo getReadPageAd() {
            return readPageAd;
        }

        public AdInfo getReadPage2Ad() {
            return readPage2Ad;
        }

        public AdInfo getReadPageBottomAd() {
            return readPageBottomAd;
        }

        public AdInfo getStartFullScreenAd() {
            return startFullScreenAd;
        }

        public AdInfo getBackToFrontAd() {
            return backToFrontAd;
        }

        public AdInfo getBookDetailBannerAd() {
            return bookDetailBannerAd;
        }

        public AdInfo getReadInterceptAd() {
            return readInterceptAd;
        }

        public AdInfo getReadingPageWatchingVideoUnlockSection() {
            return readingPageWatchingVideoUnlockSection;
        }

        public AdInfo getDownLoadAd() {
            return downLoadAd;
        }

        public AdInfo getReadEndPageTopAd() {
            return readEndPageTopAd;
        }

        public AdInfo getReadEndPageSawAd() {
            return readEndPageSawAd;
        }

        public AdInfo getListenToWatchAd() {
            return listenToWatchAd;
        }

        public AdInfo getWatchVideoFreeTime() {
            return watchVideoFreeTime;
        }

        public AdInfo getHomePageInterstitialAd() {
            return homePageInterstitialAd;
        }

        public AdInfo getCarouselMapAd() {
            return carouselMapAd;
        }
    }

    /** A word rule for comment texts: every pattern is replaced by the replacement. */
    public static class WordRule implements CommentContentGsonTypeAdapter.ReplaceRule {
        /**
         * A rule that the answer gives without these keys has an empty replacement and no
         * patterns.
         */
        private String replacement = "";
        private String[] patterns = new String[0];

        @Override
        public String replacement() {
            return replacement;
        }

        @Override
        public String[] patterns() {
            return patterns;
        }
    }
}
