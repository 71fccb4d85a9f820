package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.pm.ServiceInfo
import javax.inject.Inject

/** Reads what this app's manifest declares for its own components. */
class ManifestInfo @Inject constructor(private val context: Context) {
    fun getServiceInfo(service: Class<*>): ServiceInfo =
        context.packageManager.getServiceInfo(ComponentName(context, service), 0)
}
