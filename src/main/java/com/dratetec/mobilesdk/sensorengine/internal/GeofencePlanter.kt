/*
 * Keeps Play services exit geofences in step with a persisted planted flag and the planterState
 * flow. The companion's runPlanter either removes the geofences (isPaused false) or waits for
 * permissions and then runs start inside a coroutine scope, and retryPlanting repeats runPlanter
 * under the configured policy. restoreState sets planterState from SharedPreferences; addGeofences
 * and removeGeofences then move it to Planted or NotPlanted, while onStart and onStop drop it back
 * to Planting and clear the flag. Until something writes a non-null state, plantingStatus, which
 * getFlow returns, emits nothing.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import kotlinx.coroutines.coroutineScope
import java.util.concurrent.CancellationException
import com.dratetec.mobilesdk.sensorengine.internal.GeofenceConfiguration as GeofenceConfig

/**
 * Geofence planter that manages geofence state and planting operations.
 */
class GeofencePlanter(
    @JvmField val context: Context,
    @JvmField val geofenceClient: GeofencingClient,
    @JvmField val locationManagerWrapper: ConfigFlowSource,
    @JvmField val recordingManager: ModeStateHolder,
    @JvmField val permissionWatcher: PermissionRequester,
    @JvmField val dispatcherProvider: DataFlowProvider,
    @JvmField val sharedPreferences: SharedPreferences,
    @JvmField val geofenceConfigurator: SessionFactory5,
    @JvmField val sdkConfiguration: SdkConfiguration,
    @JvmField val retryConfiguration: ConcreteSensorState,
    @JvmField val buildMaster: SensorConfig
) : UploadTrigger, RecordingListener {

    companion object {
        @JvmStatic
        suspend fun runPlanter(planter: GeofencePlanter, isPaused: Boolean) {
            // Cancellation is logged and rethrown so the calling coroutine still ends; every other
            // error is logged and rethrown so that retryPlanting's policy can decide on another
            // attempt.
            try {
                // With isPaused false the call only clears the geofences and returns, without
                // asking for any permission.
                if (!isPaused) {
                    planter.removeGeofences()
                    return
                }

                // Waits in permissionWatcher.requestPermissions; an error there reaches the
                // handlers below, so start is never reached in that case.
                planter.awaitPermission()

                // Runs the planter block and suspends until it completes
                coroutineScope { planter.start(this) }
            } catch (error: CancellationException) {
                Logger.instance.debug(
                    planter.javaClass.simpleName,
                    "Cancelled running the geofence planter",
                    emptyMap(),
                    null
                )
                throw error
            } catch (error: Throwable) {
                Logger.instance.error(
                    planter.javaClass.simpleName,
                    "Failed running the geofence planter",
                    emptyMap(),
                    error
                )
                throw error
            }
        }

        @JvmStatic
        suspend fun retryPlanting(planter: GeofencePlanter, isPaused: Boolean) {
            try {
                // The policy gets the collector, the failure and the zero-based attempt count from
                // retryWhen, and a retry happens only while it returns true.
                val backoffConfig = planter.retryConfiguration.policy
                val attempt: suspend () -> Unit = { runPlanter(planter, isPaused) }
                // Each retry re-collects the flow, so runPlanter runs again from the start,
                // removal or permission wait included; once the policy returns false, the last
                // error reaches the Throwable handler, which logs it and returns normally.
                flow { emit(attempt()) }.retryWhen { cause, n -> backoffConfig(this, cause, n) }.collect()
            } catch (error: CancellationException) {
                // Cancellation ends the retries here: it is logged and not rethrown.
                Logger.instance.debug(
                    planter.javaClass.simpleName,
                    "Geofence planter retries cancelled",
                    emptyMap(),
                    null
                )
            } catch (error: Throwable) {
                Logger.instance.wtf(
                    planter.javaClass.simpleName,
                    "Geofence planter gave up",
                    emptyMap(),
                    error
                )
            }
        }

        @JvmStatic
        fun restoreState(planter: GeofencePlanter) {
            // Hydrate the state from persisted storage
            val planted = synchronized(InstanceHolder.INSTANCE) {
                // Read under the lock on InstanceHolder.INSTANCE; a missing key counts as false.
                planter.sharedPreferences.getBoolean("wakeup_geofence_planted", false)
            }

            // Example: true gives Planted, while false or a never-written key gives Planting, so a
            // restore never yields NotPlanted.
            val restoredState = if (planted) {
                PlantingState.Planted
            } else {
                PlantingState.Planting
            }

            planter.planterState.value = restoredState
            Logger.instance.debug(
                planter.javaClass.simpleName,
                "restored",
                mapOf("status" to restoredState.toString()),
                null
            )
        }

        @JvmStatic
        suspend fun addGeofences(planter: GeofencePlanter, location: LocationSample, config: GeofenceConfig) {
            // Both geofences share the centre from location, never expire and fire only on exit;
            // they differ in radius, responsiveness and request id, all taken from config.
            val mainGeofence = Geofence.Builder()
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                .setCircularRegion(location.latitude, location.longitude, config.circularRadiusMeters)
                .setNotificationResponsiveness(config.notificationResponseTimeMs)
                .setRequestId(config.requestId)
                .build()

            val backupGeofence = Geofence.Builder()
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                .setCircularRegion(location.latitude, location.longitude, config.backupCircularRadiusMeters)
                .setNotificationResponsiveness(config.backupNotificationResponseTimeMs)
                .setRequestId(config.backupRequestId)
                .build()

            // INITIAL_TRIGGER_EXIT makes Play services report an exit right away if the device is
            // already outside when the request is registered.
            val request = GeofencingRequest.Builder()
                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_EXIT)
                .addGeofence(mainGeofence)
                .addGeofence(backupGeofence)
                .build()

            val task = planter.geofenceClient.addGeofences(request, planter.pendingIntent.value)
            // If await throws, the flag and the state below keep their old values, so Planted is
            // recorded only after Play services accepted the request.
            task.await()

            planter.sharedPreferences.setWakeupGeofencePlanted(true)
            planter.planterState.value = PlantingState.Planted

            Logger.instance.debug(
                planter.javaClass.simpleName,
                "Geofence planted",
                emptyMap(),
                null
            )
        }
    }

    /**
     * replay = 1 hands the last emitted value to each new collector.
     */
    @JvmField
    val events = MutableSharedFlow<Any?>(replay = 1)

    /**
     * Internal state managing geofence planting.
     */
    @JvmField
    val planterState = MutableStateFlow<PlantingState?>(null)

    /**
     * Drops the initial null, so collectors wait until restoreState or a transition sets a state.
     */
    @JvmField
    val plantingStatus = planterState.asStateFlow().filterNotNull()

    /**
     * Created on the first .value access and then reused, so addGeofences and removeGeofences use
     * the same pending intent and a removal by that intent covers what was added with it.
     */
    @JvmField
    val pendingIntent = lazy(WakeupPendingIntentFactory(this))

    /**
     * Called when the geofence is broken.
     */
    override fun onStart() {
        Logger.instance.debug(
            GeofencePlanter::class.java.simpleName,
            "Geofence broken",
            emptyMap(),
            null
        )
        // The device has left the geofences: a planter that starts after the break (a new process) restores Planting.
        sharedPreferences.setWakeupGeofencePlanted(false)
        Logger.instance.debug(
            GeofencePlanter::class.java.simpleName,
            "triggerReplant",
            emptyMap(),
            null
        )
        // MutableStateFlow ignores a value equal to the current one, so if the state is already
        // Planting, collectors of plantingStatus see no new emission.
        planterState.value = PlantingState.Planting
    }

    override fun getFlow(): Flow<Any> {
        return plantingStatus
    }

    override fun onStop() {
        Logger.instance.debug(
            GeofencePlanter::class.java.simpleName,
            "Boot completed",
            emptyMap(),
            null
        )
        // Play services dropped the geofences at the reboot: a planter that starts after the boot restores Planting.
        sharedPreferences.setWakeupGeofencePlanted(false)
        Logger.instance.debug(
            GeofencePlanter::class.java.simpleName,
            "triggerReplant",
            emptyMap(),
            null
        )
        // As in onStart, the flag is cleared before the state changes, and an unchanged Planting
        // emits nothing.
        planterState.value = PlantingState.Planting
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun trigger() {
        // Suspends on the context from dispatcherProvider.stateFlow until plantWhileWanted
        // returns.
        withContext(dispatcherProvider.stateFlow) { plantWhileWanted() }
    }

    /**
     * Removes the geofences registered with the pending intent.
     */
    suspend fun removeGeofences() {
        // The flag is cleared before the removal call; if await throws, it stays false while
        // planterState keeps its old value.
        sharedPreferences.setWakeupGeofencePlanted(false)
        val removeResult = geofenceClient.removeGeofences(pendingIntent.value)
        removeResult.await()
        // NotPlanted is set only here, after the removal task completed without an error.
        planterState.value = PlantingState.NotPlanted

        Logger.instance.debug(
            GeofencePlanter::class.java.simpleName,
            "Geofence removed",
            emptyMap(),
            null
        )
    }

    suspend fun awaitPermission() {
        try {
            // The list depends on buildMaster.isPaused at the moment of the call.
            val permissions = requiredPermissions()
            permissionWatcher.requestPermissions(permissions)
            Logger.instance.debug(
                javaClass.simpleName,
                "got permission",
                emptyMap(),
                null
            )
        } catch (error: CancellationException) {
            Logger.instance.debug(
                javaClass.simpleName,
                "Geofence planter wait for permission cancelled",
                emptyMap(),
                null
            )
            throw error
        } catch (error: Throwable) {
            Logger.instance.error(
                javaClass.simpleName,
                "Failed waiting for permission",
                emptyMap(),
                error
            )
            // Both handlers rethrow, so runPlanter receives the same error and its own handlers
            // log it a second time.
            throw error
        }
    }

    fun requiredPermissions(): List<String> {
        // isPaused true asks for background plus fine location; false asks for fine location only.
        return if (buildMaster.isPaused) {
            listOf(
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        } else {
            listOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }
}
