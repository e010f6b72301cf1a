/*
 * Mutable bag for one outgoing request. It holds the app id, token and signature, a string map of
 * parameters, and the canonical method, path, query and header map. Both maps start as empty
 * HashMaps, so a fresh object never returns null from getParams or getHeaders unless a setter
 * later stores null.
 */
package app.gallavex.api;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {
    public String appId;
    public String token;
    public String sign;
    public Map<String,String> params = new HashMap<>();

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppId() {
        return appId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Returns the live map, not a copy, so entries a caller adds here change this object.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Replaces the map by reference, so later changes to the caller's map show up here.
     */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getToken() {
        return token;
    }

    // The request's canonical parts.
    public String method;
    public String path;
    public String query;
    public Map<String, String> headers = new HashMap<>();

    public String getMethod() { return method; }
    public void setMethod(String method) { this.method = method; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getQuery() { return query; }
    public void setQuery(String query) { this.query = query; }
    public Map<String, String> getHeaders() { return headers; }
    public void setHeaders(Map<String, String> headers) { this.headers = headers; }
}
