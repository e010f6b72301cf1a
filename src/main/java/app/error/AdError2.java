/*
 * Error value pairing a numeric code with a message. Static factories return a new instance for
 * each known condition, and the ofCode helpers let callers reuse a shared code with their own
 * message.
 */
package app.error;

public class AdError2 {

    /**
     * Public and mutable, so a caller may change a returned error without affecting later factory
     * calls, since each call builds a new object.
     */
    public int code;
    public String message;

    public AdError2(int code, String message) {
        this.code = code;
        this.message = message;
    }


    // 配置错误，请升级SDK
    public static AdError2 ofConfigError() {
        return new AdError2(
                10011,
                "配置错误，请升级SDK"
        );
    }

    // 素材加载错误
    public static AdError2 ofMaterialLoadError() {
        // Material load failures share code 10004 with any custom message built by ofCode10004, so
        // callers can't tell them apart by code alone.
        return ofCode10004("素材加载错误");
    }

    // Activity为空或已destroyed
    public static AdError2 ofActivityDestroyed() {
        return new AdError2(
                10012,
                "Activity为空或已destroyed"
        );
    }

    // 未知错误
    public static AdError2 ofUnknown() {
        // Unknown errors share code 10001 with ofCode10001; only the message distinguishes them.
        return ofCode10001("未知错误");
    }

    // 渲染失败
    public static AdError2 ofRenderFailed() {
        return new AdError2(
                10009,
                "渲染失败"
        );
    }

    // 内部错误
    public static AdError2 ofInternalError() {
        return ofCode10005("内部错误");
    }

    // Context为空
    public static AdError2 ofNoContext() {
        return new AdError2(
                10007,
                "Context为空"
        );
    }

    // 广告过期，请重新请求
    public static AdError2 ofAdExpired() {
        return new AdError2(
                10008,
                "广告过期，请重新请求"
        );
    }

    // 网络错误
    public static AdError2 ofNetworkError() {
        return ofCode10002("网络错误");
    }

    // 没有广告
    public static AdError2 ofNoAd() {
        // No-ad results use code 10003, also produced by ofCode10003 with a caller's message.
        return ofCode10003("没有广告");
    }

    // 容器为空
    public static AdError2 ofEmptyContainer() {
        return new AdError2(
                10006,
                "容器为空"
        );
    }

    // 初始化参数异常
    public static AdError2 ofInitParams() {
        return new AdError2(
                10000,
                "初始化参数异常"
        );
    }

    // 10005
    public static AdError2 ofCode10005(String message) {
        // Takes any message, including null, and stores it unchanged with code 10005.
        return new AdError2(
                10005,
                message
        );
    }


    // 10004
    public static AdError2 ofCode10004(String message) {
        return new AdError2(
                10004,
                message
        );
    }

    // 10003
    public static AdError2 ofCode10003(String message) {
        return new AdError2(
                10003,
                message
        );
    }

    // 10002
    public static AdError2 ofCode10002(String message) {
        return new AdError2(
                10002,
                message
        );
    }

    // 10001
    public static AdError2 ofCode10001(String message) {
        return new AdError2(
                10001,
                message
        );
    }

}
