/*
 * Holds a trip's id, start and stop times and optional last location. The id defaults to 0, and
 * toString lists every field.
 */
package unnamed

data class TripEntity(
    val id: Long = 0,
    val startTime: DdTimeEntity,
    val stopTime: DdTimeEntity,
    val lastLocation: LastLocation?
) {
    companion object {}

    override fun toString(): String {
        return "TripEntity(id=$id, startTime=$startTime, stopTime=$stopTime, lastLocation=$lastLocation)"
    }
}
