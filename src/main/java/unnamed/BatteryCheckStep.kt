package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * The battery check: [batteryFlow] is true while the battery allows detection.
 */
interface BatteryCheckStep {
    val batteryFlow: Flow<Boolean>

    suspend fun reportDiagnostics()
}

/** Whether the battery allows detection, from the device's battery broadcasts. */
interface BatteryStatusSource {
    fun observeBattery(): Flow<Boolean>
}

/** Work that wakes the app when the battery is charging or no longer low. */
interface BatteryWakeupScheduler {
    fun scheduleWakeupTriggers()

    fun cancel()
}
