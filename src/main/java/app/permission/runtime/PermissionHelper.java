/*
 * Entry point for runtime permission checks: constructing it attaches one tagged
 * PermissionFragment to the activity, reusing one already present, and requestPermission either
 * answers at once or hands the request to that fragment. Below API 23 every permission counts as
 * granted, so requests succeed without a dialog. Static helpers filter permission names by grant
 * state or rationale status and are also used by the fragment. createListener returns a
 * PermissionRequest.Builder bound to a new helper.
 */
package app.permission.runtime;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 权限请求辅助类
 */

public class PermissionHelper {

    public static final String TAG = "WMPermission";

    /**
     * Fragment found or added under TAG; the instance methods read the context from it.
     */
    public PermissionFragment fragment;

    /**
     * 创建一个PermissionHelper的实例
     * @param activity Activity
     */
    public PermissionHelper(Activity activity) {
        // Looking up by TAG first means several helpers on one activity share one fragment and its
        // map of pending requests.
        fragment = (PermissionFragment) activity.getFragmentManager().findFragmentByTag(TAG);
        boolean needCreate = fragment == null;
        if (needCreate) {
            fragment = new PermissionFragment();
            FragmentManager fragmentManager = activity.getFragmentManager();
            fragmentManager.beginTransaction().add(fragment, TAG).commit();
            // Runs the add at once so the fragment is attached and getContext is usable right
            // after construction; commit alone would defer it.
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * 判断当前SDK 是否大于或等于 23
     * @return 当前SDK是否大于或等于23
     */
    public static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 将权限列表转换为字符串数组
     * @param list 权限列表
     * @return 相应的字符串数组
     */
    public static String[] toArray(List<String> list) {
        // Passing a presized array lets toArray fill it directly instead of allocating another.
        return list.toArray(new String[list.size()]);
    }

    public static PermissionRequest.Builder createListener(Activity activity) {
        return new PermissionRequest.Builder(new PermissionHelper(activity));
    }

    /**
     * 获取未被授予的权限
     * @param permissions 需要判断的权限列表
     * @return 没有被授予权限的列表
     */
    public static List<String> getNotGrantedPermissions(Context context,
                                                        String... permissions) {
        List<String> requests = new ArrayList<>();
        for (String p : permissions) {
            if (!isPermissionGranted(context, p)) {
                requests.add(p);
            }
        }
        return requests;
    }

    /**
     * 判断是否已授权该权限
     *
     * @param permission 权限名称
     * @return 是否已授权指定的权限
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        // Before API 23 any permission counts as granted without asking the system, so
        // getNotGrantedPermissions then returns an empty list.
        return !isAtLeastMarshmallow()
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取那些可以提供更多信息来解释请求这些权限的原因
     *
     * @param permissions 待判断的权限
     * @return 需要提供更多信息的权限
     */
    public static List<String> getShowRationalePermissions(Activity activity,
            String... permissions) {
        List<String> reqs = new ArrayList<>();
        for (String p : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                reqs.add(p);
            }
        }
        return reqs;
    }

    /**
     * 请求权限
     */
    public void requestPermission(final PermissionRequest permissionRequest) {
        final PermissionCallback callback = permissionRequest.callback;
        // On older platforms permissions are granted at install, so the callback fires
        // synchronously with no dialog.
        if (!isAtLeastMarshmallow()) {
            callback.onPermissionGranted();
            return;
        }

        String[] permissions = permissionRequest.permissions;
        List<String> notGrantedList = getNotGrantedPermissions(fragment.getContext(), permissions);
        // If all are already granted the callback runs synchronously; otherwise the fragment
        // answers later through onRequestPermissionsResult.
        if (notGrantedList.isEmpty()) {
            callback.onPermissionGranted();
        } else {
            fragment.requestPermissions(permissionRequest);
        }
    }

    /**
     * 判断所有指定的权限是否被授予了
     * @param permissionRequest 权限请求对象
     * @return 是否被授予了所有权限
     */
    public boolean isAllGranted(PermissionRequest permissionRequest) {
        // Returns false at the first ungranted permission; an empty permissions array, or any
        // array below API 23, yields true.
        if (isAtLeastMarshmallow()) {
            String[] requestedPermissions = permissionRequest.permissions;
            for (String permission : requestedPermissions) {
                if (!isPermissionGranted(fragment.getContext(), permission)) {
                    return false;
                }
            }
        }
        return true;
    }
}
