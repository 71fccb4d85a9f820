package unnamed

import androidx.work.OneTimeWorkRequest
import androidx.work.ExistingWorkPolicy
import androidx.work.Constraints
import androidx.work.WorkManager
import com.talvario.mobilesdk.drivedetector.internal.battery.BatteryWakeupTrigger

import javax.inject.Inject

class BatteryWakeupScheduler2 @Inject constructor(
    private val workManager: WorkManager
) : BatteryWakeupScheduler {
    companion object {
        private const val CHARGING_WAKEUP_TIMER = "ChargingWakeupTrigger"
        private const val NOMINAL_BATTERY_WAKEUP_TIMER = "NominalBatteryWakeupTrigger"
    }

    /**
     * Two unique work names, each enqueued with APPEND_OR_REPLACE, so the charging trigger and the
     * battery-not-low trigger keep separate chains for the same worker, and a chain that cancel()
     * ended starts again (work appended to a cancelled chain is cancelled too).
     */
    override fun scheduleWakeupTriggers() {
        workManager.enqueueUniqueWork(
            CHARGING_WAKEUP_TIMER,
            ExistingWorkPolicy.APPEND_OR_REPLACE,
            OneTimeWorkRequest.Builder(BatteryWakeupTrigger::class.java)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiresCharging(true)
                        .build()
                )
                .build()
        )

        workManager.enqueueUniqueWork(
            NOMINAL_BATTERY_WAKEUP_TIMER,
            ExistingWorkPolicy.APPEND_OR_REPLACE,
            OneTimeWorkRequest.Builder(BatteryWakeupTrigger::class.java)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiresBatteryNotLow(true)
                        .build()
                )
                .build()
        )
    }

    /**
     * Both names must be cancelled, because either chain on its own still runs
     * BatteryWakeupTrigger.
     */
    override fun cancel() {
        workManager.cancelUniqueWork(CHARGING_WAKEUP_TIMER)
        workManager.cancelUniqueWork(NOMINAL_BATTERY_WAKEUP_TIMER)
    }
}
