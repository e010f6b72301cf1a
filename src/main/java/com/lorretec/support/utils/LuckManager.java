/*
 * Starts the ad SDKs and loads, preloads and reports ad placements. It picks one of two stacks
 * through AdReporter.getAppLuckSource(): the value 7 selects the WindMillAd stack
 * (WindmillAdLoader, WindmillPreloader, ObjectRegistry), and any other value selects the ATSDK
 * stack. Callers run initLuckSDK first and then ask loadByScene for a numbered position, which
 * finds the CoreEntry for that position and passes it to load, loadReward or loadSplash. Those
 * loaders send their result back only through the LuckSceneCallBack, and most ATSDK load failures
 * are also sent to AdReporter through reportStatus. preFirstSplash and preLoad fill the ad caches
 * without a callback, and initVivoSdk starts the vivo SDK separately, guarded by the vInit flag.
 */
package com.lorretec.support.utils;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.view.ViewGroup;

import com.lorretec.core.CoreManager;
import com.lorretec.core.entry.CoreEntry;
import com.lorretec.support.R;
import com.lorretec.support.callback.LuckSceneCallBack;
import com.lorretec.support.callback.VivoInitCallback;
import com.lorretec.utilcode.CoreMmkvUtils;
import com.lorretec.utilcode.CoreStringUtils;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.network.baidu.BaiduATCustomController;
import com.anythink.network.baidu.BaiduATInitManager;
import com.anythink.network.ks.KSATCustomController;
import com.anythink.network.ks.KSATInitManager;
import com.anythink.network.sigmob.SigmobATInitManager;
import com.anythink.network.toutiao.TTATInitManager;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.beizi.fusion.BeiZis;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.kwad.sdk.api.KsCustomController;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.sigmob.windad.WindCustomController;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.windmill.sdk.WMAdConfig;
import com.windmill.sdk.WMCustomController;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.splash.WMSplashAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.render.ad.dialog.ObjectRegistry;
import ads.render.ad.dialog.tracking.WindmillAdLoader;
import ads.render.ad.dialog.tracking.WindmillPreloader;
import app.ads.reward.stats.AdPlacementIds;
import app.ads.reward.stats.AdReporter;
import app.ads.reward.stats.ScreenUtils;
import app.ads.reward.stats.ScreenUtils2;
import app.ads.reward.stats.SwitchConfig;

public class LuckManager {

    /**
     * Holder idiom: the JVM initializes this nested class on the first read of its field, so the
     * shared instance is created lazily and only once, even across threads.
     */
    public static class LuckManagerHolder {
        public static LuckManager instance = new LuckManager();
    }

    /**
     * Returns the holder's shared instance; the vInit flag and the mATSplashAd field live on that
     * instance.
     */
    public static LuckManager getInstance() {
        return LuckManagerHolder.instance;
    }

    /**
     * The constructor is public, so other instances can be made; each such instance has its own
     * vInit and mATSplashAd, not the shared ones.
     */
    public LuckManager() {

    }

    public void initLuckSDK(Context context) {
        // Chooses one stack for the whole process: a source of 7 starts WindMillAd with the ToBix
        // app id, and any other value starts ATSDK with the TopOn id and key from the CoreManager
        // builder.
        if (AdReporter.getInstance().getAppLuckSource() == 7) {
            initTobix(context, CoreManager.builder().getToBixAppId());
        } else {
            initTopon(context, CoreManager.builder().getTopOnAppId(), CoreManager.builder().getTopOnAppkey());
        }
    }

