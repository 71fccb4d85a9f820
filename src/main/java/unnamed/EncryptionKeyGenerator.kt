package unnamed

import java.security.MessageDigest
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/** Derives the 512-bit key that encrypts the member's local data (the Realm store takes 64 bytes) from the given bytes. */
object EncryptionKeyGenerator {
    fun fromText(text: String): SecretKey? = fromBytes(text.toByteArray(Charsets.UTF_8))

    fun fromIv(iv: ByteArray?): SecretKey? = iv?.let { fromBytes(it) }

    private fun fromBytes(bytes: ByteArray): SecretKey? =
        if (bytes.isEmpty()) null else SecretKeySpec(MessageDigest.getInstance("SHA-512").digest(bytes), "AES")
}
