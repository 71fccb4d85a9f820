/*
 * Immutable timestamped snapshot of device and app state that only module code can construct.
 */
package unnamed

data class AppStatus internal constructor (
    val time: Long,
    val batteryRestriction: BatteryRestriction,
    val screenOn: Boolean,
    val userPresent: Boolean,
    val doze: Boolean,
    val standbyBucket: SealedResult,
    val appImportance: AppImportance
)
