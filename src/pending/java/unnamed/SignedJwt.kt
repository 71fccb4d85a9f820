package unnamed

import java.math.BigInteger
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.RSAPublicKeySpec
import kotlin.coroutines.CoroutineContext

/**
 * A signed (via JWS) JSON Web Token.
 */
internal class SignedJwt(
    val algorithm: String,
    val keyId: String,
    private val claimsProvider: ClaimsProvider,
    val signature: String,
    val rawValue: String,
    private val computeDispatcher: CoroutineContext,
) : ClaimsProvider by claimsProvider {
    /**
     * Equality and hashCode both use only rawValue, so two tokens with identical text are equal
     * whatever their dispatcher.
     */
    override fun equals(other: Any?): Boolean = if (other is SignedJwt) {
        other.rawValue == rawValue
    } else super.equals(other)

    override fun hashCode(): Int = rawValue.hashCode()

    override fun toString(): String = rawValue

    /**
     * Any missing key, wrong key type, bad encoding or thrown exception yields false rather than
     * an error. The work runs on computeDispatcher.
     */
    suspend fun verifyAsync(jwkSet: JwkSet): Boolean = withContext(computeDispatcher) {
        // Find the correct key from the JWKSet.
        val key = jwkSet.keys.firstOrNull { it.keyId == keyId } ?: return@withContext false

        // Ensure the key is for signing.
        if (key.use != "sig") return@withContext false

        // Ensure the key algorithm matches this token.
        if (key.keyType != "RSA") return@withContext false
        // Only a signing key marked RSA and RS256 passes. Any other key type or algorithm returns
        // false.
        if (key.algorithm != "RS256") return@withContext false

        // Convert the modulus and exponent to BigIntegers.
        val modulus = key.modulus
            ?.let { encoded -> Base64Url.decode(encoded)?.toByteArray() }
            ?.let { bytes -> BigInteger(1, bytes) } ?: return@withContext false

        // BigInteger(1, bytes) reads the bytes as an unsigned big-endian value, so a leading high
        // bit never makes the number negative.
        val exponent = key.exponent
            ?.let { encoded -> Base64Url.decode(encoded)?.toByteArray() }
            ?.let { bytes -> BigInteger(1, bytes) } ?: return@withContext false

        // The signed input is everything before the last dot, so "a.b.c" gives "a.b".
        val signedContent = rawValue.substringBeforeLast('.').toByteArray()

        try {
            // Create the key and run the signature verification.
            val publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(RSAPublicKeySpec(modulus, exponent))

            val signer = Signature.getInstance("SHA256withRSA")
            signer.initVerify(publicKey)
            signer.update(signedContent)

            // A signature that fails to decode returns false before verify runs.
            signer.verify(Base64Url.decode(signature)?.toByteArray() ?: return@withContext false)
        } catch (e: Exception) {
            // If an exception occurs, we always consider this to be invalid.
            false
        }
    }
}
