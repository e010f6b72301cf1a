/*
 * Decides where URLs from the WebView clients go. http and https links stay in the WebView. Any
 * other scheme becomes an ACTION_VIEW intent in the BROWSABLE category, started from the context
 * held by AppContextHolder, and only when canResolve finds an activity for it. canResolve is the
 * shared gate for handleUrl and openExternal. openExternal also shows a toast on the main thread
 * when nothing resolves. readStream turns a response body into a String for error logging.
 */
package app.webview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import ads.activity.ErrorLogger;
import app.dsp.loader.AppContextHolder;

public class ActivityChecker {
    public static final String TAG = "ZJWebClient";

    public static boolean handleUrl(final String url) {
        Log.d(TAG, "shouldOverrideUrlLoading: " + url);
        if (url.startsWith("https://") || url.startsWith("http://")) {
            // this is normal http or https link.
            return false;
        }

        // non-http link: hand it to an external activity.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // NEW_TASK is needed because the held context need not be an Activity, and starting an
            // activity from a non-Activity context requires it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri adUrl = Uri.parse(url);
            intent.setData(adUrl);

            Context context1 = AppContextHolder.getInstance().getContext();
            // canResolve returns false for a null context, so nothing is launched and the method
            // still returns true.
            if (canResolve(context1, intent)) {
                AppContextHolder.getInstance().getContext().startActivity(intent);
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        return true;
    }

    /**
     * Returns null for a null stream. Otherwise it reads in 1 KB chunks until read returns -1, so
     * a 2500-byte body arrives as 1024 + 1024 + 452 bytes. The bytes are then decoded with the
     * platform default charset. The stream is not closed here, and an IOException goes to the
     * caller.
     */
    public static String readStream(InputStream data) throws IOException {
        if (data == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        int len;
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while ((len = data.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        builder.append(out.toString());
        return builder.toString();
    }

    public static boolean canResolve(Context context, Intent intent) {
        if (context == null) {
            return false;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which are
                // the ones an implicit startActivity can reach. Any exception during the query is
                // swallowed and yields false.
                List<ResolveInfo> resolvedInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                // equals to resolveActivity
                if (resolvedInfos != null && resolvedInfos.size() > 0) {
                    Log.d(TAG, "intent [" + intent.toString() + "] matched: " + resolvedInfos.size());
                    return true;
                }
            }
        } catch (Throwable e) {
        }

        return false;
    }

    /**
     * Unlike handleUrl, this applies no scheme filter, so http links are also sent out of the app.
     */
    public static void openExternal(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);

            Context context = AppContextHolder.getInstance().getContext();
            if (canResolve(context, intent)) {
                context.startActivity(intent);
            } else {
                // It may be called off the UI thread, for example from a download callback, and a
                // Toast needs a Looper thread, so the toast is posted to the main looper. The
                // context is read again when the runnable runs.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Context context1 = AppContextHolder.getInstance().getContext();
                            if (context1 != null) {
                                Toast.makeText(context1, "拉起第三方浏览器失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Throwable e) {
                        }
                    }
                });
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

}
