/*
 * Reports the state of six permission kinds for an activity, reusing the state lookup and
 * dependencies of PermissionProvider; this subclass only chooses which kinds to query.
 */
package unnamed

import android.app.Activity
import android.location.LocationManager
import android.os.PowerManager

class LocationPermissionChecker(
    locationManager: LocationManager,
    powerManager: PowerManager,
    ubiManager: UbiManager,
    preferences: PreferenceStore,
    dispatchers: CoroutineDispatchers
) : PermissionProvider(locationManager, powerManager, ubiManager, preferences, dispatchers) {

    /**
     * Each getPermissionState call runs in turn, in listed order, before mapOf builds the map, and
     * mapOf keeps that insertion order when iterated.
     */
    override suspend fun fetchPermissionMap(activity: Activity): Map<PermissionKind, PermissionStatus> = mapOf(
        PermissionKind.FineAndCoarseLocation to getPermissionState(PermissionKind.FineAndCoarseLocation, activity),
        PermissionKind.BackgroundLocation to getPermissionState(PermissionKind.BackgroundLocation, activity),
        PermissionKind.PhysicalActivity to getPermissionState(PermissionKind.PhysicalActivity, activity),
        PermissionKind.Phone to getPermissionState(PermissionKind.Phone, activity),
        PermissionKind.BatteryOptimization to getPermissionState(PermissionKind.BatteryOptimization, activity),
        PermissionKind.Bluetooth to getPermissionState(PermissionKind.Bluetooth, activity),
    )
}
