/*
 * Downloads one ad's APK into a folder under the app cache directory, tracks whether a download is
 * running or the file is already there, and passes the finished file to the installer. download()
 * builds an AdReportManager that writes the material URL to a ".tmp" file. Its listener clears the
 * downloading flag, forwards events to an optional ActivityChecker and reports start, success and
 * failure events. On completion it renames the temp file and calls install. startDownload and
 * cancelDownload act only on the manager made by the latest download() call, and checkApkExists
 * and install reject file names that resolve outside the download folder.
 */
package ads.sdk.core.module.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.garlaren.dsp.Dsp;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.download.RetryReason;

import java.io.File;
import java.io.IOException;

import app.analytics.events.EventUrls;
import app.install.ApkInstaller;
import mediation.sdk.internal.core.report.EventReporter;
import ads.sdk.core.module.listener.DownloadListener;
import ads.sdk.core.module.task.AdReportManager;
import ads.sdk.core.module.util.ErrorHandler;

public class AdCallback {
    public DownloadListener listener;
    public AdReportManager adReportManager;
    /**
     * Set true at the start of download() and cleared by a rejected file name or by the cancel,
     * error and complete callbacks; isIdle returns its negation.
     */
    public boolean downloading = false;
    /**
     * Caches a positive result: once true, checkApkExists returns it without touching the disk.
     * install clears it when the context is null or the file name escapes the folder.
     */
    public boolean apkExists = false;
    public final AdData adData;
    public ActivityChecker activityChecker;
    public AdCallback(AdData ad) {
        this.adData = ad;
    }

    /**
     * Restarts the existing manager with the existing listener, so it does nothing until
     * download() has created both.
     */
    public void startDownload() {
        if (null != adReportManager) {
            try {
                adReportManager.start(listener);
            } catch (Throwable t) {
                Log.w(Dsp.class.getSimpleName(), "", t);
            }
        }
    }

    public boolean checkApkExists() {
        Context context = Dsp.getContext();
        String filePath;

        if((!apkExists) && (null != context)) {
            String downloadDir = getDownloadDir(context);
            // A name such as "../x.apk" resolves to the cache directory itself, so the check fails
            // and the cached flag, still false here, is returned.
            if (!isInDir(downloadDir, this.adData.material.fileName)) {
                return apkExists;
            }
            filePath = joinPath(downloadDir, this.adData.material.fileName);
            try {
                apkExists = new File(filePath).exists();
            } catch (Throwable t) {
                // ignore
            }
        }
        return apkExists;
    }

