package unnamed

/** The member number, under the name the contact form reads. */
val User.membershipNumber: String? get() = memberNumber

/** A user with a membership on file (a member number): the contact form keeps that member's name and number. */
fun User.isVerified(): Boolean = !memberNumber.isNullOrEmpty()
