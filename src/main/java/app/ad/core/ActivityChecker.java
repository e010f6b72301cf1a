/*
 * Defines string keys naming ad formats: splash, interstitial, rewarded video, feed, banner,
 * full-screen video, template and self-rendered. The class holds only these constants and has no
 * methods or state.
 */
package app.ad.core;

public class ActivityChecker {
    /**
     * 开屏广告
     */
    public static final String SPLASH = "Splash";
    /**
     * 插屏广告
     */
    public static final String INTERSTITIAL = "Interstitial";
    /**
     * 激励视频广告
     */
    public static final String REWARD_VIDEO = "RewardVideo";
    /**
     * 信息流广告
     */
    public static final String FEED = "Feed";
    /**
     * 横幅广告
     */
    public static final String BANNER = "Banner";
    /**
     * 全屏视频广告
     */
    public static final String FULL_VIDEO = "FullVideo";
    /**
     * 模版广告
     */
    public static final String EXPRESS_FULL_VIDEO_FEED = "ExpressFullVideoFeed";
    /**
     * 自渲染广告
     */
    public static final String NATIVE = "Native";
}