    public void setActivityChecker(ActivityChecker adCallback) {
        this.activityChecker = adCallback;
    }


    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void download() {
        Context context = Dsp.getContext();
        if (null != context) {
            try {
                Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
            } catch (Throwable t1) {
                // ignore
            }
            downloading = true;
            final String dirPath = getDownloadDir(context);
            final String tmpFileName = this.adData.material.fileName + ".tmp";
            // Both names are checked because the completion callback renames the temp file to the
            // plain file name in the same folder.
            if (!isInDir(dirPath, this.adData.material.fileName) || !isInDir(dirPath, tmpFileName)) {
                downloading = false;
                Log.e("IPDDsp", "download error, file name outside download dir.");
                return;
            }

            // One retry, a timeout of 1000 in the builder's units, and resume turned off.
            adReportManager = new AdReportManager.Builder(this.adData.material.url, dirPath, tmpFileName).setRetryTimes(1).setTimeout(1000).setResume(false).build();
            listener = new DownloadListener() {
                @Override
                public void onProgress(@NonNull AdReportManager manager, long currentOffset, long totalLength) {
                    if (Dsp.isDebugLogEnable()) {
                        // The float cast keeps the fraction, so 512 of 1024 logs 0.5 rather than
                        // 0; a totalLength of 0 gives NaN or Infinity instead of throwing.
                        Log.d("IPDDsp", "progress[" + currentOffset / (float)totalLength + "]");
                    }
                }

                @Override
                public void onCanceled(@NonNull AdReportManager manager) {
                    downloading = false;
                    if (Dsp.isDebugLogEnable()) {
                        Log.d("IPDDsp", "canceled");
                    }
                }

                @Override
                public void onError(@NonNull AdReportManager manager, @NonNull Exception e) {
                    downloading = false;
                    if (Dsp.isDebugLogEnable()) {
                        Log.d("IPDDsp", "error", e);
                    }
                    if(null != activityChecker) {
                        activityChecker.onFailure(Log.getStackTraceString(e));
                    }

                    EventReporter.reportFailure(adData, "EVENT_PAGE_OPEN_FAIL", "onFailure:" + Log.getStackTraceString(e));
                }

                @Override
                public void onComplete(@NonNull AdReportManager manager) {
                    downloading = false;
                    if (Dsp.isDebugLogEnable()) {
                        Log.d("IPDDsp", "completed");
                    }
                    if(null != activityChecker) {
                        activityChecker.onSuccess();
                    }
                    EventReporter.report(adData, EventUrls.getCompleteUrl(), "dl_succ");
                    // Marked present before the rename, so later checkApkExists calls return true
                    // without a disk check.
                    apkExists = true;
                    try {
                        File tmpFile = new File(dirPath, tmpFileName);
                        // strip the ".tmp" suffix
                        File targetFile = new File(dirPath, tmpFileName.substring(0, tmpFileName.length() - 4));
                        boolean success = tmpFile.renameTo(targetFile);
                        if (!success) {
                            throw new IOException("Error renaming file " + tmpFile + " to " + targetFile + " for completion!");
                        }
                        // Passing the renamed file makes install skip its own path lookup and name
                        // check.
                        install(targetFile);
                    } catch (Throwable t) {
                        // Rename and install failures both end here after the success event has
                        // already been reported.
                        ErrorHandler.handle(t);
                    }
                }

                @Override
                public void onWarn(@NonNull AdReportManager manager) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.d("IPDDsp", "warn");
                    }
                }

                @Override
                public void onConnected(@NonNull AdReportManager manager, int blockCount, long currentOffset, long totalLength) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.d("IPDDsp", "connected");
                    }
                    if(null != activityChecker) {
                        // The checker's onStart and the start event fire on connection, not in
                        // onStarted.
                        activityChecker.onStart();
                    }
                    EventReporter.report(adData, EventUrls.getStartUrl(), "dl_start");
                }

                @Override
                public void onRetry(@NonNull AdReportManager manager, @NonNull RetryReason retryingReason) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.d("IPDDsp", "retry:" + retryingReason);
                    }
                }

                @Override
                public void onStarted(@NonNull AdReportManager manager) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.d("IPDDsp", "started");
                    }
                }
            };
            // startDownload later reuses this manager and listener.
            adReportManager.start(listener);
        }
    }

    public void cancelDownload() {
        if (null != adReportManager) {
            try {
                adReportManager.cancel();
            } catch (Throwable t) {
                Log.w(Dsp.class.getSimpleName(), "", t);
            }
        }
    }

    /**
     * Plain concatenation with no normalising; getDownloadDir ends in "/", so results look like
     * ".../ipd_dsp_dl//a.apk", which java.io.File collapses.
     */
    public final String joinPath(String path1, String path2) {
        return path1 + "/" + path2;
    }

    public boolean isIdle() {
        return !downloading;
    }

    /**
     * Canonical paths resolve ".." and symbolic links. Requiring the base plus a separator rejects
     * a name that resolves to the folder itself and a sibling such as "ipd_dsp_dl2". A null name
     * becomes the string "null", and an IOException counts as outside.
     */
    private static boolean isInDir(String dir, String name) {
        try {
            String base = new File(dir).getCanonicalPath();
            String path = new File(dir, String.valueOf(name)).getCanonicalPath();
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A null targetFile means the file is found by the material file name. A file that does not
     * exist is silently ignored.
     */
    public void install(File targetFile) {
        Context context = Dsp.getContext();
        if (null != context) {
            File file = null;
            if(null != targetFile) {
                file = targetFile;
            } else {
                String downloadDir = getDownloadDir(context);
                if (!isInDir(downloadDir, this.adData.material.fileName)) {
                    Log.e("IPDDsp", "install error, file name outside download dir.");
                    apkExists = false;
                    return;
                }
                String filePath = joinPath(downloadDir, this.adData.material.fileName);
                file = new File(filePath);
            }
            if (file.exists()) {
                if (Dsp.isDebugLogEnable()) {
                    Log.d("IPDDsp", "install");
                }

                // The toast is posted to the main looper so that install can be called from any
                // thread, such as a download callback.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Toast.makeText(context, "开始安装", Toast.LENGTH_SHORT).show();
                        } catch (Throwable t) {
                            // ignore
                        }
                    }
                });
                ApkInstaller.install(context, adData, file);
                // Fires right after ApkInstaller.install returns, not when the installation itself
                // finishes.
                if(null != activityChecker) {
                    activityChecker.onInstalled();
                }
            }
        } else {
            // Only a null context reaches this branch, whatever the message says.
            Log.e("IPDDsp", "install error, context == null or file not exist.");
            apkExists = false;
        }
    }

    public void releaseDownload() {
        // Does nothing while a download runs, so the active listener keeps its checker.
        if (isIdle()) {
            DownloadCache.clearCache(adData);
            activityChecker = null;
        }
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public final String getDownloadDir(@NonNull Context context) {
        // mkdir creates only this one level and its result is ignored.
        final String downloadDir = context.getCacheDir() + "/ipd_dsp_dl/";
        final File downloadDirFile = new File(downloadDir);
        if (!downloadDirFile.exists()) {
            downloadDirFile.mkdir();
        }
        return downloadDir;
    }
    /**
     * Callbacks arrive as onStart on connection, then onFailure or onSuccess, then onInstalled
     * once an existing file is handed to the installer.
     */
    public interface ActivityChecker {
        void onStart();
        void onFailure(String message);
        void onInstalled();

        void onSuccess();
    }
}
