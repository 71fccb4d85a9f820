/*
 * Works out whether the device has a network connection and pairs that result with
 * NetworkDetails.of(application) in a ConnectivityStatus. observeConnectivity does both inside the
 * block it passes to va0.g with ub2.b().
 */
package unnamed

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import javax.inject.Inject

class ConnectivityStatusProvider @Inject constructor(private val application: Application) {
    suspend fun observeConnectivity(): ConnectivityStatus {
        return va0.g(ub2.b()) {
            ConnectivityStatus(isNetworkConnected(application), NetworkDetails.of(application))
        }
    }

    // Cellular, Wi-Fi or Ethernet on Q and later; the active network info before that.
    fun isNetworkConnected(context: Context?): Boolean {
        // A null context or a missing service gives a null manager, and the outer elvis then
        // returns false.
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return cm?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val capabilities = cm.getNetworkCapabilities(cm.activeNetwork)
                // Null capabilities make this let yield null, which the outer elvis turns into
                // false.
                capabilities?.let {
                    it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                }
            } else {
                // Any exception from the deprecated call counts as not connected.
                try {
                    @Suppress("DEPRECATION")
                    cm.activeNetworkInfo?.isConnected ?: false
                } catch (e: Exception) {
                    false
                }
            }
        } ?: false
    }
}
