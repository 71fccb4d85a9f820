/*
 * Immutable record of a length, a decoded flag and a local time, plus eight optional fields that
 * default to null.
 */
package unnamed

data class JwtProperties(
    val jwtLength: Int,
    val decoded: Boolean,
    val localTime: Long,
    val issuedAt: Long?=null,
    val expiration: Long?=null,
    val customerId: String?=null,
    val clubCode: String?=null,
    val username: String?=null,
    val error: String?=null,
    val memberNumber: String?=null,
    val zipCode: String?=null
)
