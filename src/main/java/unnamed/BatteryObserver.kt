/*
 * Turns battery-changed broadcasts into a stream of booleans and keeps the battery wakeup triggers
 * in step with it. Each broadcast is read into a BatteryStatus, and repeats are dropped. Each new
 * status is logged and recorded with the current time before being reduced to one flag. That flag
 * is deduplicated again, so the scheduler is called only when the flag flips, plus once for the
 * first value.
 */
package unnamed

import unnamed.DriveDetectorClock as TimeProvider
import android.content.Intent
import android.os.BatteryManager
import android.os.PowerManager
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class BatteryObserver @Inject constructor(
    private val broadcastFlow: BroadcastFlow,
    private val buildVersion: BuildInfo,
    private val nominalBatteryWakeupTriggerScheduler: BatteryWakeupScheduler,
    private val powerManager: PowerManager,
    private val timeProvider: TimeProvider,
    private val diagnosticEventSink: DiagnosticEventSink
) : BatteryStatusSource {
    private val log = LoggerFactory.getLogger("DD.BatteryObserver")

    override fun observeBattery(): Flow<Boolean> {
        // The first distinctUntilChanged compares whole statuses, so a change in level still
        // passes here even when the flag below stays the same.
        return broadcastFlow.receiveBroadcasts(Intent.ACTION_BATTERY_CHANGED).map { intent ->
            readBatteryStatus(intent)
        }.distinctUntilChanged()
            .onEach {
                log.log("Battery status", mapOf("status" to it.toString()))
            }
            .onEach { status ->
                val event = BatteryEventFactory.create(status, timeProvider.now())
                diagnosticEventSink.record(event)
            }
            // True while the battery is not low or is charging / full.
            .map { status ->
                !status.batteryLow || status.status in exemptStatuses
            }
            .distinctUntilChanged()
            .onEach { isPowerSaveMode ->
                updateWakeupTrigger(isPowerSaveMode)
            }
    }

    /**
     * A true value cancels the wakeup triggers and a false value schedules them, and the later
     * distinctUntilChanged keeps repeated values from reaching here.
     */
    private fun updateWakeupTrigger(isPowerSaveMode: Boolean) {
        if (isPowerSaveMode) {
            nominalBatteryWakeupTriggerScheduler.cancel()
        } else {
            nominalBatteryWakeupTriggerScheduler.scheduleWakeupTriggers()
        }
    }

    private fun readBatteryStatus(intent: Intent): BatteryStatus {
        val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        val level = intent.batteryLevelFraction()
        // Builds without the low-battery extra derive it from the level; for example, level 30 of
        // scale 200 gives 0.15, which counts as low.
        val batteryLow = if (buildVersion.supportsBatteryLowExtra) {
            intent.getBooleanExtra(BatteryManager.EXTRA_BATTERY_LOW, false)
        } else {
            level <= LOW_BATTERY_FRACTION
        }
        // Any throwable from the power manager is read as not being in power-save mode.
        val isInPowerSaveMode = try { powerManager.isPowerSaveMode } catch (e: Throwable) { false }
        return BatteryStatus(status = status, level = level, batteryLow = batteryLow, isInPowerSaveMode = isInPowerSaveMode)
    }

    companion object {
        private const val LOW_BATTERY_FRACTION = 0.15f

        private fun Intent.batteryLevelFraction(): Float {
            val scale = getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            val level = getIntExtra(BatteryManager.EXTRA_LEVEL, -1)

            val value = level.toFloat() / scale
            // The ratio is computed before this check, and a missing extra or a ratio outside 0 to
            // 1 yields 0.5, which the level rule never treats as low.
            if (scale == -1 || level == -1 || value < 0 || value > 1) {
                return 0.5f
            }

            return value.coerceIn(0f..1f)
        }

        val exemptStatuses = listOf(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_STATUS_FULL)
    }
}
