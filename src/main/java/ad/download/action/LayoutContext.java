/*
 * Turns an ad's material into a click action and a button label: create picks a subclass by
 * material type, onClick performs the action, and getButtonText supplies the text to show. H5 ads
 * open a detail page and mini program ads launch a WeChat mini program, with both posted to the
 * main looper. App ads launch an installed app, follow a launch URL, or drive a download through
 * an AdCallback downloader, optionally behind a bottom-sheet confirm dialog. The label field is
 * shared state: updateLabel changes it and notifies the listener, and the download subclass reads
 * it to choose its next step.
 */
package ad.download.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.garlaren.dsp.Dsp;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.model.AdMaterial;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import ads.dialog.bottom.AdCallback;
import ads.dialog.bottom.BottomSheetAdDialog;
import ads.dialog.bottom.DialogCache;
import app.ad.splash.AdOpener;
import app.analytics.events.EventUrls;
import mediation.sdk.internal.core.config.SdkConfig;
import mediation.sdk.internal.core.util.AppContextHolder;
import ads.activity.DeviceInfoCollector;
import ads.activity.ErrorLogger;
import mediation.sdk.internal.core.report.EventReporter;

public abstract class LayoutContext
{
    public static final String CLICK_TAG = "Click";
    /**
     * Subclasses read data.material without a null check, which holds because create rejects a
     * null material.
     */
    public AdData data;
    /**
     * Notified only when the label actually changes. When it is null, label changes still happen
     * but nobody is told.
     */
    public ScreenUtils listener;

    /**
     * Starts empty, so the first non-empty updateLabel always counts as a change and notifies the
     * listener.
     */
    public String label = "";

    public static class DetailAction extends LayoutContext {
        public DetailAction(AdData data) {
            super(data);
        }

