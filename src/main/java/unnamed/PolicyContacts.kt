package unnamed

/** The contacts a proof-of-insurance card lists. */
object PolicyContacts {
    /** A contact of the policy: its heading and the phone number shown as its link. */
    data class MailingAddress(
        val title: String,
        val phoneNumberData: LinkData.PhoneNumberData,
    ) {
        val linkText: String
            get() = phoneNumberData.number
    }
}
