package unnamed

/**
 * The member's membership as the membership screens show it: number, level, the household's
 * members (the primary member first among equals by the server's order), a pending level change
 * and the policy number the membership carries, if any.
 */
data class Membership(
    val memberId: String,
    val memberLevel: String,
    val memberZipCode: String?,
    val expirationDate: String?,
    val members: List<Member>,
    val pendingBenefit: PendingBenefit?,
    val policyNumber: String?,
) {
    val id: String
        get() = memberId

    val memberNumber: String
        get() = memberId

    /** The primary member's full name, empty when there is none. */
    val name: String
        get() = members.find { it.isPrimary }?.let { listOfNotNull(it.firstName, it.lastName).joinToString(" ") }.orEmpty()

    /** Member names are shown only when the household has members. */
    val showMemberDetails: Boolean
        get() = members.isNotEmpty()
}
