package unnamed

import android.app.Activity
import android.location.LocationManager
import android.os.PowerManager

/*
 * The driving score's permission checks below Android 12 (UbiDependencyModule picks one by API
 * level; Android 12 and above use LocationPermissionChecker, which adds Bluetooth): each lists
 * the kinds that are runtime permissions on its API level, in the order the screens ask for them.
 */

/** Android 11: background location is asked for on its own, after fine location. */
class LocationPermissionCheckerR(
    locationManager: LocationManager,
    powerManager: PowerManager,
    ubiManager: UbiManager,
    preferences: PreferenceStore,
    dispatchers: CoroutineDispatchers
) : PermissionProvider(locationManager, powerManager, ubiManager, preferences, dispatchers) {

    override suspend fun fetchPermissionMap(activity: Activity): Map<PermissionKind, PermissionStatus> = mapOf(
        PermissionKind.FineAndCoarseLocation to getPermissionState(PermissionKind.FineAndCoarseLocation, activity),
        PermissionKind.BackgroundLocation to getPermissionState(PermissionKind.BackgroundLocation, activity),
        PermissionKind.PhysicalActivity to getPermissionState(PermissionKind.PhysicalActivity, activity),
        PermissionKind.Phone to getPermissionState(PermissionKind.Phone, activity),
        PermissionKind.BatteryOptimization to getPermissionState(PermissionKind.BatteryOptimization, activity),
    )
}

/** Android 10: fine and background location are asked for together. */
class LocationPermissionCheckerQ(
    locationManager: LocationManager,
    powerManager: PowerManager,
    ubiManager: UbiManager,
    preferences: PreferenceStore,
    dispatchers: CoroutineDispatchers
) : PermissionProvider(locationManager, powerManager, ubiManager, preferences, dispatchers) {

    override suspend fun fetchPermissionMap(activity: Activity): Map<PermissionKind, PermissionStatus> = mapOf(
        PermissionKind.FineAndBackgroundLocation to getPermissionState(PermissionKind.FineAndBackgroundLocation, activity),
        PermissionKind.PhysicalActivity to getPermissionState(PermissionKind.PhysicalActivity, activity),
        PermissionKind.Phone to getPermissionState(PermissionKind.Phone, activity),
        PermissionKind.BatteryOptimization to getPermissionState(PermissionKind.BatteryOptimization, activity),
    )
}

/** Below Android 10: location is granted for background use too, activity recognition is not asked. */
class LocationPermissionCheckerLegacy(
    locationManager: LocationManager,
    powerManager: PowerManager,
    ubiManager: UbiManager,
    preferences: PreferenceStore,
    dispatchers: CoroutineDispatchers
) : PermissionProvider(locationManager, powerManager, ubiManager, preferences, dispatchers) {

    override suspend fun fetchPermissionMap(activity: Activity): Map<PermissionKind, PermissionStatus> = mapOf(
        PermissionKind.FineAndCoarseLocation to getPermissionState(PermissionKind.FineAndCoarseLocation, activity),
        PermissionKind.Phone to getPermissionState(PermissionKind.Phone, activity),
        PermissionKind.BatteryOptimization to getPermissionState(PermissionKind.BatteryOptimization, activity),
    )
}
