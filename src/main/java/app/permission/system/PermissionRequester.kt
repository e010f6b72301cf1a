/*
 * Wraps PermissionHelper's callback in an RxJava Observable. Each subscription starts a new
 * request with code 1, then emits one Permission and completes.
 */
package app.permission.system

import androidx.fragment.app.FragmentActivity
import app.permission.runtime.DeniedResult
import app.permission.runtime.PermissionCallback
import app.permission.runtime.PermissionHelper
import app.permission.runtime.PermissionRequest
import io.reactivex.Observable

/**
 * Asks for runtime permissions; the answer comes as one Permission, granted only when all were.
 */
class PermissionRequester(private val activity: FragmentActivity) {

    /**
     * Carries only whether every permission was granted.
     */
    class Permission(val granted: Boolean)

    fun request(vararg permissions: String): Observable<Permission> = Observable.create { emitter ->
        PermissionHelper(activity).requestPermission(PermissionRequest(REQUEST_CODE, arrayOf(*permissions), object : PermissionCallback {
            override fun onPermissionGranted() {
                emitter.onNext(Permission(true))
                emitter.onComplete()
            }

            // The DeniedResult details are dropped, so subscribers see only false.
            override fun onPermissionDenied(denied: DeniedResult) {
                emitter.onNext(Permission(false))
                emitter.onComplete()
            }
        }))
    }

    companion object {
        /**
         * All requests from this class share this code.
         */
        const val REQUEST_CODE = 1
    }
}
