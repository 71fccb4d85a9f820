/*
 * Checks whether a service declares every foreground service type bit that the caller requires.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.pm.ServiceInfo

object ForegroundServiceUtils {
    @JvmStatic
    fun hasForegroundServiceType(info: ServiceInfo, required: Int): Boolean {
        val type = info.foregroundServiceType
        // All required bits must be set, not just one: type 0b0101 with required 0b0100 gives
        // true, with required 0b0011 gives false, and required 0 always gives true.
        return (type and required) == required
    }
}
