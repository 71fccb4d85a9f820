/*
 * Builds a User from every stored field: the five identity fields go through the constructor and
 * the rest through setters on the new object. Group, dateIssued, the progressive and OHI flags,
 * membershipId, policyNumber and clubRefreshToken are not parameters, so they stay null or false.
 */
package unnamed

/** Builds a [User] from all its stored fields, by name (the user store's form, UserRealmMapper). */
fun User(
    refreshToken: String?,
    idToken: String?,
    accessToken: String?,
    tokenType: String?,
    userName: String?,
    memberNumber: String?,
    firstName: String?,
    lastName: String?,
    memberZipCode: String?,
    clubCode: String?,
    customerId: String?,
    status: String?,
    statusMessage: String?,
    expiresIn: String?,
    email: String?,
    isLoggedIn: Boolean,
    isNativeOkta: Boolean,
): User = User(userName, memberNumber, memberZipCode, clubCode, customerId).apply {
    // Each setter writes only its own field, so the order of these calls does not matter.
    setRefreshToken(refreshToken)
    setIdToken(idToken)
    setAccessToken(accessToken)
    setTokenType(tokenType)
    setFirstName(firstName)
    setLastName(lastName)
    setStatus(status)
    setStatusMessage(statusMessage)
    setExpiresIn(expiresIn)
    setEmail(email)
    setLoggedIn(isLoggedIn)
    setNativeOkta(isNativeOkta)
}
