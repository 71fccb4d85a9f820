package unnamed

import com.talvario.mobilesdk.drivedetector.internal.battery.BatteryWakeupTrigger

import javax.inject.Inject

class BatteryWakeupScheduler2 @Inject constructor(
    private val workManager: WorkScheduler
) : BatteryWakeupScheduler {
    companion object {
        private const val CHARGING_WAKEUP_TIMER = "ChargingWakeupTrigger"
        private const val NOMINAL_BATTERY_WAKEUP_TIMER = "NominalBatteryWakeupTrigger"
    }

    /**
     * Two unique work names, each enqueued with APPEND, so the charging trigger and the
     * battery-not-low trigger keep separate chains for the same worker.
     */
    override fun scheduleWakeupTriggers() {
        workManager.enqueueUniqueWork(
            CHARGING_WAKEUP_TIMER,
            qq2.APPEND,
            o16.a(BatteryWakeupTrigger::class.java)
                .j(
                    BatteryConstraints.Builder()
                        .setRequiresCharging(true)
                        .build()
                )
                .b()
        )

        workManager.enqueueUniqueWork(
            NOMINAL_BATTERY_WAKEUP_TIMER,
            qq2.APPEND,
            o16.a(BatteryWakeupTrigger::class.java)
                .j(
                    BatteryConstraints.Builder()
                        .setRequiresBatteryNotLow(true)
                        .build()
                )
                .b()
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
