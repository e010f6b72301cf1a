/*
 * Builder setters collect the url, savePath and callback, then start downloads on a new thread and
 * streams the body into the file. Every callback from start is posted through one main-looper
 * Handler, so onStart is queued before any progress and the caller never runs on the worker
 * thread. The download ends in exactly one of two posts: onFinish then onDownloaded, or onFinish
 * then onError. install is separate and static, and it calls its listener on the caller's thread.
 */
package app.update.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file (the update APK) on a background thread, reporting progress on the main
 * thread, and hands an APK to the system installer.
 */
public class FileDownloader {
    private final Activity activity;
    private String url;
    private String savePath;
    private ScreenUtils callback;

    public interface ScreenUtils {
        void onStart();

        void onProgress(long total, long current);

        void onFinish();

        void onDownloaded(String path);

        void onError(Exception e);
    }

    public interface AdViewListener {
        void onSuccess();

        void onError(Exception e);
    }

    private FileDownloader(Activity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so this is the only way to get an instance; each setter returns
     * this for chaining.
     */
    public static FileDownloader hAttr(Activity activity) {
        return new FileDownloader(activity);
    }

    public FileDownloader url(String url) {
        this.url = url;
        return this;
    }

    public FileDownloader savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public FileDownloader callback(ScreenUtils callback) {
        this.callback = callback;
        return this;
    }

    /**
     * url, savePath and callback must all be set first. The method reference on the next line is
     * evaluated at once and throws if callback is null.
     */
    public void start() {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(callback::onStart);
        new Thread(() -> {
            File file = new File(savePath);
            // A non-2xx status or a missing body becomes an IOException carrying the code. A 404,
            // for example, reaches onError as "HTTP 404" through the same catch as network and
            // file failures.
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                // contentLength is -1 when the server gives no length. The guard below then skips
                // every onProgress, so the caller sees only start and finish.
                long total = body.contentLength();
                // If savePath has no directory part, getParentFile is null. The exception this
                // throws is caught below and reported through onError.
                file.getParentFile().mkdirs();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    long current = 0;
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        current += n;
                        // There is one post per read of at most 8192 bytes. If every read fills
                        // the buffer, a 20000-byte body posts 8192, 16384 and 20000.
                        final long done = current;
                        if (total > 0) main.post(() -> callback.onProgress(total, done));
                    }
                }
                main.post(() -> {
                    callback.onFinish();
                    callback.onDownloaded(file.getAbsolutePath());
                });
            } catch (Exception e) {
                main.post(() -> {
                    callback.onFinish();
                    callback.onError(e);
                });
            }
        }).start();
    }

    /** Opens the system installer for the APK at path. */
    public static void install(Activity activity, String path, AdViewListener listener) {
        try {
            // The authority must match a FileProvider declared as the package name plus
            // ".fileprovider". A path outside its configured roots throws here and goes to
            // onError.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
            // This only means the installer screen was launched, not that the APK was installed.
            listener.onSuccess();
        } catch (Exception e) {
            listener.onError(e);
        }
    }
}
