/*
 * Builds a one-shot loader that picks a BaseLuck adapter, starts it and routes its events to
 * AdReporter and to an optional LuckResultListener. Callers fill a Builder, call builder(), then
 * start(), and later onRecycle() to release the adapter. Without a CoreEntry, start() uses
 * MixVideoAdManager. Otherwise loadByLuckTypeId matches the entry's luckTypeId against decoded
 * string resources, and whether a container ViewGroup was given decides which set of ids is
 * checked. Every adapter gets the shared listener, whose callbacks feed reportSuccess, reportFail
 * or reportOther, all built on repParams.
 */
package com.lorretec.support.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.lorretec.core.entry.CoreEntry;
import com.lorretec.support.R;
import com.lorretec.support.callback.LuckResultListener;
import com.lorretec.utilcode.CoreStringUtils;

import java.util.HashMap;
import java.util.Map;

import ads.render.ad.listener.LuckCallback;
import ads.render.ad.listener.BaseLuck;
import ads.render.ad.dialog.nativeloader.WindmillInterstitialAdapter;
import ads.render.ad.dialog.nativeloader.WindmillNativeAdapter;
import ad.windmill.nativeloader.InterVideoAdLoader;
import ad.windmill.nativeloader.MixVideoAdManager;
import ad.windmill.nativeloader.WindmillSplashAdapter;
import app.ads.mediation.interstitial.TopOnInterstitialAdapter;
import app.ads.mediation.interstitial.TopOnNativeAdapter;
import app.ads.mediation.interstitial.TopOnRewardAdapter;
import app.ads.mediation.interstitial.ToponSplashAdapter;
import ads.sdk.core.util.ActivityChecker;
import app.ads.reward.stats.AdReporter;

/**
 * 幸运广告业务封装
 **/
public class LuckBuilder {

    /**
     * Assigned by start() or loadByLuckTypeId. It stays null when validation fails or no adapter
     * matches, which is why onRecycle null-checks it.
     */
    public BaseLuck mBaseLuck;
    public final CoreEntry coreEntry;
    public final Activity activity;
    public final ViewGroup viewGroup;
    public final boolean isPreload;
    /**
     * type and style are passed unchanged to setAdType and setStyle, and are 0 when the Builder
     * setters were never called.
     */
    public final int type;
    public final int style;
    /**
     * Optional, so every call site null-checks it before invoking it.
     */
    public final LuckResultListener mLuckResultListener;

    private LuckBuilder(Builder builder) {
        activity = builder.activity;
        coreEntry = builder.coreEntry;
        viewGroup = builder.viewGroup;
        isPreload = builder.isPreload;
        mLuckResultListener = builder.luckResultCallBack;
        style = builder.style;
        type = builder.type;
    }

    /**
     * One instance is handed to whichever adapter is loaded. Report codes sent are 0 on load, 1 on
     * success, 2 on fail, 3 on click and 4 on close. The two reward callbacks only notify the
     * listener and send no report.
     */
    public final LuckCallback listener = new LuckCallback() {
        @Override
        public void onLoad(String type, String positionId) {
            reportOther(0, type, positionId);
        }

        @Override
        public void onSuccess(String type, String positionId, String bt_ktid, String bt_ktname, String bt_moeny, String wz, CoreEntry netEntity) {
            reportSuccess(type, positionId, bt_ktid, bt_ktname, bt_moeny, wz, netEntity);
            if (mLuckResultListener != null) {
                mLuckResultListener.onSuccess();
            }
        }

        @Override
        public void onFail(String type, String positionId, String msg) {
            // The listener gets onFinish before onFailed, the same order used by every early
            // return in start and loadByLuckTypeId.
            reportFail(type, positionId, msg);
            if (mLuckResultListener != null) {
                mLuckResultListener.onFinish();
                mLuckResultListener.onFailed();
            }
        }

        @Override
        public void onClick(String type, String positionId) {
            reportOther(3, type, positionId);
        }

        @Override
        public void onClose(String type, String positionId) {
            // Close ends the flow with onFinish only, with no success or failure signal.
            reportOther(4, type, positionId);
            if (mLuckResultListener != null) {
                mLuckResultListener.onFinish();
            }
        }

        @Override
        public void onRewardComplete(int code, String msg) {
            if (mLuckResultListener != null) {
                mLuckResultListener.onComplete(code, msg);
            }
        }

        @Override
        public void onRewardNoComplete() {
            // An unfinished reward maps to onFailed alone; onFinish is not called here.
            if (mLuckResultListener != null) {
                mLuckResultListener.onFailed();
            }
        }
    };

    /**
     * Does nothing if start() was never called or returned early, since mBaseLuck is then null.
     */
    public void onRecycle() {
        if (mBaseLuck != null) {
            mBaseLuck.release();
        }
    }

