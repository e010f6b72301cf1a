package app.ads.reward.stats;

import com.lorretec.core.CoreManager;

/**
 * Every id is fetched once, when the class is first initialized. Later changes in AdIdProvider are
 * not seen. An exception from getId makes this class unusable for the rest of the process.
 */
public class AdPlacementIds {
    public static final String splashId = AdIdProvider.getInstance().getId(CoreManager.LUCK_SPLASH);
    public static final String interstitialId = AdIdProvider.getInstance().getId(CoreManager.LUCK_INTERSTITIAL);
    public static final String fullVideoId = AdIdProvider.getInstance().getId(CoreManager.LUCK_FULLVIDEO);
    public static final String rewardVideoId = AdIdProvider.getInstance().getId(CoreManager.LUCK_REWARDVIDEO);
    public static final String nativeId = AdIdProvider.getInstance().getId(CoreManager.LUCK_NATIVE);
    public static final String nativeRenderId = AdIdProvider.getInstance().getId(CoreManager.LUCK_NATIVE_RENDER);
    public static final String defaultRewardVideoId = AdIdProvider.getInstance().getId(CoreManager.LUCK_DEFAULT_REWARDVIDEO);
    public static final String defaultInterstitialId = AdIdProvider.getInstance().getId(CoreManager.LUCK_DEFAULT_INTERSTITIAL);
    public static final String defaultNativeId = AdIdProvider.getInstance().getId(CoreManager.LUCK_DEFAULT_NATIVE);
    public static final String defaultFullVideoId = AdIdProvider.getInstance().getId(CoreManager.LUCK_DEFAULT_FULLVIDEO);
}
