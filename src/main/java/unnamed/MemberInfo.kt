/*
 * Holds a member's details; all six fields are nullable, so any may be missing.
 */
package unnamed

data class MemberInfo(
    val memberNumber: String?,
    val membershipLevel: String?,
    val yearsOfMembership: Int?,
    val joinYear: Int?,
    val name: String?,
    val expirationDate: String?
)
