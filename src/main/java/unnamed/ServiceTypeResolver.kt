/*
 * Computes the foreground service type bitmask for a running Service from its manifest
 * declaration. Each flag is included only when the manifest declares that type and the matching
 * permission is granted. The special-use flag is also gated on buildVersion.supportsSpecialUse.
 * The two helper results are OR-ed together, so the result is 0 when neither check passes.
 */
package unnamed

import com.dratetec.mobilesdk.sensorengine.internal.PermissionChecker2
import android.Manifest
import android.app.Service
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import javax.inject.Inject

internal class ServiceTypeResolver @Inject constructor(
    private val permissionChecker: PermissionChecker2,
    private val buildVersion: BuildInfo,
    private val manifestInfo: ManifestInfo
) : ForegroundTypeResolver {

    /**
     * The NameNotFoundException from looking up the service's manifest entry is not caught here
     * and reaches the caller.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    override fun resolveForegroundTypes(service: Service): Int {
        val serviceInfo = manifestInfo.getServiceInfo(service::class.java)

        // Example: location and special use both declared and permitted gives LOCATION or
        // SPECIAL_USE; if only location passes, the special-use helper adds 0.
        return locationFlag(serviceInfo) or
            specialUseFlag(serviceInfo)
    }

    private companion object {

        /**
         * The helpers are extensions on ServiceTypeResolver so they can read its private
         * permissionChecker and buildVersion. Either coarse or fine location permission is enough.
         */
        private inline fun ServiceTypeResolver.locationFlag(
            serviceInfo: ServiceInfo
        ): Int =
            if (
                serviceInfo.hasForegroundServiceType(
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
                ) && listOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ).any { permissionChecker.hasPermission(it) }
            ) {
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            } else {
                0
            }

        /**
         * All three conditions must hold; on a build without special-use support the manifest and
         * permission are never checked.
         */
        private inline fun ServiceTypeResolver.specialUseFlag(
            serviceInfo: ServiceInfo
        ): Int =
            if (
                buildVersion.supportsSpecialUse &&
                serviceInfo.hasForegroundServiceType(
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
                ) && permissionChecker.hasPermission(
                    Manifest.permission.FOREGROUND_SERVICE_SPECIAL_USE
                )
            ) {
                ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
            } else {
                0
            }
    }
}
