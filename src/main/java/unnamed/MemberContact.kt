package unnamed

/** A member service's phone number, its label, and the name the call is tracked under. */
data class MemberContact(
    val label: String,
    val phoneNumber: String,
    val analyticsName: String,
)
