package unnamed

/**
 * A claims phone contact from the club's generic values: its key, the number to call, and the
 * label of the kind of contact.
 */
data class ClaimContact(
    val key: String,
    val number: String,
    val type: String,
)
