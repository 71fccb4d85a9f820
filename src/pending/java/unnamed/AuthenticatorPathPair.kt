/*
 * Holds a path string together with its PathAuthenticator as one immutable value.
 */
package unnamed

data class AuthenticatorPathPair(
    val path: String,
    val authenticator: PathAuthenticator
)
