/*
 * Describes an HTTP-like connection: callers set headers and a request method, then read status,
 * headers and body through a BufferProvider. An AdCallback opens one connection per URL.
 */
package app.ad.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

public interface LayoutContext {
    int NONE = 0;

    /**
     * The response side of a connection: status code, message, headers (the map may be null) and
     * the body stream.
     */
    interface BufferProvider {
        InputStream getInputStream() throws IOException;
        @Nullable Map<String, List<String>> getResponseHeaders();
        int getResponseCode() throws IOException;
        String getMessage();
        @Nullable String getHeaderField(String name);
    }

    interface AdCallback {
        LayoutContext open(String url) throws IOException;
    }

    void setHeader(String key, String value);
    String getHeader(String key);
    boolean setRequestMethod(@NonNull String method) throws ProtocolException;
    Map<String, List<String>> getHeaders();
    BufferProvider getResponse() throws IOException;
    void close();
}
