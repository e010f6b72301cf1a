/*
 * Reports whether the GPS location provider is enabled, using the application context from
 * JZMyApplication.
 */
package app.wifi.callback

import android.content.Context
import android.location.LocationManager
import com.sc.wifi.yaomaster.app.JZMyApplication

object LocationChecker {

    fun isGpsEnabled(): Boolean {
        var gpsIsEnabled = false
        try {
            val locationManager =
                JZMyApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            gpsIsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ignore: Exception) {
        }
        // Stays false when the service lookup or the provider query throws.
        return gpsIsEnabled
    }
}
