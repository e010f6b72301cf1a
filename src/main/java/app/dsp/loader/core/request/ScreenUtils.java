/*
 * Sends one GET to a caller-given URL and passes the whole response body as text to onSuccess, or
 * an error to finish. The connection uses a fixed 5-second timeout and asks for gzip, but unwraps
 * the body only when the server reports gzip encoding. Every failure is first reported to
 * AdReportManager and then sorted into a network or unknown error, and the stream and connection
 * are released on every exit path.
 */
package app.dsp.loader.core.request;

import app.error.AdError2;
import app.dsp.loader.core.task.RequestManager;
import app.dsp.loader.core.util.AdReportManager;
import app.dsp.loader.core.util.AppInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

/**
 * 向指定地址发送 GET 请求，并回调响应内容。
 *
 */
public class ScreenUtils extends BaseRequest {

    /**
     * No query parameters are passed, and the timeout is fixed at 5 seconds.
     */
    public ScreenUtils(@NonNull String url, @Nullable RequestManager.Callback callback) {
        super("TP", url, null, 5, callback);
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            URL target = new URL(url);
            conn = (HttpURLConnection) target.openConnection();
            conn.setRequestMethod("GET");
            // Seconds become milliseconds, so 5 turns into 5000 ms for both connecting and
            // reading.
            conn.setConnectTimeout(timeoutSeconds * 1000);
            conn.setReadTimeout(timeoutSeconds * 1000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.setRequestProperty("X-Request-With", AppInfo.getInstance().getValue());
            // Any status outside 200–299, such as 304 or 404, ends the request as a network error
            // with no cause attached.
            if (conn.getResponseCode() < 200 || conn.getResponseCode() > 299) {
                AdError2 error = AdError2.createNetworkError();
                finish(error, null);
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
                // Chunks of up to 1024 bytes are collected, then turned into text once using the
                // platform default charset.
                sb.write(bytes, 0, len);
            }
            String result = new String(sb.toByteArray());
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
