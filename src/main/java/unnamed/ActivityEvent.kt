package unnamed

import com.google.android.gms.location.ActivityRecognitionResult

/**
 * One activity-recognition result (its activities, most probable first), stamped when it arrived.
 */
data class ActivityEvent(
    override val time: DrivingState,
    val activity: ActivityRecognitionResult,
) : Event()
