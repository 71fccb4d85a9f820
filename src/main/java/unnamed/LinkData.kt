package unnamed

/** A link a card offers; a phone number to call. */
sealed class LinkData {
    data class PhoneNumberData(val number: String) : LinkData()
}
