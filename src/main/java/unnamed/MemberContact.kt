package unnamed

/** A member service's phone number, with the name the call is tracked under. */
data class MemberContact(
    val phoneNumber: String,
    val analyticsName: String,
)
