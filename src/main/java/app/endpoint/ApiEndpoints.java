/*
 * Keeps the list of API hosts and picks one for each request URL. Server errors counted by
 * onResponseCode move the chosen index, and both the error count and the index are saved to
 * SharedPreferences so the choice survives restarts. A single shared instance comes from
 * getInstance.
 */
package app.endpoint;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedList;

// API 域名列表，服务端错误每累计三次切换到下一个域名
public class ApiEndpoints {

    public static final String DEFAULT_HOST = "https://api.example/";

    public LinkedList<String> hosts;

    public int errorCount;
    public int index;
    public SharedPreferences prefs;

    public static class BufferProvider {

        /**
         * Created when the holder class is first used, which the JVM does once, on first access.
         */
        public static final ApiEndpoints INSTANCE = new ApiEndpoints();

        public static ApiEndpoints getInstance() {
            return BufferProvider.INSTANCE;
        }
    }

    public ApiEndpoints() {
        hosts = new LinkedList<>();
        hosts.add(DEFAULT_HOST);
        try {
            Context context = app.sdk.dsp.core.runtime.SdkCore.getInstance().getContext();
            if (context == null) {
                return;
            }
            prefs = context.getSharedPreferences("ipd_dsp_api", Context.MODE_PRIVATE);
            errorCount = prefs.getInt("err", 0);
            index = prefs.getInt("index", 0);
        } catch (Throwable ignore) {
            // Without prefs the counters still work in memory but are not persisted.
            prefs = null;
        }
    }

    public static ApiEndpoints getInstance() {
        return BufferProvider.getInstance();
    }

    public void setHosts(LinkedList<String> hosts) {
        if (hosts == null || hosts.isEmpty()) {
            return;
        }
        // The previous list is emptied and replaced; index is kept, and buildUrl's modulo maps it
        // into the new size.
        if (this.hosts != null) {
            this.hosts.clear();
        }
        this.hosts = hosts;
    }

    public synchronized void onResponseCode(int code) {
        if (code < 500) {
            return;
        }
        errorCount++;
        // With two hosts at index 1, the third server error resets the count and moves index to 2,
        // which wraps to 0.
        if (errorCount % 3 == 0) {
            errorCount = 0;
            if (++index >= hosts.size()) {
                index = 0;
            }
        }
        if (prefs != null) {
            prefs.edit()
                    .putInt("err", errorCount)
                    .putInt("index", index)
                    .apply();
        }
    }

    public synchronized String buildUrl(String suffix) {
        try {
            // The modulo handles an index saved for a longer list, e.g. index 4 with three hosts
            // picks host 1; any exception falls back to the default host.
            return hosts.get(index % hosts.size()) + suffix;
        } catch (Throwable ignore) {
        }
        return DEFAULT_HOST + suffix;
    }

}
