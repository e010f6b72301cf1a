package app.ads.reward.stats;

import com.lorretec.core.CoreManager;

/**
 * Every id is fetched once, when the class is first initialized. Later changes in AdIdProvider are
 * not seen. An exception from getId makes this class unusable for the rest of the process.
 */
public class AdPlacementIds {
    public static final String splashId = AdReporter.getInstance().getLuckId(CoreManager.LUCK_SPLASH);
    public static final String interstitialId = AdReporter.getInstance().getLuckId(CoreManager.LUCK_INTERSTITIAL);
    public static final String fullVideoId = AdReporter.getInstance().getLuckId(CoreManager.LUCK_FULLVIDEO);
    public static final String rewardVideoId = AdReporter.getInstance().getLuckId(CoreManager.LUCK_REWARDVIDEO);
    public static final String nativeId = AdReporter.getInstance().getLuckId(CoreManager.LUCK_NATIVE);
    public static final String nativeRenderId = AdReporter.getInstance().getLuckId(CoreManager.LUCK_NATIVE_RENDER);
    public static final String defaultRewardVideoId = AdReporter.getInstance().getLuckId(CoreManager.LUCK_DEFAULT_REWARDVIDEO);
    public static final String defaultInterstitialId = AdReporter.getInstance().getLuckId(CoreManager.LUCK_DEFAULT_INTERSTITIAL);
    public static final String defaultNativeId = AdReporter.getInstance().getLuckId(CoreManager.LUCK_DEFAULT_NATIVE);
    public static final String defaultFullVideoId = AdReporter.getInstance().getLuckId(CoreManager.LUCK_DEFAULT_FULLVIDEO);

    // The names the loaders read these ids by.
    public static final String SPLASH_ID = splashId, SIG_SPLASH = splashId, REQUEST_COUNT = splashId;
    public static final String INTERSTITIAL_ID = interstitialId, INTERSTITIAL_1 = interstitialId;
    public static final String INTERSTITIAL_ID_2 = fullVideoId, INTERSTITIAL_2 = fullVideoId, fullId = fullVideoId;
    public static final String INTERSTITIAL_DEFAULT_ID = defaultInterstitialId, INTERSTITIAL_BID = defaultInterstitialId;
    public static final String INTERSTITIAL_DEFAULT_ID_2 = defaultFullVideoId, REWARD_BID = defaultFullVideoId;
    public static final String REWARD_ID = rewardVideoId, REWARD = rewardVideoId, rewardId = rewardVideoId;
    public static final String REWARD_DEFAULT_ID = defaultRewardVideoId, SPLASH_BID = defaultRewardVideoId;
    public static final String NATIVE_ID = nativeId, NATIVE_FALLBACK = nativeId;
    public static final String NATIVE_DEFAULT_ID = defaultNativeId, NATIVE_AUTO = defaultNativeId;
    public static final String NATIVE = nativeRenderId, PLACEMENT_ID = nativeRenderId;
    // The four slots of the mixed (best eCPM) ad.
    public static final String SHOW = interstitialId, EXPOSE = fullVideoId, RENDER = rewardVideoId, SOURCE = nativeId;
}
