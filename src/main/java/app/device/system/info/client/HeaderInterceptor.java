/*
 * Adds the common parameters to each outgoing request through AdReportManager.buildRequestBuilder,
 * then reads the whole reply body as text. It passes on a response rebuilt around that text.
 */
package app.device.system.info.client;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HeaderInterceptor implements Interceptor {


    public static String TAG = "okhttp";


    public Map<String, Object> headers = null;

    public HeaderInterceptor(Map<String, Object> reqHeaders){

        this.headers = reqHeaders;
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request newRequest = AdReportManager.buildRequestBuilder(chain.request(),headers).build();
        //chain.proceed(newRequest) 使用自定义的拦截器内容
        Response response = chain.proceed(newRequest);

        String responseBodyString = "";

        if(response!= null){
            ResponseBody body = response.body();

            if(body!=null){
                // string() consumes the body stream, so the original body cannot be read again and
                // the rebuilt one below replaces it.
                responseBodyString = response.body().string();

                try {
                    // Only a parse check: a body that is not JSON prints a stack trace and still
                    // passes on unchanged.
                    JSONObject jsonObject = new JSONObject(responseBodyString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        // With a null media type the new body has no content type, and a reply without a body gets
        // an empty one.
        Response finalResponse = (response.newBuilder())
                .body(ResponseBody.create(null,responseBodyString))
                .build();
        return finalResponse;
    }

}