    /**
     * 初始化TOBIX
     */
    private void initTobix(Context context, String tobixId) {
        // The adult, personalization and debug flags are set on the shared WindMillAd object
        // before startWithAppId, so they are already in place when the SDK starts.
        WindMillAd windMillAd = WindMillAd.sharedAds();
        windMillAd.setAdult(true);
        windMillAd.setPersonalizedAdvertisingOn(true);
        windMillAd.setDebugEnable(true);
        // Every controller override below returns the base class result unchanged, except
        // isCanUseAppList, which always denies app-list access.
        windMillAd.startWithAppId(context, tobixId, new WMAdConfig.Builder().customController(new WMCustomController(){

            @Override
            public boolean isCanUseLocation() {
                return super.isCanUseLocation();
            }

            @Override
            public Location getLocation() {
                return super.getLocation();
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return super.isCanUseWriteExternal();
            }

            @Override
            public boolean isCanUsePhoneState() {
                return super.isCanUsePhoneState();
            }

            @Override
            public String getDevImei() {
                return super.getDevImei();
            }

            @Override
            public boolean isCanUseWifiState() {
                return super.isCanUseWifiState();
            }

            @Override
            public boolean isCanUseAppList() {
                return false;
            }

            @Override
            public String getMacAddress() {
                return super.getMacAddress();
            }

            @Override
            public boolean isCanUsePermissionRecordAudio() {
                return super.isCanUsePermissionRecordAudio();
            }

            @Override
            public String getDevOaid() {
                return super.getDevOaid();
            }

            @Override
            public boolean isCanUseAndroidId() {
                return super.isCanUseAndroidId();
            }

            @Override
            public String getAndroidId() {
                return super.getAndroidId();
            }

        }).build());
    }

    /**
     * 初始化TOPON
     */
    private void initTopon(Context context, String toponId, String toponKey) {

        Log.e("useMediation","gromore switch = "+AdReporter.getInstance().getUseMediation());
        // Mediation on TTATInitManager is turned off only when the switch reads 0; for any other
        // value the manager keeps its own default.
        if (AdReporter.getInstance().getUseMediation()==0) {
            TTATInitManager.getInstance().setUseMediation(false);
        }
        // The network controllers from here through GlobalSetting each deny installed-app or
        // app-list access, and all of them are registered before ATSDK.init runs.
        TTATInitManager.getInstance().setTtCustomController(new TTCustomController(){
            @Override
            public boolean alist() {
                return false;
            }
        });
        BaiduATInitManager.getInstance().setBaiduATCustomController(new BaiduATCustomController(){
            @Override
            public boolean getPermissionAppList() {
                return false;
            }
        });
        SigmobATInitManager.getInstance().setWindCustomController(new WindCustomController(){
            @Override
            public boolean isCanUseAppList() {
                return false;
            }

        });
        KSATInitManager.getInstance().setKSATCustomController(new KSATCustomController() {
            @Override
            public KsCustomController getKsCustomeController() {
                // A new KsCustomController is returned on each call to getKsCustomeController,
                // each one with package reading turned off.
                return new KsCustomController(){
                    @Override
                    public boolean canReadInstalledPackages(){
                        return false;
                    }

                };
            }
        });
        GlobalSetting.setEnableCollectAppInstallStatus(false);

        // Runs after all the controllers are registered. The integration check, network debug
        // logging and channel are applied right after init, with the channel taken from the
        // CoreManager builder.
        ATSDK.init(context, toponId, toponKey);
        ATSDK.integrationChecking(context);
        ATSDK.setNetworkLogDebug(true);
        ATSDK.setChannel(CoreManager.builder().getAppChannel());
    }

