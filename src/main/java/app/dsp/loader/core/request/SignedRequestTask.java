/*
 * Sends a signed GET to the server URL from ServerUrls. The constructor turns the params into a
 * query string and appends a signature. run attaches that query, upgrades the scheme to HTTPS when
 * the config demands it, and reads the response. A 2xx body is gzip-unwrapped when flagged, read
 * fully and passed to onSuccess. Other outcomes go to finish as a network or unknown error, and
 * the stream and connection are always released.
 */
package app.dsp.loader.core.request;

import android.text.TextUtils;

import app.dsp.loader.core.config.HttpConfig;
import app.error.AdError2;
import app.dsp.loader.core.task.RequestManager;
import app.dsp.loader.core.task.ServerUrls;
import app.dsp.loader.core.util.AdReportManager;
import ads.activity.SignUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlaren.dsp.internal.http.HttpStatusException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 带签名查询参数的 GET 请求
 *
 */
public class SignedRequestTask extends BaseRequest {

    public final String query;

    public SignedRequestTask(@NonNull Map<String, Object> params, int timeoutSeconds, @Nullable RequestManager.Callback callback) {
        super("Req", ServerUrls.getUrl(), params, timeoutSeconds, callback);
        String base = SignUtils.buildQuery(params);
        // The signature covers the query without itself: if buildQuery gives "a=1&b=2", the result
        // is "a=1&b=2&sign=" followed by the signature of "a=1&b=2".
        query = base + "&sign=" + SignUtils.sign(base);
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            String url = this.url;
            if (!TextUtils.isEmpty(query)) {
                url = url + "?" + query;
            }
            if (HttpConfig.getConfig().isHttpsOnly() && url.startsWith("http://")) {
                url = url.replaceFirst("http://", "https://");
            }
            URL target = new URL(url);
            conn = (HttpURLConnection) target.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(timeoutSeconds * 1000);
            conn.setReadTimeout(timeoutSeconds * 1000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Accept-Encoding", "gzip");
            // The code is read once and kept, so the failing status can travel inside the
            // HttpStatusException.
            int responseCode = conn.getResponseCode();
            if (responseCode < 200 || responseCode > 299) {
                AdError2 error = AdError2.createNetworkError();
                finish(error, new HttpStatusException(responseCode));
                return;
            }
            String encode = conn.getHeaderField("content-encoding");
            if (encode != null && encode.contains("gzip")) {  //文件格式不为gzip则原始数据读取。
                in = new GZIPInputStream(conn.getInputStream());
            } else {
                in = conn.getInputStream();
            }
            byte[] bytes = new byte[1024];
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            int len = 0;
            while ((len = in.read(bytes)) != -1) {
                sb.write(bytes, 0, len);
            }
            // toString decodes the collected bytes with the platform default charset.
            String result = sb.toString();
            onSuccess(result);
        } catch (IOException e) {
            AdReportManager.report(e);
            AdError2 error = AdError2.createNetworkError();
            finish(error, e);
        } catch (Throwable e) {
            AdReportManager.report(e);
            AdError2 error = AdError2.createUnknownError();
            finish(error, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

}
