/*
 * Decodes the payload segment of a JWT and reads claims from it, without checking the signature.
 * parseToken returns a JwtProperties snapshot with the token length, the local time and whether
 * decoding worked. Failures are gathered into an error string instead of being thrown.
 * decodePayload backs the single-claim helpers, which return 0 when there is no payload or the
 * claim is absent.
 */
package unnamed

import android.util.Base64
import com.google.gson.JsonObject
import com.google.gson.JsonParser

object JwtParser {
    fun parseToken(jwt: String, getFeatureFlagUseCase: FeatureFlagManager): JwtProperties {
        val currentTime = DateUtils.currentTimeMillis()
        val parts = jwt.split('.')
        // A token with no dot splits into one part, so it has no payload; for example "abc" gives
        // ["abc"] and returns here with decoded false.
        if (parts.size < 2) {
            return JwtProperties(
                jwtLength = jwt.length,
                decoded = false,
                localTime = currentTime,
                error = "incomplete JWT"
            )
        }

        return try {
            // URL_SAFE decodes the base64url alphabet ('-' and '_'); bad Base64, bad JSON or a
            // non-object payload all fall through to the outer catch.
            val payload = String(Base64.decode(parts[1], Base64.URL_SAFE))
            val json = JsonParser.parseString(payload).asJsonObject

            // Each claim is read in its own try, so one bad claim adds an entry here instead of
            // discarding the claims that did parse.
            val errors = mutableListOf<String>()
            val iat = try { json.get("").asLong } catch (e: Exception) { errors.add(e.message.toString()); null }
            // Without a safe call, a missing exp makes asLong throw on null, so it is logged as
            // expError; the claims below use ?. and come back null silently when absent.
            val exp = try { json.get("exp").asLong } catch (e: Exception) { errors.add("expError=${e.message}"); null }
            val cid = try { json.get("customerId")?.asString } catch (e: Exception) { errors.add("customerIdError=${e.message}"); null }
            val cc = try { json.get("clubCode")?.asString } catch (e: Exception) { errors.add("clubCodeError=${e.message}"); null }
            val memberNumber = try { json.get("memberNumber")?.asString } catch (e: Exception) { errors.add("memberNumberError=${e.message}"); null }
            val zipCode = try { json.get("zipCode")?.asString } catch (e: Exception) { errors.add("zipCodeError=${e.message}"); null }

            val username = try {
                // When the flag is off, username is null and no error is recorded.
                if (getFeatureFlagUseCase.isFeatureEnabled("Use Token Sub Field For Username")) {
                    json.get("sub")?.asString?.let {
                        // Strips a club-code prefix: clubCode "123" and sub "123|jdoe" give
                        // "jdoe", while a sub without the prefix is kept; a null club code makes
                        // the prefix "null|".
                        val prefix = "$cc|"
                        if (it.startsWith(prefix)) it.substringAfter(prefix) else it
                    }
                } else null
            } catch (e: Exception) {
                errors.add("usernameError=${e.message}"); null
            }

            // joinToString gives an empty error string when every claim was read, otherwise
            // entries separated by ", ".
            JwtProperties(
                jwtLength = jwt.length,
                decoded = true,
                localTime = currentTime,
                issuedAt = iat,
                expiration = exp,
                customerId = cid,
                clubCode = cc,
                username = username,
                error = errors.joinToString(),
                memberNumber = memberNumber,
                zipCode = zipCode
            )
        } catch (e: Exception) {
            JwtProperties(
                jwtLength = jwt.length,
                decoded = false,
                localTime = currentTime,
                error = e.message
            )
        }
    }

    /**
     * Unlike parseToken, this lets Base64 and JSON exceptions reach the caller; it returns null
     * only when there is no second segment.
     */
    fun decodePayload(jwt: String): JsonObject? {
        val parts = jwt.split('.')
        return if (parts.size >= 2) {
            val payload = String(Base64.decode(parts[1], Base64.URL_SAFE))
            JsonParser.parseString(payload).asJsonObject
        } else null
    }

    fun getExpirationTime(jwt: String): Long {
        // 0 stands for both "no payload" and "no exp claim", so callers cannot tell these apart
        // from a real value.
        return decodePayload(jwt)?.get("exp")?.asLong ?: 0L
    }

    fun getNumericClaim(jwt: String): Long {
        return decodePayload(jwt)?.get("")?.asLong ?: 0L
    }
}
