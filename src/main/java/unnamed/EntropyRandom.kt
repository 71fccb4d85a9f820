/*
 * Adapts SecureRandomUtils.fillRandomBytes to Kotlin's Random, so every inherited Random helper
 * draws from that byte source.
 */
package unnamed

import kotlin.random.Random

/**
 * A [Random] whose bits come from [SecureRandomUtils.fillRandomBytes].
 */
internal object EntropyRandom : Random() {
    /**
     * The mask is zero when bitCount is 0 (where a shift by 32 would wrap to 0 and keep all bits)
     * and all ones otherwise, so only the top bitCount bits survive; for example, bitCount 8
     * shifts right by 24.
     */
    override fun nextBits(bitCount: Int) =
        ((-bitCount).toLong() shr 31).toInt() and (nextRawInt().toUInt() shr (32 - bitCount)).toInt()

    override fun nextBytes(array: ByteArray, fromIndex: Int, toIndex: Int): ByteArray {
        // Only toIndex - fromIndex fresh bytes are drawn, then copied in at fromIndex.
        val byteArray = ByteArray(toIndex - fromIndex)
        SecureRandomUtils.fillRandomBytes(byteArray)
        byteArray.copyInto(array, fromIndex)
        return array
    }

    /**
     * Builds a big-endian [Int] from four random bytes.
     */
    private fun nextRawInt(): Int {
        val byteArray = ByteArray(Int.SIZE_BYTES)
        SecureRandomUtils.fillRandomBytes(byteArray)
        val i0 = byteArray[0].toUByte().toInt()
        val i1 = byteArray[1].toUByte().toInt()
        val i2 = byteArray[2].toUByte().toInt()
        val i3 = byteArray[3].toUByte().toInt()
        val value = (i0 shl 24) or (i1 shl 16) or (i2 shl 8) or i3
        return value
    }
}
