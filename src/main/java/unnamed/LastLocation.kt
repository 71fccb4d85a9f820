package unnamed

/** A trip's last fix as the drive detector's database keeps it. */
data class LastLocation(
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float?,
    val time: DdTimeEntity,
)
