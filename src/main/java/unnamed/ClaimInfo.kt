package unnamed

/**
 * All fields are required non-null strings; reportedDate is kept as text.
 */
data class ClaimInfo(
    val policyNumber: String,
    val claimId: String,
    val lossName: String,
    val reportedDate: String,
    val lossType: String,
    val claimStatus: String
)
