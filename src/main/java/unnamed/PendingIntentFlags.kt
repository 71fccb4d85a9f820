package unnamed

import android.app.PendingIntent
import android.os.Build

/**
 * Flags for the PendingIntents the drive detector hands to Play services, which fill in the
 * intent's extras (geofence and activity-transition results): these must be mutable from
 * Android 12, where mutability has to be stated.
 */
object PendingIntentFlags {
    val MUTABILITY: Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0

    val defaultFlags: Int = MUTABILITY
}
