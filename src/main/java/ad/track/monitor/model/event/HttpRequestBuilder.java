/*
 * Describes an HTTP request as a URL, optional headers, a timeout, a priority and a retry limit,
 * all set through the nested Builder. Builder setters return the builder so calls can be chained.
 * build() then copies each value into a new HttpRequestBuilder through the static getters, so
 * later builder changes leave a built request unchanged. The headers map is the exception: it is
 * shared by reference, not copied.
 */
package ad.track.monitor.model.event;

import java.util.HashMap;
import java.util.Map;

public class HttpRequestBuilder {
    public String url;
    public Map<String, String> headers;
    /***
     * 超时时间
     */
    public int timeout;
    /***
     * 优先级
     */
    public int priority;

    /***
     * 最大重试次数
     */
    public int maxRetries;


    public HttpRequestBuilder(Builder builder) {
        this.url = Builder.getUrl(builder);
        this.maxRetries = Builder.getMaxRetries(builder);
        this.timeout = Builder.getTimeout(builder);
        this.priority = Builder.getPriority(builder);
        this.headers = Builder.getHeaders(builder);
    }

    public String getUrl() {
        return url;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public static class Builder {
        public String url;

        public Map<String, String> headers;
        /***
         * 超时时间
         */
        public int timeout;
        /***
         * 优先级
         */
        public int priority;

        /***
         * 最大重试次数
         */
        public int maxRetries = 3;

        /**
         * A new builder starts with maxRetries 3, timeout and priority 0, and no headers map.
         */
        public Builder(String url) {
            this.url = url;
        }
        public Builder addHeader(String key, String value) {
            // The map is created only on the first addHeader call, so headers stays null if no
            // header is added. Adding the same key again overwrites its earlier value.
            if (headers == null) {
                headers = new HashMap<>(16);
            }
            headers.put(key, value);
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public static Map getHeaders(Builder builder) {
            return builder.headers;
        }
        public static int getTimeout(Builder builder) {
            return builder.timeout;
        }

        public static int getPriority(Builder builder) {
            return builder.priority;
        }

        public static int getMaxRetries(Builder builder) {
            return builder.maxRetries;
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        /**
         * Each call returns a new instance, so one builder can produce several requests.
         */
        public HttpRequestBuilder build() {
            return new HttpRequestBuilder(this);
        }
    }
}
