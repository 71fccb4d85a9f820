package unnamed

import java.security.MessageDigest
import javax.inject.Inject

/** The SDK's crypto: SHA-256 digests (a new one per read) and, through [create], the AES cipher. */
class CryptoFactory @Inject constructor() : Crypto {
    override val sha256: MessageDigest
        get() = MessageDigest.getInstance("SHA-256")

    fun create(): AesCipher = AesCipher()
}
