/*
 * Decides whether the recording service should run in the foreground. execute() merges four
 * boolean signals into Start or Stop, debounces changes and hands each settled action to
 * ForegroundServiceActionCollector. Before the first value it may ask for location permission.
 * When collection ends, through completion or cancellation, it applies Stop.
 * updateForegroundService turns an action into a serviceManager call and logs failures instead of
 * throwing them.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.service.RecordingService
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import com.dratetec.mobilesdk.sensorengine.internal.LocationPermissionAwaiter as LocationPermissionSource

class RecordingStateCoordinator(
    private val sdkConfiguration: SdkConfiguration,

    private val recordingManager: ModeStateHolder,
    private val wakeupGeofencePlanter: UploadTrigger,
    private val serviceManager: ServiceController,
    private val wakeupManager: TriggerSource,
    internal val locationPermissionWatcher: LocationPermissionSource,
    private val buildMaster: SensorConfig,
    private val manifestInfo: ServiceInfoProvider
): SuspendAction {

    override suspend fun execute() {
        // A null result from parseBoolean counts as true, and a true flag on its own keeps the
        // action at Start.
        val configurationFlow = sdkConfiguration.configuration.map(::parseSdkConfiguration).map { parseBoolean(it["wakeup_always_foreground"]) ?: true }
        val recordingStateFlow = recordingManager.getModeFlow().map { it.isForeground }
        // Seeded with false because combine emits nothing until every source has emitted once, so
        // without this seed no action would come before the geofence planter reports.
        val plantingFlow = wakeupGeofencePlanter.getFlow().map { isPlanting(it as PlantingState?) }
            .onStart { emit(false) }
        // Wakeful while a wake-up of the last 5 s holds (the trigger source's count).
        val wakeupFlow = wakeupManager.events.map { (it as Int) > 0 }

        // Any true signal gives Start, and only four false signals give Stop. For example, (false,
        // false, true, false) is Start because of planting.
        combine(
            configurationFlow,
            recordingStateFlow,
            plantingFlow,
            wakeupFlow,
        ) { alwaysForeground, foregroundState, planting, wakeful ->
            if (alwaysForeground || foregroundState || planting || wakeful) ForegroundAction.Start else ForegroundAction.Stop
        }.distinctUntilChanged()
            .debounce(StopDelayCalculator)
            .distinctUntilChanged()
            .onStart { if (shouldRestartForegroundService()) locationPermissionWatcher.ensureLocationPermission() }
            .onCompletion { updateForegroundService(ForegroundAction.Stop) }
            .collect(ForegroundServiceActionCollector(this))
    }

    fun updateForegroundService(action: ForegroundAction) {
        // Failures are logged and swallowed, so no exception from the service call leaves this
        // method.
        try {
            Logger.debug(
                this::class.java.simpleName,
                "updateForegroundService",
                mapOf("action" to action.name),
                null
            )
            // Stop, and any value other than Start and StartImmediately, goes to the else branch.
            when (action) {
                ForegroundAction.Start -> serviceManager.stop(
                    immediate = false
                )
                ForegroundAction.StartImmediately -> serviceManager.stop(
                    immediate = true
                )
                else -> serviceManager.start()
            }
        } catch (error: Throwable) {
            Logger.error(
                this::class.java.simpleName,
                "updateForegroundService failed",
                emptyMap(),
                error
            )
        }
    }

    companion object {
        @JvmStatic
        fun RecordingStateCoordinator.isPlanting(state: PlantingState?): Boolean =
            state == PlantingState.Planting

        @JvmStatic
        fun RecordingStateCoordinator.shouldRestartForegroundService() =
            !buildMaster.isLogged ||
                !ForegroundServiceUtils.hasForegroundServiceType(manifestInfo.getServiceInfo(RecordingService::class.java),
                    0x40000000)
    }

}
