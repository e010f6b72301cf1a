/*
 * Base class for service factories. buildClient assembles an OkHttpClient with basic logging, a
 * response-buffering interceptor and five-second connect and read timeouts, then calls the
 * subclass hook configure before building it. createService wraps that client in a RestClient
 * whose base URL comes from AdCallback.getBaseUrl for the given type.
 */
package app.net.client.api;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import rest.RestClient;
import rest.adapter.core.CallAdapterFactory;
import rest.converter.core.ConverterFactory;

public abstract class LayoutContext {
    @SuppressLint("BinaryOperationInTimber")
    public Interceptor timingInterceptor = new Interceptor() {
        @NonNull
        @Override
        public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            long t1 = System.nanoTime();

            Response response = chain.proceed(chain.request());
            long t2 = System.nanoTime();
            // Read the body once and rebuild the response so it can still be consumed downstream
            MediaType contentType = response.body().contentType();
            // string() reads the whole body and closes the original, so the rebuilt body is the
            // only readable one, and the full response is held in memory.
            String bodyString = response.body().string();
            return response.newBuilder()
                    .body(ResponseBody.create(bodyString, contentType))
                    .build();
        }
    };
    public abstract void configure(OkHttpClient.Builder builder);


    public final OkHttpClient buildClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.level(HttpLoggingInterceptor.Level.BASIC);
        // The logging interceptor is added first, so it wraps the buffering one and logs the
        // response that is finally returned. At the BASIC level it logs only request and response
        // lines.
        builder.addInterceptor(loggingInterceptor)
                .addInterceptor(timingInterceptor).connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS);
        // configure runs last, so a subclass can override the defaults set above.
        configure(builder);
        return builder.build();
    }
    /**
     * Every call builds a new client and RestClient. An unknown type yields an empty base URL.
     */
    public <S> S createService(Class<S> service, int type) {
        return new RestClient.Builder()
                .client(buildClient())
                .addConverterFactory(ConverterFactory.create())
                .addCallAdapterFactory(CallAdapterFactory.create())
                .baseUrl(AdCallback.getBaseUrl(type))
                .build()
                .create(service);
    }
}
