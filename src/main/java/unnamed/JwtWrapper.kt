/*
 * Pairs a JWT that may be null with a refreshed flag.
 */
package unnamed

data class JwtWrapper(
    val jwt: String?,
    val isRefreshed: Boolean
)
