package unnamed

import android.os.SystemClock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.nanoseconds

/**
 * The drive detector's time stamp: the device's boot count and elapsed-realtime clock (which order
 * readings within one boot), with the wall clock beside them when it was read. It is stored as
 * [DdTimeEntity].
 */
data class DrivingState(
    val bootCount: Int,
    val elapsedRealtimeNanos: Long,
    val systemMillis: Long?,
) : Comparable<DrivingState> {

    /** The boot count under the name the formatters read. */
    val index: Int get() = bootCount

    val nanos: Long get() = elapsedRealtimeNanos

    val millis: Long? get() = systemMillis

    /**
     * Orders by boot, then by elapsed realtime within the boot: a stamp of a later boot is later.
     */
    override fun compareTo(other: DrivingState): Int =
        compareValuesBy(this, other, DrivingState::bootCount, DrivingState::elapsedRealtimeNanos)

    /**
     * Time from [earlier] to this stamp: elapsed realtime within one boot; across boots the wall
     * clock when both stamps carry it, else [Duration.INFINITE] (so an old stamp never counts as
     * recent).
     */
    fun elapsedSince(earlier: DrivingState): Duration = when {
        bootCount == earlier.bootCount -> (elapsedRealtimeNanos - earlier.elapsedRealtimeNanos).nanoseconds
        systemMillis != null && earlier.systemMillis != null -> (systemMillis - earlier.systemMillis).milliseconds
        else -> Duration.INFINITE
    }

    fun timeSince(earlier: DrivingState): Duration = elapsedSince(earlier)

    fun durationSince(earlier: DrivingState): Duration = elapsedSince(earlier)

    companion object {
        /**
         * The boot count of the last stamp the clock read; [current] stamps with it.
         */
        @Volatile
        internal var lastBootCount: Int = 0

        /**
         * Before every stamp of every boot: a monitor's value before its first reading, which any
         * time filter drops.
         */
        val Parked = DrivingState(-1, 0L, null)

        val Initial = Parked

        fun initial(): DrivingState = Parked

        fun unset(): DrivingState = Parked

        /**
         * Now, read without the clock's context: the elapsed realtime and wall clock, in the boot
         * the clock last read.
         */
        fun current(): DrivingState =
            DrivingState(lastBootCount, SystemClock.elapsedRealtimeNanos(), System.currentTimeMillis())
    }
}
