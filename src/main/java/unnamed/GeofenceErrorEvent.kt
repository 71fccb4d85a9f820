package unnamed

/**
 * [GeofenceErrorEvent] is an event of the geofence system that represents an error.
 * The specific error code is stored within the event.
 *
 * @property time The time when the geofence error occurred.
 * @property errorCode The error code associated with the geofence issue.
 */
class GeofenceErrorEvent(
    override val time: DrivingState,
    val errorCode: Int,
) : Event() {

    /**
     * [equals] compares a [GeofenceErrorEvent] instance with another object to determine if they are equal.
     *
     * @param other The other object to compare with.
     * @return True if the objects are equal, false otherwise.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeofenceErrorEvent) return false

        // Equality uses only time and errorCode; hashCode must combine exactly these fields to
        // stay consistent.
        if (time != other.time) return false
        return errorCode == other.errorCode
    }

    /**
     * [hashCode] calculates the hash code for a [GeofenceErrorEvent] instance.
     * The hash code is computed based on the hash codes of all the properties in the class.
     *
     * @return The calculated hash code.
     */
    override fun hashCode(): Int {
        var result = time.hashCode()
        // Standard 31-multiplier mix, e.g. a time hash of 1 and errorCode 5 give 31 * 1 + 5 = 36.
        result = 31 * result + errorCode.hashCode()
        return result
    }

    /**
     * [toString] returns a string representation of a [GeofenceErrorEvent] instance, which includes
     * the class name and the values of all the properties.
     *
     * @return A string representation of the [GeofenceErrorEvent] instance.
     */
    override fun toString(): String {
        return "GeofenceErrorEvent(time=$time, errorCode=$errorCode)"
    }
}