    /**
     * 根据广告位加载汇聚
     * entry bean
     * context 上下文
     * callback 加载回调
     * position 广告位标志
     */
    private void load(CoreEntry entry, Context context, LuckSceneCallBack callback, int position) {
        // The entry's luck id is the placement id for both stacks. On the WindMillAd stack it is
        // also the key for any ad already cached in ObjectRegistry.
        String toponId = entry.getLuckId();
        if (AdReporter.getInstance().getAppLuckSource() == 7) {
            // On the WindMillAd stack only positions 2 (interstitial) and 3 (full video) do
            // anything here; position 1 is sent to WindmillPreloader before it reaches load.
            if (position == 2 || position == 3) {
                // If nothing is cached for the id, a fresh load starts, and WindmillAdLoader
                // receives the callback so it can report the result itself.
                if (ObjectRegistry.getInstance().getData(toponId) == null) {
                    if (position == 2) {
                        WindmillAdLoader.loadInterstitial(context, toponId, callback, null);
                    } else if (position == 3) {
                        WindmillAdLoader.loadFullVideo(context, toponId, callback, null);
                    }
                } else {
                    // Both interstitial and full-video ads are expected to be cached as
                    // WMInterstitialAd. A ready ad reports success at once, and one that is not
                    // ready is loaded again with the loader that matches the position.
                    if (ObjectRegistry.getInstance().getData(toponId) instanceof WMInterstitialAd) {
                        WMInterstitialAd interstitialAd = (WMInterstitialAd) ObjectRegistry.getInstance().getData(toponId);
                        if (interstitialAd.isReady()) {
                            Log.e("new androidx component:", "tobix插全屏展示");
                            callback.success();
                        } else {
                            if (position == 2) {
                                WindmillAdLoader.loadInterstitial(context, toponId, callback, null);
                            } else if (position == 3) {
                                WindmillAdLoader.loadFullVideo(context, toponId, callback, null);
                            }
                        }
                    }
                }
            }
        } else {
            // A new ATInterstitial for the same placement id, whose isAdReady answers from the
            // SDK's cache for that id. A ready ad reports success with no network request, and
            // otherwise a listener is attached before load() is called.
            ATInterstitial interstitialAd = new ATInterstitial(context, toponId);
            if (!interstitialAd.isAdReady()) {
                Log.e("new androidx component:", "请求");
                interstitialAd.setAdListener(new ATInterstitialExListener() {
                    @Override
                    public void onInterstitialAdLoaded() {
                        // Readiness is checked again after the load callback, so a load that
                        // finishes without a showable ad is handled as an error and not as a
                        // success.
                        if (interstitialAd.isAdReady()) {
                            if (callback != null) {
                                callback.success();
                            }
                        } else {
                            // Each failure sends two reports for the same placement: status 0 with
                            // an empty message, then status 2 with the reason, which reportStatus
                            // cuts to 50 characters.
                            reportStatus(0,CoreStringUtils.getString(R.string.luck_source_type_t), toponId, "", entry.getPositionName(),entry.getPositionId());
                            reportStatus(2,CoreStringUtils.getString(R.string.luck_source_type_t), toponId, "isAdReady为false", entry.getPositionName(),entry.getPositionId());
                            if (callback != null) {
                                callback.error("isAdReady为false");
                            }
                        }
                    }

                    @Override
                    public void onInterstitialAdLoadFail(AdError adError) {
                        // The full error text from AdError goes to the report and to the callback,
                        // but only the reported copy is cut to 50 characters.
                        reportStatus(0,CoreStringUtils.getString(R.string.luck_source_type_t), toponId, "", entry.getPositionName(),entry.getPositionId());
                        reportStatus(2,CoreStringUtils.getString(R.string.luck_source_type_t), toponId, adError.getFullErrorInfo(),entry.getPositionName(),entry.getPositionId());
                        if (callback != null) {
                            callback.error(adError.getFullErrorInfo());
                        }
                    }

                    // The show, click, close, video and download events are ignored; this listener
                    // only serves the load result.
                    @Override
                    public void onInterstitialAdClicked(ATAdInfo atAdInfo) {

                    }

                    @Override
                    public void onInterstitialAdShow(ATAdInfo atAdInfo) {

                    }

                    @Override
                    public void onInterstitialAdClose(ATAdInfo atAdInfo) {

                    }

                    @Override
                    public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

                    }

                    @Override
                    public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

                    }

                    @Override
                    public void onInterstitialAdVideoError(AdError adError) {

                    }

                    @Override
                    public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {

                    }

                    @Override
                    public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

                    }
                });
                // The listener is set before load() so that the load result cannot arrive before a
                // listener exists to receive it.
                interstitialAd.load();
            } else {
                Log.e("new androidx component:", "展示");
                if (callback != null) {
                    callback.success();
                }
            }
        }
    }

    /**
     * 根据广告位加载汇聚
     * entry bean
     * context 上下文
     * callback 加载回调
     */
    private void loadReward(CoreEntry entry, Context context, LuckSceneCallBack callback) {
        // Follows the same flow as load for rewarded video. On the WindMillAd stack the cached
        // object must be a WMRewardAd; on the ATSDK stack an ATRewardVideoAd is checked for a
        // cached ad before it loads.
        String toponId = entry.getLuckId();
        if (AdReporter.getInstance().getAppLuckSource() == 7) {
            if (ObjectRegistry.getInstance().getData(toponId) == null) {
                WindmillAdLoader.loadRewardVideo(context, toponId, callback, null);
            } else {
                if (ObjectRegistry.getInstance().getData(toponId) instanceof WMRewardAd) {
                    WMRewardAd rewardAd = (WMRewardAd) ObjectRegistry.getInstance().getData(toponId);
                    // A cached reward ad that is ready reports success with no new request, and
                    // one that is not ready starts a fresh rewarded-video load through
                    // WindmillAdLoader.
                    if (rewardAd.isReady()) {
                        Log.e("new androidx component:", "激励展示");
                        if (callback != null) {
                            callback.success();
                        }
                    } else {
                        WindmillAdLoader.loadRewardVideo(context, toponId, callback, null);
                    }
                }
            }
        } else {
            // A new wrapper is created for each call. isAdReady reports success for an ad already
            // cached for the id, and otherwise the listener is attached and load() starts a
            // request.
            ATRewardVideoAd rewardVideoAd = new ATRewardVideoAd(context, toponId);
            if (!rewardVideoAd.isAdReady()) {
                rewardVideoAd.setAdListener(new ATRewardVideoListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        if (rewardVideoAd.isAdReady()) {
                            if (callback != null) {
                                callback.success();
                            }
                        } else {
                            // Same pair of reports as for interstitials: status 0 first, then
                            // status 2 with the reason, both tagged with the entry's position name
                            // and id.
                            reportStatus(0,CoreStringUtils.getString(R.string.luck_source_type_t), toponId, "",entry.getPositionName(),entry.getPositionId());
                            reportStatus(2,CoreStringUtils.getString(R.string.luck_source_type_t), toponId, "isAdReady为false",entry.getPositionName(),entry.getPositionId());
                            if (callback != null) {
                                callback.error("isAdReady为false");
                            }
                        }
                    }

                    @Override
                    public void onRewardedVideoAdFailed(AdError adError) {
                        reportStatus(0,CoreStringUtils.getString(R.string.luck_source_type_t), toponId, "",entry.getPositionName(),entry.getPositionId());
                        reportStatus(2,CoreStringUtils.getString(R.string.luck_source_type_t), toponId, adError.getFullErrorInfo(),entry.getPositionName(),entry.getPositionId());
                        if (callback != null) {
                            callback.error(adError.getFullErrorInfo());
                        }
                    }

                    // Playback, click, close and reward events are ignored; the reward itself is
                    // not handled in this listener.
                    @Override
                    public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {

                    }

                    @Override
                    public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

                    }

                    @Override
                    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {

                    }

                    @Override
                    public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {

                    }

                    @Override
                    public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {

                    }

                    @Override
                    public void onReward(ATAdInfo atAdInfo) {

                    }
                });
                rewardVideoAd.load();
            } else {
                Log.e("new androidx component:", "展示");
                if (callback != null) {
                    callback.success();
                }
            }
        }
    }

    /**
     * Points to the most recent splash created by loadSplash on the ATSDK stack; each call
     * replaces it, and it stays null on the WindMillAd stack.
     */
    public ATSplashAd mATSplashAd;

    /**
     * 根据广告位加载汇聚
     * entry bean
     * context 上下文
     * callback 加载回调
     */
    private void loadSplash(CoreEntry entry, Context context, LuckSceneCallBack callback) {
        // The whole setup is wrapped, so any exception thrown while it runs is passed to the
        // callback as an error that includes the exception message, and is not thrown to the
        // caller.
        try {
            String toponId = entry.getLuckId();
            if (AdReporter.getInstance().getAppLuckSource() == 7) {
                if (ObjectRegistry.getInstance().getData(toponId) == null) {
                    // This splash load is called without the entry's id, unlike the interstitial
                    // and reward loaders, and receives only the context and callback.
                    WindmillAdLoader.loadSplash(context, callback);
                } else {
                    if (ObjectRegistry.getInstance().getData(toponId) instanceof WMSplashAd) {
                        WMSplashAd splashAd = (WMSplashAd) ObjectRegistry.getInstance().getData(toponId);
                        if (splashAd.isReady()) {
                            Log.e("new androidx component:", "开屏展示");
                            if (callback != null) {
                                callback.success();
                            }
                        } else {
                            WindmillAdLoader.loadSplash(context, callback);
                        }
                    }
                }
            } else {
                // A one-element array, because the listener is built inside the constructor call
                // and cannot refer to the object still being built; it is filled once the
                // constructor returns.
                final ATSplashAd[] splashHolder = new ATSplashAd[1];
                // The arguments after the listener are a 10000 ms fetch timeout and an empty
                // string.
                mATSplashAd = new ATSplashAd(context, toponId, new ATSplashAdListener() {
                    @Override
                    public void onNoAdError(AdError adError) {
                        // When no ad is available, two reports are sent (status 0, then status 2
                        // with the error) before the callback receives the full error text.
                        reportStatus(0,CoreStringUtils.getString(R.string.luck_source_type_t), toponId, "",entry.getPositionName(),entry.getPositionId());
                        reportStatus(2,CoreStringUtils.getString(R.string.luck_source_type_t), toponId, adError.getFullErrorInfo(),entry.getPositionName(),entry.getPositionId());
                        if (callback != null) {
                            callback.error(adError.getFullErrorInfo());
                        }
                    }

                    @Override
                    public void onAdLoaded(boolean isTimeOut) {
                        // A timed-out load was already reported by onAdLoadTimeout, so the late
                        // load sends nothing more and the ad stays cached.
                        if (isTimeOut) {
                            return;
                        }
                        // This reads the splash ad created by this call, not the mATSplashAd
                        // field, so a later loadSplash call does not change the check.
                        if (splashHolder[0] != null && splashHolder[0].isAdReady()) {
                            if (callback != null) {
                                callback.success();
                            }
                        } else {
                            reportStatus(0,CoreStringUtils.getString(R.string.luck_source_type_t), toponId, "",entry.getPositionName(),entry.getPositionId());
                            reportStatus(2,CoreStringUtils.getString(R.string.luck_source_type_t), toponId, "isAdReady为false",entry.getPositionName(),entry.getPositionId());
                            if (callback != null) {
                                callback.error("isAdReady为false");
                            }
                        }

                    }

                    // Show, click and dismiss are ignored here; whoever shows the splash has to
                    // handle those events.
                    @Override
                    public void onAdShow(ATAdInfo entity) {

                    }

                    @Override
                    public void onAdClick(ATAdInfo entity) {

                    }

                    @Override
                    public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo splashAdExtraInfo) {

                    }

                    // A timeout sends only the callback error and no reportStatus calls; a later
                    // load is then skipped by the isTimeOut check in onAdLoaded.
                    @Override
                    public void onAdLoadTimeout() {
                        if (callback != null) {
                            callback.error("开屏加载超时");
                        }
                    }
                }, 10000, "");
                // Set before isAdReady and loadAd are called, so the holder is filled before any
                // load callback from this call can read it.
                splashHolder[0] = mATSplashAd;

                if (!mATSplashAd.isAdReady()) {
                    Log.e("new androidx component:", "请求");
                    Map<String, Object> dataMap = new HashMap<String, Object>();
                    // The size sent to the ad network is the screen size plus 100 dp in pixels.
                    // For example, a 1080 px wide screen where dpToPx(100) gives 300 sends a
                    // key_width of 1380.
                    dataMap.put("key_width", ScreenUtils.getScreenWidthPx(context) +
                            ScreenUtils2.dpToPx(100.0F));    //额外需要的参数
                    dataMap.put("key_height", ScreenUtils.getScreenHeightPx(context) +
                            ScreenUtils2.dpToPx(100.0F));    //额外需要的参数

                    mATSplashAd.setLocalExtra(dataMap);
                    mATSplashAd.loadAd();
                } else {
                    Log.e("new androidx component:", "展示");
                    if (callback != null) {
                        callback.success();
                    }
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.error("开屏加载异常 " + e.getMessage());
            }
        }
    }

    /**
     * True only after the vivo SDK calls suceess and false again after failed. It stays false
     * while an init is running, so a second call made before the first one finishes starts another
     * init.
     */
    public boolean vInit;

    public void initVivoSdk(Context context, String vivoId, VivoInitCallback initCallback) {
        if (!vInit) {
            // The controller allows location, phone state, IMSI, external write and personal
            // recommendation, but it supplies no location or IMEI (both are null) and denies the
            // app list.
            VAdConfig adConfig = new VAdConfig.Builder().setMediaId(vivoId).setDebug(CoreManager.builder().isDebug()).setCustomController(
                    new VCustomController() {
                        @Override
                        public boolean isCanUseLocation() {
                            return true;
                        }

                        @Override
                        public VLocation getLocation() {
                            return null;
                        }

                        @Override
                        public boolean isCanUsePhoneState() {
                            return true;
                        }

                        @Override
                        public boolean isCanUseApplist() {
                            return false;
                        }

                        @Override
                        public boolean isCanUseWriteExternal() {
                            return true;
                        }

                        @Override
                        public String getImei() {
                            return null;
                        }

                        @Override
                        public boolean isCanUseImsi() {
                            return true;
                        }

                        @Override
                        public boolean isCanPersonalRecommend() {
                            return true;
                        }
                    }).build();
            // The context is cast to Application, so callers must pass the Application itself; an
            // Activity context would throw a ClassCastException here.
            VivoAdManager.getInstance().init((Application) context, adConfig, new VInitCallback() {
                @Override
                public void failed(VivoAdError vivoAdError) {
                    Log.e("SDKInit", "failed: " + vivoAdError.getMsg());
                    // Resetting the flag on failure lets a later call try to start the SDK again.
                    vInit = false;
                    if (initCallback != null) {
                        initCallback.onFail(vivoAdError.getMsg());
                    }
                }

                @Override
                public void suceess() {
                    Log.d("SDKInit", "suceess");
                    vInit = true;
                    if (initCallback != null) {
                        initCallback.onSuccess();
                    }
                }
            });
        } else {
            // Once an init has succeeded, later calls report success at once without calling init
            // again.
            if (initCallback != null) {
                initCallback.onSuccess();
            }
        }
    }

    /**
     * Positions map to entries as 1 and 2 to the interstitial entry, 3 to full video, 4 to splash
     * and 9 to reward video. Any other position leaves the entry null and ends in the "not found"
     * error below. When the platform type is 7, position 1 goes straight to
     * the WindMill preload round (WindmillPreloader.preload) and never reaches load().
     */
    public void loadByScene(Context context, int position, LuckSceneCallBack callback) {
        // Positions with no case keep the entry null and end at the error below.
        CoreEntry entry = null;
        switch (position) {
            case 1:
                if (AdReporter.getInstance().getAppLuckSource() == 7) {
                    WindmillPreloader.getInstance().preload(context, callback, true);
                    return;
                }
                entry = AdReporter.getInstance().findEntry(CoreManager.LUCK_INTERSTITIAL);
                break;
            case 2:
                entry = AdReporter.getInstance().findEntry(CoreManager.LUCK_INTERSTITIAL);
                break;
            case 3:
                entry = AdReporter.getInstance().findEntry(CoreManager.LUCK_FULLVIDEO);
                break;
            case 4:
                entry = AdReporter.getInstance().findEntry(CoreManager.LUCK_SPLASH);
                break;
            case 9:
                entry = AdReporter.getInstance().findEntry(CoreManager.LUCK_REWARDVIDEO);
                break;
        }
        // The callback is used here without a null check, so callers must pass a non-null callback
        // whenever the position or entry might not resolve.
        if (entry==null||SwitchConfig.isEmpty(entry.getLuckId())) {
            callback.error("未找到xBean");
            return;
        }
        // Rewarded video, splash and the interstitial-type positions each go to their own loader;
        // position 1 on the WindMillAd stack already returned above.
        if (position == 9) {
            loadReward(entry, context, callback);
        } else
        if (position == 4) {
            loadSplash(entry, context, callback);
        } else if (position == 1 || position == 2 || position == 3) {
            load(entry, context, callback, position);
        }
    }

    /**
     * Preloads the splash once, on the first launch. It runs only when all ads may show, the
     * open-screen switch is not 1, and a splash id is set. preLoad covers the case where the
     * switch equals 1.
     */
    public void preFirstSplash(Context context) {
        if (AdReporter.getInstance().isAllShow() && AdReporter.getInstance().getOpenScreenSwitch() != 1 && SwitchConfig.isNotEmpty(AdPlacementIds.splashId)) {
            // The stored flag defaults to true and is written false before any load starts, so
            // this runs at most once for each stored value, even if the load then fails.
            boolean isFirstSplash = CoreMmkvUtils.getBoolean("isFirstSplash", true);
            if (isFirstSplash) {
                CoreMmkvUtils.set("isFirstSplash", Boolean.FALSE);
                if (AdReporter.getInstance().getAppLuckSource() == 7) {
                    Log.e("firstSplash", "preload_sig");
                    String toponId = AdPlacementIds.splashId;
                    // With no ready WindMillAd splash cached for the splash id, a load starts with
                    // a null callback, so its result goes only to the cache.
                    if (ObjectRegistry.getInstance().getData(toponId) == null) {
                        WindmillAdLoader.loadSplash(context, null);
                    } else {
                        if (ObjectRegistry.getInstance().getData(toponId) instanceof WMSplashAd) {
                            WMSplashAd splashAd = (WMSplashAd) ObjectRegistry.getInstance().getData(toponId);
                            if (!splashAd.isReady()) {
                                WindmillAdLoader.loadSplash(context, null);
                            }
                        }
                    }
                } else {
                    Log.e("firstSplash", "preload_topon");
                    // Created with a null listener: the load only fills the ATSDK cache for the
                    // splash id, and later ATSplashAd objects for that id can find it through
                    // isAdReady.
                    ATSplashAd preSplashAd = new ATSplashAd(context, AdPlacementIds.splashId, null);
                    if (!preSplashAd.isAdReady()) {
                        Map<String, Object> dataMap = new HashMap<String, Object>();
                        dataMap.put("key_width", ScreenUtils.getScreenWidthPx(context) +
                                ScreenUtils2.dpToPx(100.0F));    //额外需要的参数
                        dataMap.put("key_height", ScreenUtils.getScreenHeightPx(context) +
                                ScreenUtils2.dpToPx(100.0F));    //额外需要的参数

                        preSplashAd.setLocalExtra(dataMap);
                        preSplashAd.loadAd();
                        // reportCount runs once for each preload request actually started, and not
                        // when a cached ad made the load unnecessary.
                        AdReporter.getInstance().reportCount();
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless all ads may show. On the WindMillAd stack the whole round goes to
     * WindmillPreloader with no callback. On the ATSDK stack it preloads splash, then interstitial
     * and full video, then native, then reward, starting requests only for ids that are set and
     * have no cached ad.
     */
    public void preLoad(Context context) {
        if (AdReporter.getInstance().isAllShow()) {
            ATInterstitial preInterstitialAd2;    //插全屏
            ATNative atNative2;                   //原生
            ATRewardVideoAd rewardVideoAd2;       //激励
            if (AdReporter.getInstance().getAppLuckSource() == 7) {
                WindmillPreloader.getInstance().preload(context, null, false);
            } else {
                Log.e("new androidx component:", "preloadad topon");
                // The splash is preloaded here only when the open-screen switch equals 1, which is
                // the opposite of preFirstSplash's condition, so for a given switch value only one
                // of the two methods preloads the splash.
                if (AdReporter.getInstance().getOpenScreenSwitch() == 1 && SwitchConfig.isNotEmpty(AdPlacementIds.splashId)) {
                    ATSplashAd preSplashAd2 = new ATSplashAd(context, AdPlacementIds.splashId, null);
                    if (!preSplashAd2.isAdReady()) {
                        Map<String, Object> dataMap = new HashMap<String, Object>();
                        dataMap.put("key_width", ScreenUtils.getScreenWidthPx(context) +
                                ScreenUtils2.dpToPx(100.0F));    //额外需要的参数
                        dataMap.put("key_height", ScreenUtils.getScreenHeightPx(context) +
                                ScreenUtils2.dpToPx(100.0F));    //额外需要的参数

                        preSplashAd2.setLocalExtra(dataMap);
                        preSplashAd2.loadAd();
                        AdReporter.getInstance().reportCount();
                    }
                }
                //预加载插全屏
                //放个数组，去动态添加
                List<String> preInterList = new ArrayList<>();
                // Empty ids are skipped. The default placement ids are added only when the
                // CoreManager builder allows preloading defaults, so at most four ids are loaded
                // here.
                if (SwitchConfig.isNotEmpty(AdPlacementIds.interstitialId)) {
                    preInterList.add(AdPlacementIds.interstitialId);
                }
                if (SwitchConfig.isNotEmpty(AdPlacementIds.fullVideoId)) {
                    preInterList.add(AdPlacementIds.fullVideoId);
                }
                if (SwitchConfig.isNotEmpty(AdPlacementIds.defaultInterstitialId) && CoreManager.builder().isPreDefaultLuck()) {
                    preInterList.add(AdPlacementIds.defaultInterstitialId);
                }
                if (SwitchConfig.isNotEmpty(AdPlacementIds.defaultFullVideoId) && CoreManager.builder().isPreDefaultLuck()) {
                    preInterList.add(AdPlacementIds.defaultFullVideoId);
                }

                if(preInterList.size()>0){
                    for (String toponId : preInterList) {
                        // Interstitial and full-video ids are both preloaded through
                        // ATInterstitial, the same class load() uses for positions 1 to 3.
                        preInterstitialAd2 = new ATInterstitial(context, toponId);
                        if (!preInterstitialAd2.isAdReady()) {
                            preInterstitialAd2.load();
                            AdReporter.getInstance().reportCount();
                        }
                    }
                }

                //预加载原生
                List<String> preNativeList = new ArrayList<>();
                if (SwitchConfig.isNotEmpty(AdPlacementIds.nativeId)) {
                    preNativeList.add(AdPlacementIds.nativeId);
                }
                if (SwitchConfig.isNotEmpty(AdPlacementIds.defaultNativeId) && CoreManager.builder().isPreDefaultLuck()) {
                    preNativeList.add(AdPlacementIds.defaultNativeId);
                }
                if(preNativeList.size()>0){
                    // One map is shared by every native request. The width is 80% of the screen,
                    // for example (int) (1080 * 0.8) = 864 px; the image height is 0, and the
                    // height is ViewGroup.LayoutParams.WRAP_CONTENT (-2).
                    Map<String, Object> localParam = new HashMap<>();
                    localParam.put("key_width", (int) (ScreenUtils.getScreenWidthPx(context) * 0.8d));
                    localParam.put("tt_image_height", 0);
                    localParam.put("gdtad_height", ViewGroup.LayoutParams.WRAP_CONTENT);
                    for (String toponId : preNativeList) {
                        atNative2 = new ATNative(context, toponId, null);
                        // A native request starts only when getNativeAd() returns null, which is
                        // the native counterpart of the isAdReady checks used for the other
                        // formats.
                        if (atNative2.getNativeAd() == null) {
                            atNative2.setLocalExtra(localParam);
                            atNative2.makeAdRequest();
                            AdReporter.getInstance().reportCount();
                        }
                    }
                }
                //预加载激励
                List<String> preRewardList = new ArrayList<>();
                // Reward ids follow the same rules as the interstitial list: the main id if it is
                // set, plus the default id only when preloading defaults is enabled.
                if (SwitchConfig.isNotEmpty(AdPlacementIds.rewardVideoId)) {
                    preRewardList.add(AdPlacementIds.rewardVideoId);
                }
                if (SwitchConfig.isNotEmpty(AdPlacementIds.defaultRewardVideoId) && CoreManager.builder().isPreDefaultLuck()) {
                    Log.e("new androidx component:", "isPreDefaultLuck topon switch " + CoreManager.builder().isPreDefaultLuck());
                    preRewardList.add(AdPlacementIds.defaultRewardVideoId);
                }
                if(preRewardList.size()>0){
                    for (String toponId : preRewardList) {
                        rewardVideoAd2 = new ATRewardVideoAd(context, toponId);
                        if (!rewardVideoAd2.isAdReady()) {
                            rewardVideoAd2.load();
                            AdReporter.getInstance().reportCount();
                        }
                    }
                }
            }
        }
    }

    /**
     * 贝兹sdk初始化
     */
    public void initBeizi(Context context, String appId) {
        // Passes the context and app id straight to BeiZis.init, with no guard against repeated
        // calls.
        BeiZis.init(context, appId);
    }

    /**
     * 上报广告位tag
     *
     * @param dataSource   广告源
     * @param luckId       广告位ID
     * @param errorMessage 错误信息
     */
    public void reportStatus(int status, String dataSource, String luckId, String errorMessage,String positionName, String positionId) {
        // Builds the map sent to AdReporter.reportCore. The callers send status 0 with an empty
        // message, followed by status 2 with the failure reason.
        Map<String, Object> dic = new HashMap<>();
        dic.put("bt_id", luckId);
        dic.put("report_type",status);
        dic.put("bt_pname",positionName);
        dic.put("bt_pid",positionId);
        // The source is run through AdReporter.decode before it is stored, so callers pass it in
        // the form that decode expects.
        dic.put("source", AdReporter.getInstance().decode(dataSource));
        // Messages longer than 50 characters keep only their first 50 characters, so an
        // 80-character error is reported as its first 50, and a null message is sent as an empty
        // string.
        if(errorMessage!=null&&errorMessage.length()>50){
            errorMessage = errorMessage.substring(0, 50);
        }
        dic.put("msg", errorMessage == null ? "" : errorMessage);
        AdReporter.getInstance().reportCore(dic);
    }
}
