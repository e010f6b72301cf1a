/*
 * Builds an ad request from this loader's settings and shared device parameters, sends it through
 * EventLogger, parses the reply into two lists and hands the result to subclass callbacks.
 * Subclasses supply validation, conversion and the success and error handlers; the public fields
 * are read when the request is built, so initRequest and setAdNum must run before any requestAds
 * call. Results from loadAds reach onAdsLoaded or onError on the main thread, but a transport
 * failure calls onError on the callback's own thread.
 */
package ad.loader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.garlaren.dsp.Dsp;
import com.garlaren.dsp.internal.d1.d;
import com.garlaren.dsp.internal.d1.i;
import com.garlaren.dsp.request.DspAdRequest;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import app.dsp.loader.AppContextHolder;
import ads.activity.DeviceInfoCollector;
import ad.sdk.core.internal.error.AdError;
import app.analytics.events.EventLogger;
import ad.sdk.core.internal.parser.AdResponseParser;
import ad.sdk.core.internal.request.LayoutContext;

public abstract class AdLoaderBase<T> {
    public String appId;
    public String posId;
    public String adType;
    public String userId;
    public int adNum = 1;
    public boolean downloadConfirm;

    /**
     * Each call makes a fresh Handler on the main looper, so the action runs later on the UI
     * thread, never inline.
     */
    public final void runOnMainThread(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    public abstract void validateAdList(@NonNull List<? extends d> adList);

    public abstract List<T> convertAds(@NonNull List<d> raw);

    public abstract void onAdsLoaded(@NonNull List<T> ad);

    public abstract void onError(int code, @NonNull String msg);

    /**
     * For example, 0 becomes 1 and 9 becomes 6; the later "ad_num" parameter is only sent when the
     * result is above 1.
     */
    public void setAdNum(int adNum) {
        this.adNum = adNum;
        // clamp to the range 1..6
        this.adNum = Math.max(1, this.adNum);
        this.adNum = Math.min(6, this.adNum);
    }

    @WorkerThread
    public final void loadAds(final List<d> adList, List<i> adInfoList) {
        // Both parsed lists are checked first, then only the first list is converted into subclass
        // ad objects.
        validateAdList(adList);
        validateAdList(adInfoList);
        final List<T> raw = convertAds(adList);
        // With no usable first entry in the second list, delivery depends only on the converted
        // ads: they are delivered if any exist, otherwise a no-ad error is raised.
        if (adInfoList.isEmpty() || adInfoList.get(0) == null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (raw.isEmpty()) {
                        AdError error = AdError.noAd();
                        onError(error.code, error.message);
                    } else {
                        onAdsLoaded(raw);
                    }
                }
            });
        } else {
            i adInfo = adInfoList.get(0);
            // Otherwise the first entry goes to fetchOffset, and the choice between the two
            // candidate lists waits for its listener.
            fetchOffset(adInfo, new OffsetRecord<List<T>>() {
                @Override
                public void onResult(@Nullable final List<T> offsetRecord, final int adIndex) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (offsetRecord != null && !offsetRecord.isEmpty()) {
                                if (raw.isEmpty()) {
                                    onAdsLoaded(offsetRecord);
                                } else {
                                    // Only the first converted ad is inspected, and only if it
                                    // implements AdRequestInfo; any other type leaves adNum at 0.
                                    T firstAd = raw.get(0);
                                    int adNum = 0;
                                    if (firstAd instanceof AdRequestInfo) {
                                        adNum = ((AdRequestInfo) firstAd).getAdNum();
                                        adNum = Math.max(0, adNum);
                                    }
                                    // For example, a first ad reporting 2 with adIndex 3 gives 2
                                    // >= 3 false, so the offset list wins; with adIndex 2 the
                                    // converted list wins.
                                    onAdsLoaded(adNum >= adIndex ? raw : offsetRecord);
                                }
                            } else {
                                // An empty or null offset result falls back to the converted ads,
                                // and a no-ad error is raised only if both are empty.
                                if (!raw.isEmpty()) {
                                    onAdsLoaded(raw);
                                } else {
                                    AdError error = AdError.noAd();
                                    onError(error.code, error.message);
                                }
                            }
                        }
                    });

                }
            });
        }
    }

    /**
     * The base body does nothing; subclasses override it to produce the offset result and call the
     * listener.
     */
    public void fetchOffset(i adInfo, OffsetRecord<List<T>> listener) {
    }

    public interface OffsetRecord<T> {
        @WorkerThread
        void onResult(@Nullable T offsetRecord, int adIndex);
    }

    public void requestAds(HashMap<String, Object> demographic) {
        doRequest(demographic, 3);
    }

    public void requestAds() {
        doRequest(null, 5);
    }

    public void requestAds(int scene) {
        doRequest(null, scene);
    }

    /**
     * Copies the request's identifiers into the fields that doRequest later reads.
     */
    public void initRequest(DspAdRequest request, String adType) {
        //注意，补充一些参数
        this.adType = adType;
        this.posId = request.getPosId();
        this.appId = request.getAppId();
        this.userId = request.getUserId();
        this.downloadConfirm = request.isDownloadConfirm();
    }

    public void doRequest(HashMap<String, Object> demographic, final int requestType) {
        //补充一些参数
        final HashMap<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("ad_id", posId);
        extraInfo.put("ad_type", adType);
        // An empty appId falls back to the global app id from Dsp.
        extraInfo.put("appid", TextUtils.isEmpty(appId) ? Dsp.getAppId() : appId);

        if (adNum > 1) {
            extraInfo.put("ad_num", adNum);
        }
        if (!TextUtils.isEmpty(userId)) {
            try {
                // If URL encoding throws, the user_id key is left out and the request still goes
                // ahead.
                extraInfo.put("user_id", URLEncoder.encode(userId, "utf-8"));
            } catch (Throwable ignored) {
            }
        }
        extraInfo.put("psr", AppContextHolder.getInstance().getPersonalRecommend() ? 1 : 0);
        extraInfo.put("pgr", AppContextHolder.getInstance().getProgrammaticRecommend() ? 1 : 0);
        // Later putAll calls overwrite earlier keys, so demographic values can replace the base
        // keys, and common device parameters replace both.
        if (demographic != null) {
            extraInfo.putAll(demographic);
        }
        extraInfo.putAll(DeviceInfoCollector.getInstance().getCommonParams());
        LayoutContext request = new LayoutContext(extraInfo, requestType, new EventLogger.Callback() {
            @Override
            public void onSuccess(String data) {
                //回传结果
                Pair<List<d>, List<i>> ad = AdResponseParser.parse(data, appId, posId, adType);
                // Parsing uses the loader's current ids, and loadAds then runs on this callback's
                // thread.
                loadAds(ad.first, ad.second);
            }

            @Override
            public void onFailure(int code, String msg, Throwable e) {
                //请求失败了
                onError(code, msg);
                if (Dsp.isDebugLogEnable()) {
                    Log.d("IPDDsp", " req error", e);
                }
            }
        });
        EventLogger.execute(request);
    }
}
