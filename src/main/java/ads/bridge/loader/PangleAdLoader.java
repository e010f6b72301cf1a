/*
 * Implements TTAdNative as a forwarding layer over another TTAdNative. Each load method reads the
 * slot's code id and calls q0.c with that id and one of the type constants below. It then passes
 * the same AdSlot to the matching delegate method, with the caller's listener replaced by a
 * wrapper built from the listener, the code id and that type. The delegate therefore never
 * receives the caller's listener directly, and no state is kept beyond the delegate.
 */
package ads.bridge.loader;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.vivo.mobilead.util.q0;

import ads.bridge.core.sdk.loader.delegate.listener.AdData;
import ads.bridge.core.sdk.loader.delegate.listener.ActivityChecker;
import ads.bridge.core.sdk.loader.delegate.listener.AdReportManager;
import ads.bridge.core.sdk.loader.delegate.listener.AdViewListener;
import ads.bridge.core.sdk.loader.delegate.listener.CsjSplashAdWrapper;
import ads.bridge.core.sdk.loader.delegate.listener.IndexEntry;
import ads.bridge.core.sdk.loader.delegate.listener.NativeExpressAdWrapper;
import ads.bridge.core.sdk.loader.delegate.listener.ScreenUtils;

public class PangleAdLoader implements TTAdNative {
    /**
     * Every load call goes to this instance; it is set once in the constructor and never replaced.
     */
    public final TTAdNative delegate;

    /**
     * These type codes go both to q0.c and to the listener wrappers; each load method uses one
     * fixed value, and all three splash overloads share 7.
     */
    public static final int AD_TYPE_FEED = 1;
    public static final int AD_TYPE_STREAM = 2;
    public static final int AD_TYPE_DRAW_FEED = 3;
    public static final int AD_TYPE_NATIVE = 4;
    public static final int AD_TYPE_RESERVED_5 = 5;
    public static final int AD_TYPE_RESERVED_6 = 6;
    public static final int AD_TYPE_SPLASH = 7;
    public static final int AD_TYPE_REWARD_VIDEO = 8;
    public static final int AD_TYPE_FULL_SCREEN_VIDEO = 9;
    public static final int AD_TYPE_NATIVE_EXPRESS = 10;
    public static final int AD_TYPE_EXPRESS_DRAW_FEED = 11;
    public static final int AD_TYPE_BANNER_EXPRESS = 12;
    public static final int AD_TYPE_INTERACTION_EXPRESS = 13;

    /**
     * The delegate is not checked here; a null one fails with a NullPointerException on the first
     * load call, after q0.c has already run.
     */
    public PangleAdLoader(TTAdNative delegate) {
        this.delegate = delegate;
    }

    @Override
    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        // q0.c runs before the delegate is asked to load, so it is called even if that load then
        // throws; a null adSlot fails here before either call.
        q0.c(adSlot.getCodeId(), AD_TYPE_BANNER_EXPRESS);
        delegate.loadBannerExpressAd(adSlot, new NativeExpressAdWrapper(listener, adSlot.getCodeId(), AD_TYPE_BANNER_EXPRESS));
    }

    @Override
    public void loadDrawFeedAd(AdSlot adSlot, DrawFeedAdListener listener) {
        q0.c(adSlot.getCodeId(), AD_TYPE_DRAW_FEED);
        // Draw feed requests are wrapped by ActivityChecker, while the express draw feed load uses
        // NativeExpressAdWrapper with type 11.
        delegate.loadDrawFeedAd(adSlot, new ActivityChecker(listener, adSlot.getCodeId(), AD_TYPE_DRAW_FEED));
    }

    @Override
    public void loadExpressDrawFeedAd(AdSlot adSlot, NativeExpressAdListener listener) {
        q0.c(adSlot.getCodeId(), AD_TYPE_EXPRESS_DRAW_FEED);
        delegate.loadExpressDrawFeedAd(adSlot, new NativeExpressAdWrapper(listener, adSlot.getCodeId(), AD_TYPE_EXPRESS_DRAW_FEED));
    }

    @Override
    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        q0.c(adSlot.getCodeId(), AD_TYPE_FEED);
        // Feed and stream loads share the ScreenUtils wrapper and differ only in the type passed:
        // 1 here and 2 in loadStream.
        delegate.loadFeedAd(adSlot, new ScreenUtils(listener, adSlot.getCodeId(), AD_TYPE_FEED));
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        q0.c(adSlot.getCodeId(), AD_TYPE_FULL_SCREEN_VIDEO);
        delegate.loadFullScreenVideoAd(adSlot, new AdViewListener(listener, adSlot.getCodeId(), AD_TYPE_FULL_SCREEN_VIDEO));
    }

    @Override
    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        q0.c(adSlot.getCodeId(), AD_TYPE_INTERACTION_EXPRESS);
        // NativeExpressAdWrapper serves all four NativeExpressAdListener loaders, told apart by
        // type: 12 banner, 11 express draw feed, 13 interaction, 10 native express.
        delegate.loadInteractionExpressAd(adSlot, new NativeExpressAdWrapper(listener, adSlot.getCodeId(), AD_TYPE_INTERACTION_EXPRESS));
    }

    @Override
    public void loadNativeAd(AdSlot adSlot, NativeAdListener listener) {
        q0.c(adSlot.getCodeId(), AD_TYPE_NATIVE);
        delegate.loadNativeAd(adSlot, new AdReportManager(listener, adSlot.getCodeId(), AD_TYPE_NATIVE));
    }

    @Override
    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        q0.c(adSlot.getCodeId(), AD_TYPE_NATIVE_EXPRESS);
        delegate.loadNativeExpressAd(adSlot, new NativeExpressAdWrapper(listener, adSlot.getCodeId(), AD_TYPE_NATIVE_EXPRESS));
    }

    @Override
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        q0.c(adSlot.getCodeId(), AD_TYPE_REWARD_VIDEO);
        delegate.loadRewardVideoAd(adSlot, new AdData(listener, adSlot.getCodeId(), AD_TYPE_REWARD_VIDEO));
    }

    @Override
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int supportDefUrlLink) {
        q0.c(adSlot.getCodeId(), AD_TYPE_SPLASH);
        // supportDefUrlLink is passed through unchanged; only the listener is wrapped.
        delegate.loadSplashAd(adSlot, new IndexEntry(listener, adSlot.getCodeId(), AD_TYPE_SPLASH), supportDefUrlLink);
    }

    @Override
    public void loadStream(AdSlot adSlot, FeedAdListener listener) {
        q0.c(adSlot.getCodeId(), AD_TYPE_STREAM);
        delegate.loadStream(adSlot, new ScreenUtils(listener, adSlot.getCodeId(), AD_TYPE_STREAM));
    }

    @Override
    public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int supportDefUrlLink) {
        q0.c(adSlot.getCodeId(), AD_TYPE_SPLASH);
        // This CSJSplashAdListener overload reports the same type 7 as the SplashAdListener
        // overloads but wraps with CsjSplashAdWrapper instead of IndexEntry.
        delegate.loadSplashAd(adSlot, new CsjSplashAdWrapper(listener, adSlot.getCodeId(), AD_TYPE_SPLASH), supportDefUrlLink);
    }

    @Override
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener) {
        q0.c(adSlot.getCodeId(), AD_TYPE_SPLASH);
        // Forwards to the delegate's two-argument overload, so no supportDefUrlLink value is
        // supplied.
        delegate.loadSplashAd(adSlot, new IndexEntry(listener, adSlot.getCodeId(), AD_TYPE_SPLASH));
    }
}
