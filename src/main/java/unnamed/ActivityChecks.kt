package unnamed

import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.DetectedActivity

/**
 * The states' reading of an activity transition: entering a vehicle is a sign of a drive starting.
 */
object ActivityChecks {
    fun isInVehicle(transition: ActivityTransitionEvent): Boolean =
        transition.activityType == DetectedActivity.IN_VEHICLE &&
            transition.transitionType == ActivityTransition.ACTIVITY_TRANSITION_ENTER
}

fun ActivityTransitionEvent.isVehicleActivity(): Boolean = ActivityChecks.isInVehicle(this)

fun ActivityTransitionEvent.indicatesVehicleEntry(): Boolean = ActivityChecks.isInVehicle(this)

/**
 * A GPS burst entered on activity evidence (an activity update or transition) locks further
 * activity evidence out for a while, so the same activity does not also settle Driving.
 */
fun StateReason.isActivityLockoutState(): Boolean = when (this) {
    StateReason.ActivityMediumConfidenceDriving,
    StateReason.ActivityHighConfidenceDriving,
    StateReason.UatEnterInVehicle,
    StateReason.DriveStartActivityAmbiguous,
    -> true
    else -> false
}
