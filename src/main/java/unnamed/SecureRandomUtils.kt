package unnamed

import java.security.SecureRandom

/**
 * Fills byte arrays with random bytes from a shared [SecureRandom].
 */
object SecureRandomUtils {
  /**
   * One instance is shared by all callers rather than created per call.
   */
  private val RANDOM = SecureRandom()

  /**
   * Overwrites every byte of the array; an empty array is left unchanged.
   */
  fun fillRandomBytes(array: ByteArray) {
    RANDOM.nextBytes(array)
  }
}
