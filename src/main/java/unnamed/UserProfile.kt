package unnamed

/**
 * Builds the signed-in [User] from the sign-in provider's profile. The member's ZIP code is the
 * profile's, else the token's ([zip]); the profile's group is the membership level.
 */
fun User(
    firstName: String,
    userId: String,
    accessToken: String?,
    refreshToken: String?,
    username: String,
    memberNumber: String,
    zipCode: String,
    group: String,
    zip: String,
    clubCode: String,
    customerId: String,
    lastName: String?,
    tokenType: String?,
    dateIssued: String,
    emailId: String,
    isProgressiveUser: Boolean,
    isOhiCustomer: Boolean
): User = User(username, memberNumber, zipCode.ifEmpty { zip }, clubCode, customerId).apply {
    setFirstName(firstName)
    setLastName(lastName)
    setIdToken(userId)
    setAccessToken(accessToken)
    setRefreshToken(refreshToken)
    setTokenType(tokenType)
    setEmail(emailId)
    setGroup(group)
    setDateIssued(dateIssued)
    setProgressiveUser(isProgressiveUser)
    setOhiCustomer(isOhiCustomer)
}
