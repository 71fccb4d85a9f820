package unnamed

/** A driver on an auto policy; [values] are the discounts the driver earns. */
data class Driver(
    val driverId: String,
    val firstName: String?,
    val lastName: String?,
    val relationship: String?,
    val values: List<String>?,
)
