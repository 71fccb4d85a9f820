package unnamed

import com.talvario.mobilesdk.drivedetector.internal.datasources.bluetooth.BluetoothBroadcastReceiver
import javax.inject.Inject

internal class DriveDetectorLifecycle @Inject constructor(
    private val diagnosticEventSink: DiagnosticEventSink,
    private val componentEnabler: ComponentEnabler,
    private val timeProvider: TimeProvider,
    private val dirtyGeofenceTracker: DirtyGeofenceTracker
) : InitWaitStep {

    private val logger = LoggerFactory.createLogger("DD.InitWaitStage")

    /**
     * collect returns only when effectiveConfig completes, so this call suspends until then.
     */
    override suspend fun initialize(config: CmtDriveDetectorConfiguration) {
        observeEffectiveConfig(config)
    }

    override suspend fun startDriveDetector(config: CmtDriveDetectorConfiguration) {
        logger.i("initialize", mapOf("configuration" to config.toString()))

        // Start enables only the Bluetooth receiver. Stop passes an empty list.
        componentEnabler.setEnabled(moduleName, true, components = listOf(
            BluetoothBroadcastReceiver::class.java
        ))

        emitLifecycleEvent("initialize")
    }

    override suspend fun stopDriveDetector() {
        logger.i("deinitialize")

        // The flush runs before components are disabled and before the deinitialize event is
        // emitted.
        dirtyGeofenceTracker.flush()

        componentEnabler.setEnabled(moduleName, false, emptyList())

        emitLifecycleEvent("deinitialize")
    }

    private suspend fun observeEffectiveConfig(config: CmtDriveDetectorConfiguration) {
        config.sdkConfiguration.effectiveConfig.collect {
            logger.v(
                "Enabling dynamic components",
                mapOf("bluetooth" to isBluetoothEventsEnabled(it).toString())
            )

            // Each emitted config reapplies the Bluetooth receiver state, separately from start
            // and stop.
            componentEnabler.setComponentEnabled(
                BluetoothBroadcastReceiver::class.java.name,
                isBluetoothEventsEnabled(it)
            )
        }
    }

    private suspend fun emitLifecycleEvent(action: String) {
        diagnosticEventSink.emit(InitActionDiagnosticEvent(timeProvider.currentTimeMillis(), action))
    }

    companion object {
        private const val moduleName = "com.talvario.mobilesdk.drivedetector"
    }
}
