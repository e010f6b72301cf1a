/*
 * Reports whether the device has an active network, and gives the answer as a Boolean that is
 * always true or false. Below API 23 it asks NetworkInfo whether the active network is connected.
 * On newer versions it inspects the active network's capabilities and accepts Wi-Fi, cellular or
 * Ethernet transport. The caller needs ACCESS_NETWORK_STATE.
 */
package app.ads.reward.stats;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.RequiresPermission;

public class NetworkChecker {
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    public static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // Devices older than API 23 cannot call getActiveNetwork, so they take the NetworkInfo
            // path.
            if (Build.VERSION.SDK_INT < 23) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                return networkInfo != null && networkInfo.isConnected();
            } else {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (networkCapabilities != null) {
                    // Any transport not in this list yields false, for example a network that
                    // reports only Bluetooth transport.
                    return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                }
            }
        }
        // Reached when the ConnectivityManager or the capabilities are null.
        return false;
    }

}
