/*
 * Derives a key from a PIN, or from a random password when no PIN is given, using PBKDF2 over a
 * fresh 64-byte salt. It packages the unpadded Base64 key and salt with the caller's bytes into
 * CipherParams. encryptWithPin passes no bytes, and encryptWithIv passes no PIN. decodeBase64
 * reads back strings in the same unpadded Base64 form.
 */
package unnamed

import android.util.Base64
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.spec.InvalidKeySpecException
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

object CryptoHelper {
    fun encryptData(pinCode: String?, ivBytes: ByteArray?): CipherParams? {
        val secureRandom = SecureRandom()
        val randomSalt = ByteArray(64)
        secureRandom.nextBytes(randomSalt)

        // A null or empty PIN becomes 8 random bytes in Base64 (DEFAULT keeps padding and a
        // trailing newline). This password is not returned, so only the key and salt describe the
        // result.
        val input: String = if (pinCode.isNullOrEmpty()) {
            val randomIvBytes = ByteArray(8)
            secureRandom.nextBytes(randomIvBytes)
            Base64.encodeToString(randomIvBytes, Base64.DEFAULT)
        } else {
            pinCode
        }

        val key = deriveKey(randomSalt, input)
        // A failed derivation yields null instead of partial params.
        if (key == null) {
            return null
        }

        val ivKey = Base64.encodeToString(key.encoded, Base64.NO_PADDING)
        val salt = Base64.encodeToString(randomSalt, Base64.NO_PADDING)

        return CipherParams(ivKey, salt, ivBytes)
    }

    fun encryptWithPin(pinCode: String): CipherParams? {
        return encryptData(pinCode, null)
    }

    fun encryptWithIv(iv: ByteArray): CipherParams? {
        return encryptData(null, iv)
    }

    fun decodeBase64(storedKey: String): ByteArray {
        return Base64.decode(storedKey.toByteArray(Charsets.UTF_8), Base64.NO_PADDING)
    }

    fun deriveKey(randomSalt: ByteArray, pinCode: String): SecretKey? {
        val password = pinCode.toCharArray()
        // 600,000 iterations and 512 bits give a 64-byte key, whose unpadded Base64 is 86
        // characters.
        val spec = PBEKeySpec(password, randomSalt, 600_000, 512)
        var secretKeySpec: SecretKeySpec? = null

        try {
            val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            val secret = factory.generateSecret(spec)
            secretKeySpec = SecretKeySpec(secret.encoded, "AES")
        } catch (e: NoSuchAlgorithmException) {
            Logger.logError(e)
        } catch (e: InvalidKeySpecException) {
            Logger.logError(e)
        }

        return secretKeySpec
    }
}
