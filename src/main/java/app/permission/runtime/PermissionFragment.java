/*
 * Headless fragment that shows the platform permission dialog and routes its answer back to the
 * callback of the matching request. requestPermissions stores a request under its requestCode
 * before asking, and onRequestPermissionsResult looks it up, removes it and calls either
 * onPermissionGranted or onPermissionDenied. The requests map is the only state the two share, so
 * each code can have just one pending request at a time.
 */
package app.permission.runtime;

import static app.permission.runtime.PermissionHelper.getNotGrantedPermissions;
import static app.permission.runtime.PermissionHelper.getShowRationalePermissions;
import static app.permission.runtime.PermissionHelper.toArray;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * WMPermission的内部实现Fragment
 */
public class PermissionFragment extends Fragment {

    /**
     * Pending requests keyed by requestCode; an entry lives from requestPermissions until its
     * result arrives.
     */
    public final SparseArray<PermissionRequest> requests = new SparseArray<>();

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequest mPermissionRequest = requests.get(requestCode);
        if (mPermissionRequest == null) {
            Log.e(PermissionHelper.TAG, "WMPermission.onRequestPermissionsResult invoked but didn't find the corresponding "
                    + "permission request.");
            return;
        }

        // Removed before the callback runs, so the callback can start a new request with the same
        // requestCode.
        requests.remove(requestCode);
        // Android delivers empty arrays when the dialog interaction is cancelled; that is reported
        // as a denial with nothing denied and allNeverAsked true.
        if (permissions.length == 0) {
            mPermissionRequest.callback.onPermissionDenied(new DeniedResult(new ArrayList<String>(), new ArrayList<String>()));
            return;
        }

        List<String> mDeniedPerms = new ArrayList<>();
        // Relies on grantResults being parallel to permissions; only names whose result is not
        // PERMISSION_GRANTED are collected.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                mDeniedPerms.add(permissions[i]);
            }
        }

        if (!mDeniedPerms.isEmpty()) {
            // Rationale status is read after the dialog, so a denied permission without rationale
            // means the system will not show the dialog for it again.
            List<String> rationaleList = getShowRationalePermissions(getActivity(), toArray(mDeniedPerms));
            mPermissionRequest.callback
                    .onPermissionDenied(new DeniedResult(mDeniedPerms, rationaleList));
        } else {
            mPermissionRequest.callback.onPermissionGranted();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(final PermissionRequest permissionRequest) {
        final int requestCode = permissionRequest.requestCode;

        // A second request with a still-pending code is dropped with only a log entry; its
        // callback is never invoked.
        if (requests.indexOfKey(requestCode) >= 0) {
            Log.e(PermissionHelper.TAG, "WMPermission have a same requestCode " + requestCode + " that not deal");
            return;
        }

        requests.put(requestCode, permissionRequest);

        // Only permissions not yet granted go to the dialog, so the result arrays can be shorter
        // than permissionRequest.permissions, and already granted names never come back as denied.
        requestPermissions(
                toArray(getNotGrantedPermissions(getContext(), permissionRequest.permissions)),
                requestCode);
    }
}
