/*
 * Switches the drive detector's Android components on and off across its lifecycle. initialize
 * suspends while collecting the effective config flow, and each emitted config turns the Bluetooth
 * receiver on or off. startDriveDetector enables the module's components apart from that receiver,
 * so its state stays under config control. stopDriveDetector flushes the dirty geofence tracker
 * and then disables every module component. Both start and stop record a timestamped diagnostic
 * event naming the action.
 */
package unnamed

import unnamed.DriveDetectorClock as TimeProvider
import unnamed.ComponentSwitch as ComponentEnabler
import com.talvario.mobilesdk.drivedetector.internal.datasources.bluetooth.BluetoothBroadcastReceiver
import javax.inject.Inject

internal class DriveDetectorLifecycle @Inject constructor(
    private val diagnosticEventSink: DiagnosticEventSink,
    private val componentEnabler: ComponentEnabler,
    private val timeProvider: TimeProvider,
    private val dirtyGeofenceTracker: DirtyGeofenceTracker
) : InitWaitStep {

    private val logger = LoggerFactory.createLogger("DD.InitWaitStage")

    override suspend fun initialize(config: CmtDriveDetectorConfiguration) {
        observeEffectiveConfig(config)
    }

    override suspend fun startDriveDetector(config: CmtDriveDetectorConfiguration) {
        logger.i("initialize", mapOf("configuration" to config.toString()))

        // Leaving the Bluetooth receiver out of this bulk enable keeps the bulk call from
        // overriding the state that observeEffectiveConfig set from config.
        componentEnabler.setLibraryComponentsEnabled(moduleName, true, exceptions = listOf(
            BluetoothBroadcastReceiver::class.java
        ))

        emitLifecycleEvent("initialize")
    }

    override suspend fun stopDriveDetector() {
        logger.i("deinitialize")

        // Flushing runs before the components are disabled below.
        dirtyGeofenceTracker.flush()

        // The exceptions list is empty here, so this also disables the Bluetooth receiver that
        // config had enabled.
        componentEnabler.setLibraryComponentsEnabled(moduleName, false, emptyList())

        emitLifecycleEvent("deinitialize")
    }

    private suspend fun observeEffectiveConfig(config: CmtDriveDetectorConfiguration) {
        config.sdkConfiguration.effectiveConfig.collect {
            logger.v(
                "Enabling dynamic components",
                mapOf("bluetooth" to it.isBluetoothEventsEnabled().toString())
            )

            componentEnabler.setComponentEnabled(
                BluetoothBroadcastReceiver::class.java.name,
                it.isBluetoothEventsEnabled()
            )
        }
    }

    private suspend fun emitLifecycleEvent(action: String) {
        diagnosticEventSink.record(InitActionDiagnosticEvent(timeProvider.currentTimeMillis(), action))
    }

    companion object {
        private const val moduleName = "com.talvario.mobilesdk.drivedetector"
    }
}
