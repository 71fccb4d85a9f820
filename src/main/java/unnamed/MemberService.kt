/*
 * Groups a service's description, phone number and analytics tag.
 */
package unnamed

data class MemberService(
    val description: String,
    val phoneNumber: String,
    val analyticsTag: String
)
