/*
 * True only when every bit of serviceType is set in foregroundServiceType; a serviceType of 0
 * always matches.
 */
package unnamed

import android.content.pm.ServiceInfo

fun ServiceInfo.hasForegroundServiceType(serviceType: Int): Boolean {
    return (foregroundServiceType and serviceType) == serviceType
}
