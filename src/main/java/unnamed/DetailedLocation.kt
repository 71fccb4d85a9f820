/*
 * Holds one location's identity, address, coordinates, phone and hours, and builds a comma-joined
 * address string once at construction.
 */
package unnamed

data class DetailedLocation(
    val id: String,
    val name: String?,
    val addressLine1: String?,
    val addressLine2: String?,
    val city: String?,
    val state: String?,
    val postalCode: String?,
    val latitude: Double?,
    val longitude: Double?,
    val phoneNumber: String?,
    val phoneExtension: String?,
    var distanceInMiles: Double?,
    val hoursOfOperation: List<HoursOfOperation>?
) {
    /**
     * Null parts appear as the text null; addressLine2 and its trailing comma are skipped when it
     * is null or empty.
     */
    val fullAddress: String =
        "$addressLine1, ${if (addressLine2.isNullOrEmpty()) "" else "$addressLine2, "}" +
                "$city, $state, $postalCode"
}
