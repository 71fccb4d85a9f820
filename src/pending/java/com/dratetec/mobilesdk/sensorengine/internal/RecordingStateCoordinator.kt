package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.service.RecordingService
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import unnamed.b03

/**
 * Drives the foreground recording service from configuration, recording, planting and wakeup
 * state. A failed service update is logged and never propagated.
 */
internal class RecordingStateCoordinator(
    private val sdkConfiguration: SdkConfiguration,

    private val recordingManager: ModeStateHolder,
    private val wakeupGeofencePlanter: UploadTrigger,
    private val serviceManager: ServiceController,
    private val wakeupManager: TriggerSource,
    private val locationPermissionWatcher: LocationPermissionSource,
    private val buildMaster: SensorConfig,
    private val manifestInfo: ServiceInfoProvider
): SuspendAction {

    /**
     * Suspends while the combined flow is collected. Each emitted action reaches
     * updateForegroundService through ForegroundServiceActionCollector.
     */
    override suspend fun execute() {
        val configurationFlow = SdkConfigurationFlow(sdkConfiguration.configurationFlow())
        val recordingStateFlow = RecordingStateFlow(recordingManager.getStateFlow())
        val plantingFlow = b03.Q(
            PlantingStateFlow(wakeupGeofencePlanter.plantingStateFlow(), this),
            PlantingStateHandler(null)
        )
        val wakeupFlow = WakeupStateFlow(wakeupManager.getEvents())

        // Stages run inside out: PipelineCombiner merges the four flows, then StopDelayCalculator,
        // then PeriodicFlushAction. ForegroundServiceErrorHandler wraps every earlier stage.
        b03.N(
            b03.Q(
                b03.t(
                    b03.r(
                        b03.t(
                            b03.l(
                                configurationFlow,
                                recordingStateFlow,
                                plantingFlow,
                                wakeupFlow,
                                PipelineCombiner(null)
                            )
                        ),
                        StopDelayCalculator.instance
                    )
                ),
                PeriodicFlushAction(this, null)
            ),
            ForegroundServiceErrorHandler(this, null)
        ).collect(ForegroundServiceActionCollector(this))
    }

    /**
     * Any Throwable from logging or the service controller is caught here. One failed update
     * therefore never escapes into the collection started in execute.
     */
    fun updateForegroundService(action: ForegroundAction) {
        try {
            Logger.debug(
                this::class.java.simpleName,
                "updateForegroundService",
                mapOf("action" to action.name),
                null
            )
            when (action) {
                ForegroundAction.Start -> serviceManager.stop(
                    shouldKeepAlive = false
                )
                ForegroundAction.Stop -> serviceManager.stop(
                    shouldKeepAlive = true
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
        fun RecordingStateCoordinator.isPlanting(state: PlantingState): Boolean =
            state == PlantingState.Planting

        /**
         * True when isLogged is false, or when RecordingService's declared info lacks the
         * 0x40000000 foreground service type flag.
         */
        @JvmStatic
        fun RecordingStateCoordinator.shouldRestartForegroundService() =
            !buildMaster.isLogged() ||
                !manifestInfo.getServiceInfo(RecordingService::class.java)
                    .hasForegroundServiceType(0x40000000)
    }

}
