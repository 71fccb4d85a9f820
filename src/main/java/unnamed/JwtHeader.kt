/*
 * Kotlinx-serializable JWT header carrying the signing algorithm and key id.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.okta.authfoundation.jwt.JwtHeader")
internal class JwtHeader(val alg: String, val kid: String)
