package app.permission.runtime;

/**
 * 权限请求回调.
 *
 */

public interface PermissionCallback {

    /**
     * 权限被授予
     */
    void onPermissionGranted();

    /**
     * 权限被拒绝
     */
    void onPermissionDenied(DeniedResult denied);
}
