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
) {
    // The names the policies list shows the claim under.
    val title: String get() = lossName
    val claimNumber: String get() = claimId
    val date: String get() = reportedDate
    val status: String get() = claimStatus
}
