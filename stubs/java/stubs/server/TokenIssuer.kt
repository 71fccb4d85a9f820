/*
 * Stand-in token service of the local server (stubs/): issues JWT-shaped access/id tokens signed
 * with HMAC-SHA256 under a key made at start, checks their signature and expiry, and keeps the
 * refresh tokens it handed out (one live refresh token per sign-in, rotated on each refresh).
 */
package stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class TokenIssuer {
    private val key = ByteArray(32).also { SecureRandom().nextBytes(it) }
    private val refreshTokens = mutableMapOf<String, String>()

    /** Seconds a new access token lives; tests shorten it to reach the refresh path. */
    var accessLifetimeSeconds: Long = 3600

    fun issueAccess(user: JsonObject, nowSeconds: Long = System.currentTimeMillis() / 1000): String {
        val header = encode("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val claims = jsonOf(
            "sub" to "${user.str("clubCode")}|${user.str("userName")}",
            "iat" to nowSeconds,
            "exp" to nowSeconds + accessLifetimeSeconds,
            "customerId" to user.str("customerId"),
            "clubCode" to user.str("clubCode"),
            "memberNumber" to user.str("memberNumber"),
            "zipCode" to user.str("memberZipCode"),
            "jti" to randomId(),
        )
        val payload = encode(claims.toString().toByteArray())
        return "$header.$payload.${sign("$header.$payload")}"
    }

    fun issueRefresh(userName: String): String = randomId().also { refreshTokens[it] = userName }

    /** Claims of a well-signed, unexpired token (with "sub" reduced to the user name), else null. */
    fun verify(token: String, nowSeconds: Long = System.currentTimeMillis() / 1000): JsonObject? {
        val parts = token.split('.')
        if (parts.size != 3 || sign("${parts[0]}.${parts[1]}") != parts[2]) return null
        val claims = JsonParser.parseString(String(Base64.getUrlDecoder().decode(parts[1]))).asJsonObject
        if (claims.get("exp").asLong <= nowSeconds) return null
        claims.addProperty("sub", claims.str("sub").substringAfter('|'))
        return claims
    }

    /** Uses up a refresh token; returns its user name, or null when unknown or already used. */
    fun redeemRefresh(refreshToken: String): String? = refreshTokens.remove(refreshToken)

    fun revokeRefresh(refreshToken: String): Boolean = refreshTokens.remove(refreshToken) != null

    private fun sign(input: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key, "HmacSHA256"))
        return encode(mac.doFinal(input.toByteArray()))
    }

    private fun encode(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    private fun randomId(): String = ByteArray(18).also { SecureRandom().nextBytes(it) }
        .let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }
}
