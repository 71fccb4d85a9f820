/*
 * Computes the foreground-service type bit mask for a service from the types its manifest entry
 * declares, the granted permissions and the isLogged flag.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import android.app.Service
import android.content.pm.ServiceInfo
import unnamed.hasForegroundServiceType

class ForegroundServiceTypeResolver(
    private val permissionChecker: PermissionChecker,
    private val buildMaster: SensorConfig,
    private val manifestInfo: ServiceInfoProvider,
) : ServiceStartModeProvider {
    override fun getStartMode(service: Service): Int {
        val serviceInfo = manifestInfo.getServiceInfo(service.javaClass)

        val locationTypeValue = when {
            // The location type only counts when a location permission is granted
            serviceInfo.hasForegroundServiceType(ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION) &&
                listOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ).any { permission ->
                    permissionChecker.hasPermission(permission)
                } -> ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            else -> 0
        }

        // The special-use bit needs all three conditions: isLogged true, the special-use type
        // declared for the service, and FOREGROUND_SERVICE_SPECIAL_USE granted. Otherwise it
        // contributes 0.
        val hasSpecialUseValue =
            if (buildMaster.isLogged &&
                serviceInfo.hasForegroundServiceType(ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
            ) {
                val hasSpecialUsePermission =
                    permissionChecker.hasPermission(Manifest.permission.FOREGROUND_SERVICE_SPECIAL_USE)

                when (hasSpecialUsePermission) {
                    true -> ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
                    else -> 0
                }
            } else {
                0
            }

        // Example: location declared with only coarse permission granted and isLogged false gives
        // FOREGROUND_SERVICE_TYPE_LOCATION alone. No qualifying type gives 0.
        return locationTypeValue or hasSpecialUseValue
    }
}
