package unnamed

import java.security.MessageDigest

/** Hashing for the SDK's API logs. */
interface Crypto {
    val sha256: MessageDigest
}
