package unnamed

import android.content.Context
import android.os.SystemClock
import android.provider.Settings
import javax.inject.Inject

/**
 * The drive detector's clock: reads the device's boot count, elapsed realtime and wall clock as one
 * [DrivingState].
 */
class DriveDetectorClock @Inject constructor(private val context: Context) {
    fun now(): DrivingState = DrivingState(
        bootCount = Settings.Global.getInt(context.contentResolver, Settings.Global.BOOT_COUNT, 0),
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos(),
        systemMillis = System.currentTimeMillis(),
    ).also { DrivingState.lastBootCount = it.bootCount }

    /** Elapsed realtime, the clock of [DrivingState.nanos]. */
    fun nanoTime(): Long = SystemClock.elapsedRealtimeNanos()

    /** The wall clock, for the diagnostic events' time stamps. */
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    fun currentMillis(): Long = currentTimeMillis()
}