    public void start() {
        // With no CoreEntry there is no luckId, so the mixed manager is configured without
        // setPlacementId or setLuckTypeId.
        if (coreEntry == null) {
            Log.i("request source", "yBean null");
            // Rejects a null, finishing or unavailable activity before creating any adapter, and
            // signals failure.
            if (activity == null || activity.isFinishing() || !ActivityChecker.isAvailable(activity)) {
                Log.i("request source", "参数缺失 activity不存在");
                if (mLuckResultListener != null) {
                    mLuckResultListener.onFinish();
                    mLuckResultListener.onFailed();
                }
                return;
            }

            mBaseLuck = new MixVideoAdManager();
            mBaseLuck
                    .setActivity(activity)
                    .setContainer(viewGroup)
                    .setPreload(isPreload)
                    .setCallback(listener)
                    .setAdType(type)
                    .setStyle(style)
                    .load();

        } else {
            Log.i("request source", "luckTypeId=" + coreEntry.getLuckTypeId() + "--luckId=" + coreEntry.getLuckId());
            loadByLuckTypeId(coreEntry.getLuckTypeId(), coreEntry.getLuckId());
        }
    }

    private void loadByLuckTypeId(int luckTypeId, String luckId) {
        // An empty luckId is rejected too, because it becomes the adapter's placement id.
        if (activity == null || activity.isFinishing() || !ActivityChecker.isAvailable(activity) || TextUtils.isEmpty(luckId)) {
            Log.i("request source", "参数缺失");
            if (mLuckResultListener != null) {
                mLuckResultListener.onFinish();
                mLuckResultListener.onFailed();
            }
            return;
        }

        //有容器：信息流、开屏
        if (viewGroup != null) {
            // Each test decodes a string resource through AdReporter and parses it as an int, so a
            // value that is not numeric makes Integer.parseInt throw. The first matching branch
            // wins.
            if (luckTypeId == Integer.parseInt(AdReporter.getInstance().decode(CoreStringUtils.getString(R.string.topon_lucktype_id_native)))) {
                mBaseLuck = new TopOnNativeAdapter();
            } else if (luckTypeId == Integer.parseInt(AdReporter.getInstance().decode(CoreStringUtils.getString(R.string.sig_lucktype_id_native)))) {
                mBaseLuck = new WindmillNativeAdapter();
            } else if (luckTypeId == Integer.parseInt(AdReporter.getInstance().decode(CoreStringUtils.getString(R.string.topon_lucktype_id_splash)))) {
                mBaseLuck = new ToponSplashAdapter();
            } else if (luckTypeId == Integer.parseInt(AdReporter.getInstance().decode(CoreStringUtils.getString(R.string.sig_lucktype_id_splash)))) {
                mBaseLuck = new WindmillSplashAdapter();
            } else {
                Log.i("request source", "资源Id没有");
                if (mLuckResultListener != null) {
                    mLuckResultListener.onFinish();
                    mLuckResultListener.onFailed();
                }
                return;
            }
            //无容器：插屏、全屏、激励
        } else {
            // The full and inter ids of one family share a single interstitial adapter.
            if (luckTypeId == Integer.parseInt(AdReporter.getInstance().decode(CoreStringUtils.getString(R.string.topon_lucktype_id_full)))
                    || luckTypeId == Integer.parseInt(AdReporter.getInstance().decode(CoreStringUtils.getString(R.string.topon_lucktype_id_inter)))) {
                mBaseLuck = new TopOnInterstitialAdapter();
            } else if (luckTypeId == Integer.parseInt(AdReporter.getInstance().decode(CoreStringUtils.getString(R.string.sig_lucktype_id_full)))
                    || luckTypeId == Integer.parseInt(AdReporter.getInstance().decode(CoreStringUtils.getString(R.string.sig_lucktype_id_inter)))) {
                mBaseLuck = new WindmillInterstitialAdapter();
            } else if (luckTypeId == Integer.parseInt(AdReporter.getInstance().decode(CoreStringUtils.getString(R.string.topon_lucktype_id_reward)))) {
                mBaseLuck = new TopOnRewardAdapter();
            } else if (luckTypeId == Integer.parseInt(AdReporter.getInstance().decode(CoreStringUtils.getString(R.string.sig_lucktype_id_reward)))) {
                mBaseLuck = new ads.render.ad.windmill.nativeloader.WindmillRewardAdapter();
            } else if (luckTypeId == Integer.parseInt(AdReporter.getInstance().decode(CoreStringUtils.getString(R.string.sig_lucktype_id_native)))) {
                mBaseLuck = new InterVideoAdLoader();
            } else {
                Log.i("request source", "资源Id没有");
                if (mLuckResultListener != null) {
                    mLuckResultListener.onFinish();
                    mLuckResultListener.onFailed();
                }
                return;
            }
        }
        // Unlike the path in start(), this one sets the placement id and luckTypeId. setContainer
        // receives null when no ViewGroup was given.
        mBaseLuck.setActivity(activity)
                .setContainer(viewGroup)
                .setPreload(isPreload)
                .setPlacementId(luckId)
                .setLuckTypeId(luckTypeId)
                .setCallback(listener)
                .setAdType(type)
                .setStyle(style)
                .load();
    }

