package unnamed

import com.google.android.gms.location.ActivityTransitionEvent

/**
 * One activity transition (user activity transition, UAT): an activity entered or left, stamped
 * with the time it happened.
 */
data class GpsEvent(
    override val time: DrivingState,
    val activity: ActivityTransitionEvent,
) : Event()
