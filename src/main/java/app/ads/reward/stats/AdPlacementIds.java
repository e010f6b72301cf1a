/*
 * Ten ad placement ID strings, each looked up once through the AdReporter singleton's getLuckId
 * with a CoreManager constant. All are static final, so the lookups run in declaration order
 * during class initialization, on the first access to any field. The values are never recomputed
 * after that.
 */
package app.ads.reward.stats;

import com.lorretec.core.CoreManager;

public class AdPlacementIds {
    /**
     * Reading any one of these fields makes all ten getLuckId calls run first, so a failure in any
     * lookup breaks access to every field.
     */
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
}