    /**
     * 上报请求成功
     */
    private void reportSuccess(String source, String bt_id, String bt_ktid, String bt_ktname, String bt_money, String bt_style, CoreEntry netEntity) {
        // Report type 1. netEntity is used for position fields only when this builder has no
        // coreEntry.
        Map<String, Object> params = repParams(1, source, bt_id, netEntity);
        params.put("m_ktnetwork_name", bt_ktname);
        params.put("m_ktnetwork_slot_id", bt_ktid);
        // A null or empty price becomes "0", so "" reports 0.0 and "1.5" reports 1.5. Any other
        // non-numeric text still makes parseDouble throw.
        if (TextUtils.isEmpty(bt_money)) {
            bt_money = "0";
        }
        params.put("price", Double.parseDouble(bt_money));
        // Stored under "wz" from the callback's wz argument, which arrives here as bt_style.
        params.put("wz", bt_style);
        AdReporter.getInstance().reportCore(params);
    }

    private void reportFail(String source, String bt_id, String mMsg) {
        Map<String, Object> params = repParams(2, source, bt_id, null);
        // A null message is sent as an empty string. A message longer than 50 characters is cut,
        // so an 80-character message keeps characters 0 through 49.
        if (mMsg == null) {
            mMsg = "";
        } else if (mMsg.length() > 50) {
            mMsg = mMsg.substring(0, 50);
        }
        params.put("msg", mMsg);
        AdReporter.getInstance().reportCore(params);
    }

    /**
     * Used for load (0), click (3) and close (4), with no extra fields beyond repParams.
     */
    private void reportOther(int type, String source, String bt_id) {
        Map<String, Object> params = repParams(type, source, bt_id, null);
        AdReporter.getInstance().reportCore(params);
    }

    /**
     * Builds the shared fields of every report. Position name and id come from coreEntry first and
     * from netEntity only when coreEntry is null. If both are null, bt_pname and bt_pid are left
     * out of the map.
     */
    private Map<String, Object> repParams(int type, String source, String bt_id, CoreEntry netEntity) {
        Map<String, Object> params = new HashMap<>();
        params.put("bt_id", bt_id);
        params.put("report_type", type);

        if (coreEntry != null) {
            params.put("bt_pname", coreEntry.getPositionName());
            params.put("bt_pid", coreEntry.getPositionId());
        } else if (netEntity != null) {
            params.put("bt_pname", netEntity.getPositionName());
            params.put("bt_pid", netEntity.getPositionId());
        }

        // The source received from the adapter is decoded before it is stored, so the report
        // carries the decoded value.
        String property = AdReporter.getInstance().decode(source);
        params.put("source", property);

        return params;
    }

    /**
     * activity and coreEntry are fixed by the constructor. The remaining fields are optional and
     * default to null, 0 or false. builder() copies the current values, so later changes to this
     * Builder do not affect an instance already built.
     */
    public static class Builder {
        public final Activity activity;
        public final CoreEntry coreEntry;
        public ViewGroup viewGroup;
        public int type;
        public int style;
        public boolean isPreload;
        public LuckResultListener luckResultCallBack;

        /**
         * config may be null, which sends start() down the MixVideoAdManager path.
         */
        public Builder(Activity activity, CoreEntry config) {
            this.activity = activity;
            this.coreEntry = config;
        }

        /**
         * Leaving this unset routes loading to the no-container ids (full, inter, reward).
         */
        public Builder addContainer(ViewGroup viewGroup) {
            this.viewGroup = viewGroup;
            return this;
        }

        public Builder addPreload(boolean preload) {
            this.isPreload = preload;
            return this;
        }

        public Builder addLuckResultListener(LuckResultListener canBack) {
            this.luckResultCallBack = canBack;
            return this;
        }

        public Builder addStyle(int mAdStyle) {
            this.style = mAdStyle;
            return this;
        }

        public Builder addType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Each call returns a new, independent LuckBuilder, and nothing is loaded until start() is
         * called on it.
         */
        public LuckBuilder builder() {
            return new LuckBuilder(this);
        }
    }

}
