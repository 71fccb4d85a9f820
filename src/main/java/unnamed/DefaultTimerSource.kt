package unnamed

import android.os.SystemClock

/** [TimerSource] on the device's elapsed-realtime clock. */
class DefaultTimerSource : TimerSource {
    override fun elapsedRealtime(): Long = SystemClock.elapsedRealtime()
}
