/*
 * Adapts an activity transition event to SourceModel with a caller-given index; its timestamp is
 * copied once, while transition and activity types are read from the event.
 */
package unnamed

import com.google.android.gms.location.ActivityTransitionEvent

class ActivityTransitionEntry(src: ActivityTransitionEvent,
    override val index: Int) : SourceModel {

    private val source: ActivityTransitionEvent = src
    override val elapsedRealTimeNanos: Long = src.elapsedRealTimeNanos
    override val transitionType: Int
        get() = source.transitionType
    override val activityType: Int
        get() = source.activityType

    override fun toString(): String {
        return ActivityTransitionFormatter.format(this)
    }
}
