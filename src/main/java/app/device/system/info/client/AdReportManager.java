/*
 * Copies an OkHttp request into a fresh builder, applies the entries of a header map to it, and
 * sets the original method and body again, so the caller can add to or build the adjusted request.
 */
package app.device.system.info.client;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import okhttp3.Request;
import okhttp3.RequestBody;

public class AdReportManager {

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static Request.Builder buildRequestBuilder(Request oldRequest, Map<String, Object> reqHeaders){
        if(oldRequest == null){
            return null;
        }

        Request.Builder builder = oldRequest.newBuilder();

        if (reqHeaders != null && reqHeaders.size() > 0) {
            Set<String> headerSets = reqHeaders.keySet();
            for (String key : headerSets) {
                // header() replaces any existing value under that name instead of adding a second
                // one. A null map value makes requireNonNull throw NullPointerException.
                builder.header(key, Objects.requireNonNull(reqHeaders.get(key)).toString());
            }
        }

        //修改请求方式
        RequestBody body = oldRequest.body();
        String method = oldRequest.method();
        builder.method(method, body);
        return builder;
    }
}