        @Override
        public void onClick() {
            try {
                // Without a detailUrl the click does nothing and no failure event is sent.
                if (TextUtils.isEmpty(data.material.detailUrl)) return;
                // The open runs on the main thread whatever thread clicked. Failures inside the
                // Runnable are logged and reported with a stack trace, while failures while
                // posting are swallowed.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Context context = Dsp.getContext();
                            if (context == null) {
                                throw new IllegalArgumentException("context must not be null");
                            }
                            AdOpener.open(context, data);
                        } catch (Throwable e) {
                            ErrorLogger.log(e);
                            EventReporter.reportError(data, "EVENT_PAGE_OPEN_FAIL", ErrorLogger.stackTraceOf(e));
                        }
                    }
                });
            } catch (Throwable e) {
            }

        }

        @Override
        public String getButtonText() {
            return "查看详情";
        }
    }

    public static class MiniProgramAction extends LayoutContext {
        public MiniProgramAction(AdData data) {
            super(data);
        }

        @Override
        public void onClick() {
            try {
                // Without a mini program id the click does nothing.
                if (TextUtils.isEmpty(data.material.miniProgramId)) return;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Context context = Dsp.getContext();
                            // With no context the request is skipped without any failure report.
                            if (context != null) {
                                IWXAPI api = WXAPIFactory.createWXAPI(context, SdkConfig.getInstance().getWxOpenId());
                                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                AdMaterial material = data.material;
                                req.userName = material.miniProgramId; // 小程序原始ID
                                // Always targets the release build of the mini program.
                                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                                String path = material.miniProgramPath; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                                // The path is set only when non-empty, so the request otherwise
                                // keeps its default path.
                                if (!TextUtils.isEmpty(path)) {
                                    req.path = path;
                                }
                                api.sendReq(req);
                            }
                        } catch (Throwable e) {
                            // Unlike DetailAction, this failure report carries no stack trace.
                            ErrorLogger.log(e);
                            EventReporter.report(data, "EVENT_PAGE_OPEN_FAIL");
                        }
                    }
                });
            } catch (Throwable e) {
                ErrorLogger.log(e);
                EventReporter.report(data, "EVENT_PAGE_OPEN_FAIL");
            }
        }

        @Override
        public String getButtonText() {
            return "查看详情";
        }
    }

    /**
     * Acts as the downloader's ActivityChecker, so downloader callbacks such as onApkReady,
     * onFailure and onSuccess move the button label.
     */
    public static class DownloadAction extends LayoutContext implements AdCallback.ActivityChecker {
        /**
         * These five texts are the label states, and onClick and the dialog callback branch on
         * them by equals.
         */
        public static final String STATUS_START = "开始下载";
        public static final String STATUS_RESUME = "继续下载";
        public static final String STATUS_DOWNLOADING = "下载中";
        public static final String STATUS_INSTALL = "立即安装";
        public static final String STATUS_OPEN = "打开";
        public AdCallback downloader;
        /**
         * onClick shows the confirm dialog only when this is non-null.
         */
        public AdEventListener adListener;

        public DownloadAction(AdData data) {
            super(data);
            // Sets the initial label; listener is still null here, so nobody is notified.
            updateStatus();
        }

        public void setAdListener(AdEventListener listener) {
            this.adListener = listener;
        }

        /**
         * Fetched from DialogCache once and attached to this. If the cache returns null, null is
         * returned and the next call asks the cache again.
         */
        public final AdCallback getDownloader() {
            if (downloader == null) {
                downloader = DialogCache.getDownloader(data);
                if (downloader != null) {
                    downloader.attach(this);
                }
            }
            return downloader;
        }

        @Override
        public void clearListener() {
            if (downloader != null) {
                // Detaching here lets a later getDownloader fetch and attach afresh.
                downloader.release();
                downloader = null;
            }
            adListener = null;
        }

        @Override
        public void onApkReady() {
            updateLabel(STATUS_INSTALL);
        }

        @Override
        public void onFailure(String error) {
            // A failed download falls back to STATUS_START, so the next click starts over.
            updateLabel(STATUS_START);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess() {
            updateLabel(STATUS_INSTALL);
            DialogCache.onDownloadSuccess(data);
        }

        /**
         * Check order matters: installed wins over a downloaded apk, and a downloaded apk wins
         * over an in-progress label. DOWNLOADING and RESUME are left unchanged because nothing
         * here can tell progress; anything else becomes START. For example, with label RESUME and
         * neither app nor apk ready, the method returns with the label unchanged.
         */
        public final void updateStatus() {
            String text;
            if (!TextUtils.isEmpty(data.material.packageName) && DeviceInfoCollector.getInstance().isInstalled(data.material.packageName)) {
                text = STATUS_OPEN;
            } else if (!TextUtils.isEmpty(data.material.apkUrl) && getDownloader() != null && getDownloader().isApkReady() && getDownloader().isDownloadComplete()) {
                text = STATUS_INSTALL;
            } else if (STATUS_DOWNLOADING.equals(label)) {
                return;
            } else if (STATUS_RESUME.equals(label)) {
                return;
            } else {
                text = STATUS_START;
            }
            updateLabel(text);
        }

        /**
         * src is a URI when isDeepLink is true and a package name otherwise.
         */
        public final void launchApp(String src, boolean isDeepLink) {
            if (Dsp.isDebugLogEnable()) {
                Log.d("IPDDsp", "[launch] " + src + "-"  + isDeepLink);
            }
            if (TextUtils.isEmpty(src)) return;
            Context context = Dsp.getContext();
            if (context == null) {
                // Falls back to the current activity when the SDK context is absent.
                context = AppContextHolder.getInstance().getActivity();
            }
            if (context != null) {
                try {
                    Intent intent;
                    if (isDeepLink) {
                        intent = new Intent();
                        intent.setData(Uri.parse(src));
                    } else {
                        intent = context.getPackageManager().getLaunchIntentForPackage(src);
                    }
                    // NEW_TASK is needed because context may be an application context rather than
                    // an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Resolving first means an intent with no handler is skipped silently, and
                    // dpl_succ is reported only for deep links actually started.
                    List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (activities != null && activities.size() > 0) {
                        context.startActivity(intent);
                        if (isDeepLink) {
                            EventReporter.reportWithUrls(data, EventUrls.get(), "dpl_succ");
                        }
                    }
                } catch (Throwable e) {
                    // Any exception while building or starting the intent is only logged.
                    ErrorLogger.log(e);
                }
            }
        }

        /**
         * A deep link is preferred over the package name. With deepLink empty and packageName set,
         * the app is started through its launch intent instead.
         */
        public final void launchMaterial() {
            boolean isDeepLink;
            String deepLink;
            if (!TextUtils.isEmpty(data.material.deepLink)) {
                isDeepLink = true;
                deepLink = data.material.deepLink;
            } else {
                isDeepLink = false;
                deepLink = data.material.packageName;
            }
            launchApp(deepLink, isDeepLink);
        }

        /**
         * Decision order: launch an installed app, else open launchUrl as a deep link, else show
         * the confirm dialog when configured, else act on the download directly.
         */
        @Override
        public void onClick() {
            boolean isInstalled = false;
            if (!TextUtils.isEmpty(data.material.packageName)) {
                isInstalled = DeviceInfoCollector.getInstance().isInstalled(data.material.packageName);
                if (isInstalled && Dsp.isDebugLogEnable()) {
                    Log.d("IPDDsp", "[" + data.material.packageName + "] installed");
                }
            }
            if (isInstalled) {
                launchMaterial();
                return;
            }

            if (!TextUtils.isEmpty(data.material.launchUrl)) {
                launchApp(data.material.launchUrl, true);
                return;
            }
            try {
                if (data.config.showConfirm) {
                    if (adListener != null) {
                        Activity activity = AppContextHolder.getInstance().getActivity();
                        // The dialog needs a live activity; otherwise the click ends with only a
                        // warning.
                        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                            Log.w(CLICK_TAG, "activity is not running");
                            return;
                        }
                        adListener.onDownloadConfirmDialogShow();
                        // The dialog starts with the current label and replaces its button text
                        // with whatever onActionClick returns.
                        BottomSheetAdDialog dialog = new BottomSheetAdDialog(activity, data, label, new BottomSheetAdDialog.ActionCallback() {

                            // Performs the action for the current status and returns the new button text
                            @Override
                            public String onActionClick() {
                                // Refreshes the label first, since install or download state may
                                // have changed while the dialog was open. Trace: label
                                // DOWNLOADING, a click cancels and sets RESUME; the next click
                                // resumes and sets DOWNLOADING again.
                                updateStatus();
                                if (STATUS_OPEN.equals(label)) {
                                    Log.d(CLICK_TAG, "installed");
                                    launchMaterial();
                                } else if (STATUS_INSTALL.equals(label)) {
                                    Log.d(CLICK_TAG, "downloaded");
                                    getDownloader().install(null);
                                } else if (STATUS_DOWNLOADING.equals(label)) {
                                    Log.d(CLICK_TAG, "downloading...");
                                    try {
                                        getDownloader().cancelDownload();
                                    } catch (Throwable e) {
                                        Log.w(CLICK_TAG, "pauseError", e);
                                    }
                                    // The label moves to RESUME even when cancelling threw.
                                    updateLabel(STATUS_RESUME);
                                } else if (STATUS_RESUME.equals(label)) {
                                    Log.d(CLICK_TAG, "paused...");
                                    try {
                                        getDownloader().resumeDownload();
                                    } catch (Throwable e) {
                                        Log.w(CLICK_TAG, "pauseError", e);
                                    }
                                    updateLabel(STATUS_DOWNLOADING);
                                } else if (STATUS_START.equals(label)) {
                                    getDownloader().startDownload();
                                    updateLabel(STATUS_DOWNLOADING);
                                }
                                // If no branch matched, the unchanged label is returned.
                                return label;
                            }

                            @Override
                            public boolean shouldShowConfirm() {
                                // Both conditions must hold: a listener exists and it asks for
                                // confirmation.
                                return adListener != null && adListener.shouldShowConfirm();
                            }

                            @Override
                            public void onDismiss() {
                                if (adListener != null) {
                                    adListener.onDownloadConfirmDialogDismiss();
                                }
                            }
                        });
                        dialog.show();
                    }
                } else {
                    // Here completion is asked of the downloader, not the label, so a finished apk
                    // installs even if the label lags. A DOWNLOADING label leaves the click as a
                    // no-op, and any other label, RESUME included, calls startDownload.
                    if (getDownloader().isDownloadComplete() && getDownloader().isApkReady()) {
                        Log.d(CLICK_TAG, "downloaded");
                        getDownloader().install(null);
                    } else if (STATUS_DOWNLOADING.equals(label)) {
                        Log.d(CLICK_TAG, "downloading...");
                    } else {
                        getDownloader().startDownload();
                        updateLabel(STATUS_DOWNLOADING);
                    }
                }
            } catch (Throwable e) {
                // Any exception on the dialog or direct download path is logged and reported as a
                // download failure.
                ErrorLogger.log(e);
                EventReporter.report(data, "EVENT_DOWNLOAD_FAIL");
            }
        }

        @Override
        public String getButtonText() {
            // An empty label appears only before any update has run.
            if (TextUtils.isEmpty(label)) {
                return STATUS_START;
            }
            return label;
        }
    }

    public LayoutContext(AdData data) {
        this.data = data;
    }

    /**
     * Returns null for null data, null material, an empty type or any type other than the three
     * exact, case-sensitive strings.
     */
    public static LayoutContext create(AdData data) {
        if (data == null || data.material == null || TextUtils.isEmpty(data.material.type)) return null;
        switch (data.material.type) {
            case "H5":
                return new DetailAction(data);
            case "Wechat_mini":
                return new MiniProgramAction(data);
            case "App":
                return new DownloadAction(data);
        }
        return null;
    }

    public abstract void onClick();

    public abstract String getButtonText();

    /**
     * Empty and repeated labels are ignored, so the listener fires once per distinct change: START
     * to DOWNLOADING notifies it, and DOWNLOADING again does not.
     */
    public void updateLabel(String newLabel) {
        if (TextUtils.isEmpty(newLabel)) return;
        if (newLabel.equals(label)) return;
        label = newLabel;
        if (listener != null) {
            listener.onLabelChanged(newLabel);
        }
    }

    /**
     * DownloadAction overrides this to release its downloader and drop adListener.
     */
    public void clearListener() {
        listener = null;
    }

    /**
     * Lets the host follow the download confirm dialog and decide whether it asks for
     * confirmation.
     */
    public interface AdEventListener {
        void onDownloadConfirmDialogShow();

        void onDownloadConfirmDialogDismiss();

        boolean shouldShowConfirm();
    }

    /**
     * Receives each new label passed through updateLabel.
     */
    public interface ScreenUtils {
        void onLabelChanged(String newLabel);
    }
}
