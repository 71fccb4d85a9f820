package unnamed

import android.bluetooth.BluetoothProfile
import android.content.Intent
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent

/** The broadcast sources that can wake the drive detector. */
enum class WakeupSource { Boot, Bluetooth, Geofence, Uat, DataCleared }

/**
 * Takes one broadcast that has just reached a receiver and, when it means a drive may be
 * starting (a boot, a Bluetooth device connecting, a geofence exit, an activity transition into
 * a vehicle), asks for the foreground service that recording runs in. A package's data being
 * cleared starts nothing; the broadcast is handed to [onDataCleared]. Every broadcast is also
 * handed to [onIntent] first.
 */
class WakeupIntentSink(
    private val source: WakeupSource,
    private val fgsManager: FgsManager?,
    private val onDataCleared: (intent: Intent?) -> Unit = {},
    private val onIntent: (intent: Intent?) -> Unit = {},
    private val onDriveStart: () -> Unit = {},
) {
    private val logger = LoggerFactory.getLogger("DD.WakeupIntentSink")

    fun brandNewIntent(intent: Intent?) {
        onIntent(intent)
        val startsDrive = when (source) {
            WakeupSource.Boot -> true
            WakeupSource.Bluetooth ->
                intent?.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED) ==
                    BluetoothProfile.STATE_CONNECTED
            WakeupSource.Geofence ->
                intent?.let(GeofencingEvent::fromIntent)
                    ?.takeUnless { it.hasError() }
                    ?.geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT
            WakeupSource.Uat ->
                intent?.takeIf(ActivityTransitionResult::hasResult)
                    ?.let(ActivityTransitionResult::extractResult)
                    ?.transitionEvents.orEmpty()
                    .any {
                        it.activityType == DetectedActivity.IN_VEHICLE &&
                            it.transitionType == ActivityTransition.ACTIVITY_TRANSITION_ENTER
                    }
            WakeupSource.DataCleared -> {
                onDataCleared(intent)
                false
            }
        }
        logger.debug("brandNewIntent", mapOf("source" to "$source", "startsDrive" to "$startsDrive"))
        if (startsDrive) {
            fgsManager?.setRequired(true)
            onDriveStart()
        }
    }

    /** The activity-transition receiver's name for [brandNewIntent]. */
    fun handle(intent: Intent?) = brandNewIntent(intent)
}
