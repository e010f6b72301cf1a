/*
 * Sends a signed, form-encoded POST for an event and hands the reply to the shared response
 * handling in BaseEventTask. The signed body is built once in the constructor, so run() only opens
 * the connection, writes that body, reads the reply and routes it to handleResponse or
 * dispatchError. Both constructors fix the event name and a five-second timeout. One takes an
 * explicit URL and the other uses EventUrls.getUrl().
 */
package app.event.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import app.dsp.loader.AppContextHolder;
import app.ad.sdk.core.error.AdError;
import app.ad.sdk.core.events.EventApi;
import app.analytics.events.EventUrls;
import ads.activity.ErrorLogger;
import ads.activity.SignUtils;

public class SignedEventTask extends BaseEventTask {
    public final String signedQuery;

    /**
     * constructor
     *
     * @param url        request url
     * @param params     event params
     * @param listener   event result listener
     */
    public SignedEventTask(String url,
                           @NonNull Map<String, Object> params,
                           @Nullable EventApi.LayoutContext listener) {
        super("Event", url, params, 5, listener);
        String query = SignUtils.buildQuery(params);
        // The signature is computed over SignUtils.prepare of the query and appended as a final
        // sign parameter after the query it covers.
        signedQuery = query + "&sign=" + SignUtils.sign(SignUtils.prepare(query));
    }

    public SignedEventTask(@NonNull Map<String, Object> params, @Nullable EventApi.LayoutContext listener) {
        super("Event", EventUrls.getUrl(), params, 5, listener);
        String query = SignUtils.buildQuery(params);
        signedQuery = query + "&sign=" + SignUtils.sign(SignUtils.prepare(query));
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        StringBuilder response = new StringBuilder();
        try {
            //  init url
            URL networkUrl;
            String url = this.url;
            if (AppContextHolder.getConfig().isHttpsOnly() && url.startsWith("http://")) {
                url = url.replaceFirst("http://", "https://");
            }
            networkUrl = new URL(url);

            //  open connection
            conn = (HttpURLConnection) networkUrl.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(timeoutSeconds * 1000);
            conn.setReadTimeout(timeoutSeconds * 1000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Accept-Encoding", "gzip");

            //  add param
            byte[] body = signedQuery.getBytes();
            conn.setRequestProperty("Content-Length", String.valueOf(body.length));
            OutputStream os = conn.getOutputStream();
            os.write(body);
            os.close();

            //  connect
            int code = conn.getResponseCode();
            // Only 2xx statuses read the body; any other status reports a network error with no
            // throwable.
            if (code >= 200 && code <= 299) {
                String encoding = conn.getHeaderField("content-encoding");
                InputStream is;
                // The body is unzipped only when the server's content-encoding header mentions
                // gzip, since the request merely offers gzip.
                if (encoding != null && encoding.contains("gzip")) {
                    is = new GZIPInputStream(conn.getInputStream());
                } else {
                    is = conn.getInputStream();
                }
                byte[] buffer = new byte[1024];
                int len;
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try {
                    while ((len = is.read(buffer)) != -1) {
                        bytes.write(buffer, 0, len);
                    }
                } finally {
                    is.close();
                }
                // ByteArrayOutputStream.toString() decodes with the platform default charset,
                // matching how the request body was encoded.
                response.append(bytes.toString());
                handleResponse(response.toString());
            } else {
                dispatchError(AdError.networkError(), null);
            }
        } catch (IOException e) {
            ErrorLogger.logError(e);
            dispatchError(AdError.networkError(), e);
        } catch (Throwable e) {
            ErrorLogger.logError(e);
            dispatchError(AdError.unknownError(), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
