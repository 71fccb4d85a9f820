/*
 * Turns recording on and off by driving a sensor engine, a foreground service and a drive detector
 * together, and relays the detector's output back into the sensor engine. setRecordingEnabled runs
 * under a mutex and does the work. Enabling starts the service, hands its manager to the shared
 * initializer, then launches two collectors: one forwards driving flags as monitor states, the
 * other forwards diagnostic events as snapshots. Disabling cancels those collectors before
 * shutting the initializer and service down.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.recording.api.TrueMotionRecordingConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticEvent
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticListener
import com.dratetec.mobilesdk.sensorengineinterface.internal.MonitorState as ManualState
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine
import com.dratetec.mobilesdk.sensorengineinterface.internal.StateObserver
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.CmtDriveDetectorConfiguration
import unnamed.CmtFgs
import unnamed.CmtFgsConfiguration
import unnamed.DiagnosticEvent
import unnamed.DiagnosticEventSource
import unnamed.DriveDetector
import unnamed.SharedInitializer

internal class RecordingSessionController @Inject constructor(
    private val sensorEngine: SensorEngine,
    private val sensorEngineManualStateManager: StateObserver,
    private val sensorEngineExternalDiagnosticSink: ExternalDiagnosticListener,
    private val recordingConfiguration: TrueMotionRecordingConfiguration,
    private val cmtDriveDetector: SharedInitializer,
    private val driveDetector: DriveDetector,
    private val diagnosticEventSource: DiagnosticEventSource,
    private val cmtFgs: CmtFgs,
    private val cmtDriveDetectorSdkConfigurationAdapter: SdkConfigHolder,
    private val scope: CoroutineScope,
) : RecordingToggle2 {
    /**
     * Serializes toggles so that concurrent callers cannot interleave the start and stop sequences
     * or race on enabledState and detectionJob.
     */
    private val mutex = Mutex()

    // Last applied state; null until the first call.
    private var enabledState: Boolean? = null
    /**
     * Parent of both collector coroutines; non-null only between a successful enable and the next
     * disable.
     */
    private var detectionJob: Job? = null

    override suspend fun setRecordingEnabled(enabled: Boolean) {
        mutex.withLock {
            // A repeat of the applied value skips every side effect; the first call always
            // proceeds because null never equals a Boolean.
            if (enabledState == enabled) return

            sensorEngine.setEnabled(enabled)

            if (enabled) {
                // The service must start first because its returned manager is part of the
                // initializer's configuration.
                val startedFgsManager = cmtFgs.start(
                    CmtFgsConfiguration(
                        notificationConfiguration = recordingConfiguration.recordingNotificationConfiguration.toNotificationConfig(),
                        sdkConfiguration = cmtDriveDetectorSdkConfigurationAdapter,
                    )
                )

                cmtDriveDetector.handle(
                    CmtDriveDetectorConfiguration(
                        fgsManager = startedFgsManager,
                        sdkConfiguration = cmtDriveDetectorSdkConfigurationAdapter,
                    ),
                )

                // Both collectors are children of this one job, so cancelling detectionJob stops
                // both.
                detectionJob = scope.launch {
                    launch { forwardDrivingState() }
                    launch { collectDiagnosticEvents() }
                }
                enabledState = true
                return
            }

            // Teardown reverses the enable order: collectors first, then execute on the
            // initializer, then the service stop.
            detectionJob?.cancel()
            detectionJob = null
            cmtDriveDetector.execute()
            cmtFgs.stop()
            enabledState = false
        }
    }

    /**
     * Suspends until cancelled or the flow completes, mapping each emitted Boolean before passing
     * it to the state observer.
     */
    private suspend fun forwardDrivingState() {
        driveDetector.isDriving()
            .map { driving -> driving.toDrivingState() }
            .collect { state -> sensorEngineManualStateManager.onStateChanged(state) }
    }

    private suspend fun collectDiagnosticEvents() {
        diagnosticEventSource.eventFlow.collect { event ->
            sensorEngineExternalDiagnosticSink.onEvent(event.toSnapshot())
        }
    }

    /**
     * true becomes DRIVING and false becomes NOT_DRIVING.
     */
    private fun Boolean.toDrivingState(): ManualState {
        return if (this) {
            ManualState.DRIVING
        } else {
            ManualState.NOT_DRIVING
        }
    }

    /**
     * Copies timeMillis, key and valueJson into eventMillis, key and value unchanged.
     */
    private fun DiagnosticEvent.toSnapshot(): ExternalDiagnosticEvent {
        return ExternalDiagnosticEvent(
            eventMillis = timeMillis,
            key = key,
            value = valueJson,
        )
    }
}
