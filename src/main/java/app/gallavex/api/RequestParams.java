package app.gallavex.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Holder for request credentials and extra string parameters. params starts as an empty HashMap.
 * setParams stores the given map reference, so later changes to that map show up here.
 */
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

    public Map<String, String> getParams() {
        return params;
    }

    public String getSign() {
        return sign;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getToken() {
        return token;
    }
}
