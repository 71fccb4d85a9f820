/*
 * Tracks a status for each permission kind and exposes the kinds that are not yet allowed.
 * refreshPermissions runs on the main dispatcher, asks the UBI recording permissions manager to
 * refresh, builds a map through the subclass's fetchPermissionMap and stores it in a state flow.
 * missingPermissions reads that flow with Allowed entries removed. A per-kind boolean in
 * preferences is set by allowPermission and cleared once checkPermission finds the kind granted,
 * and it separates BrickWall from Normal.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.PowerManager
import androidx.core.content.ContextCompat
import com.dratetec.mobilesdk.recording.api.permission.RecordingPermissionsManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.withContext
import java.util.Locale

abstract class PermissionProvider(
    protected val locationManager: LocationManager,
    private val powerManager: PowerManager,
    private val ubiManager: UbiManager,
    private val preferences: PreferenceStore,
    private val dispatchers: CoroutineDispatchers
) : PermissionsManager {

    /**
     * Stays null until the first refresh; filterNotNull makes collectors wait for a real map.
     */
    private val permissionMapState = MutableStateFlow<Map<PermissionKind, PermissionStatus>?>(null)

    open fun permissionMapFlow(): Flow<Map<PermissionKind, PermissionStatus>> =
        permissionMapState.filterNotNull()

    /**
     * Recomputed on every read: Allowed only when both the network and GPS providers are on,
     * otherwise BrickWall.
     */
    val locationState
        get() =
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) &&
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            ) PermissionStatus.Allowed else PermissionStatus.BrickWall

    /**
     * Marks the kind as requested, so a later check that still finds it not granted and with no
     * rationale reports BrickWall instead of Normal.
     */
    override suspend fun allowPermission(permission: PermissionKind) {
        setPermissionEnabled(permission, true)
    }

    /**
     * Only Samsung devices are checked: not ignoring optimizations gives Normal, and every other
     * manufacturer always gets Allowed.
     */
    fun getBatteryOptimizationState(context: Context) =
        if (manufacturerUpperCase == "SAMSUNG") {
            if (powerManager.isIgnoringBatteryOptimizations(context.packageName)) {
                PermissionStatus.Allowed
            } else {
                PermissionStatus.Normal
            }
        } else {
            PermissionStatus.Allowed
        }

    /**
     * Locale.ENGLISH keeps the uppercase result independent of the device locale.
     */
    val manufacturerUpperCase: String
        get() = Build.MANUFACTURER.uppercase(Locale.ENGLISH)

    /**
     * Builds a new wrapper on each read; collectors get every map from permissionMapFlow with
     * Allowed entries dropped.
     */
    override val missingPermissions: Flow<Map<PermissionKind, PermissionStatus>>
        get() = MissingPermissionsFlow(permissionMapFlow())

    override suspend fun refreshPermissions(activity: Activity) {
        withContext(dispatchers.main) {
            Logger.log("UBI: refresh permissions")
            // Skipped when recordingPermissionsManager is null.
            ubiManager.recordingPermissionsManager?.refreshPermissions()
            val map = fetchPermissionMap(activity)
            Logger.log("UBI: permissionMap=${map.map { "${it.key} = ${it.value}" }.joinToString()}")
            // A StateFlow does not notify collectors again when the new map equals the current
            // one.
            permissionMapState.emit(map)
        }
    }

    abstract suspend fun fetchPermissionMap(activity: Activity): Map<PermissionKind, PermissionStatus>

    /**
     * HighAccuracy and BatteryOptimization come from device settings; all other kinds use runtime
     * grants through checkPermission.
     */
    suspend fun getPermissionState(
        permission: PermissionKind,
        activity: Activity
    ) = when (permission) {
        PermissionKind.HighAccuracy -> locationState
        PermissionKind.BatteryOptimization -> getBatteryOptimizationState(activity)
        else -> checkPermission(permission, activity)
    }

    open suspend fun checkPermission(
        permission: PermissionKind,
        activity: Activity
    ): PermissionStatus {
        val granted = hasPermission(permission, activity)
        val requested = isPermissionEnabledInPreferences(permission)
        val shouldShowRationale = shouldShowRationale(permission, activity)
        // Branch order matters. For example, not granted with no rationale and the stored flag
        // true gives BrickWall, and the same with the flag false gives Normal.
        val state = when {
            !granted && shouldShowRationale -> PermissionStatus.Denied
            !granted && requested -> PermissionStatus.BrickWall
            !granted -> PermissionStatus.Normal
            else -> PermissionStatus.Allowed
        }
        // Clearing the flag once granted means a later revocation starts again from Normal or
        // Denied, not BrickWall.
        if (state == PermissionStatus.Allowed) {
            setPermissionEnabled(permission, false)
        }
        return state
    }

    open suspend fun isPermissionEnabledInPreferences(permission: PermissionKind): Boolean =
        withContext(dispatchers.io) {
            // A missing key counts as not requested.
            preferences.getBoolean(permission.name, false)
        }

    /**
     * Needs every underlying permission granted; an empty list yields true.
     */
    fun hasPermission(permission: PermissionKind, context: Context) = permission
        .getPermissions()
        .all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    /**
     * True only if the rationale applies to every underlying permission, and also true for an
     * empty list.
     */
    fun shouldShowRationale(permission: PermissionKind, activity: Activity) = permission
        .getPermissions()
        .all { activity.shouldShowRequestPermissionRationale(it) }

    fun setPermissionEnabled(permission: PermissionKind, enabled: Boolean) {
        preferences.putValueChecked(permission.name, enabled)
    }

    class MissingPermissionsFlow(
        private val flow: Flow<Map<PermissionKind, PermissionStatus>>
    ) : Flow<Map<PermissionKind, PermissionStatus>> {
        override suspend fun collect(
            collector: FlowCollector<Map<PermissionKind, PermissionStatus>>
        ) {
            flow.collect(MissingPermissionsCollector(collector))
        }

        class MissingPermissionsCollector(
            private val collector: FlowCollector<Map<PermissionKind, PermissionStatus>>
        ) : FlowCollector<Map<PermissionKind, PermissionStatus>> {
            override suspend fun emit(value: Map<PermissionKind, PermissionStatus>) {
                // For example, {A=Allowed, B=Denied} becomes {B=Denied}; if all are allowed, an
                // empty map is still emitted.
                val filtered = value.filterValues { it != PermissionStatus.Allowed }
                collector.emit(filtered)
            }
        }
    }

}
