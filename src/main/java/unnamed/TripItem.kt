/*
 * Wraps a TripOverview, delegating all of its members to it, and adds counts of speeding, harsh
 * braking and distraction events taken from its trip events.
 */
package unnamed

import com.dratetec.mobilesdk.ubi.api.trip.model.OperatorMode
import com.dratetec.mobilesdk.ubi.api.trip.model.TripEventType
import com.dratetec.mobilesdk.ubi.api.trip.model.TripOverview
import com.dratetec.mobilesdk.ubi.api.trip.model.operatorMode

data class TripItem(
    private val data: TripOverview
): TripOverview by data {

    val operatorMode: OperatorMode?
        get() = data.operatorMode

    /**
     * Sums only these three event types, so any other TripEventType in tripEvents is not counted.
     */
    val totalEvents: Int
        get() = harshBraking + distraction + speeding

    val speeding: Int
        get() = tripEvents.count { it.type == TripEventType.SPEEDING }

    val harshBraking: Int
        get() = tripEvents.count { it.type == TripEventType.HARSH_BRAKING }

    val distraction: Int
        get() = tripEvents.count { it.type == TripEventType.DISTRACTION }
}
