package unnamed

import android.content.pm.ServiceInfo

/**
 * The manifest entry of one of this app's services (e.g. its declared foreground service type).
 */
interface ServiceInfoResolver {
    fun getServiceInfo(clazz: Class<*>): ServiceInfo
}
