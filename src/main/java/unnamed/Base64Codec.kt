package unnamed

import kotlin.experimental.and

object Base64Codec {
    private val DECODE_TABLE = IntArray(256) { "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".indexOf(it.toChar()) }
    fun decodeSextet(b: Byte) = DECODE_TABLE[b.toInt() and 0xFF].toByte() and 0x3F
    fun encodeSextet(i: Int) = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"[i].code.toByte()
    fun encodeToString(byteArray: ByteArray): String {
        val encodedString = mutableListOf<Byte>()
        var i = 0
        var padsCounter = 0

        while (i < byteArray.size) {
            // Build a 24-bit (3 byte, 4 sextet) integer from 3 bytes. This gets masked
            // appropriately below to yield the encoded values.
            var int = (byteArray[i++].toInt() and 0xFF) shl 16 and 0xFFFFFF

            if (i < byteArray.size) {
                int = int or (byteArray[i++].toInt() and 0xFF shl 8)
            } else {
                padsCounter++
            }
            if (i < byteArray.size) {
                int = int or (byteArray[i++].toInt() and 0xFF)
            } else {
                padsCounter++
            }
            // One leftover byte gives 2 sextets and 2 pads. Two leftover bytes give 3 sextets and
            // 1 pad.
            val sextetsEnd = 4 - padsCounter
            repeat(sextetsEnd) {
                // The first 6 bits are the next encoded sextet
                val sextet = (int and 0xFC0000) shr 18
                // Shift up to get the next encoded sextet next iteration
                int = int shl 6
                val sextetByte = encodeSextet(sextet)
                encodedString.add(sextetByte)
            }
        }
        // Pads only arise in the final group, so they can be appended after the loop.
        repeat(padsCounter) { encodedString.add('='.code.toByte()) }
        return encodedString.toByteArray().decodeToString()
    }

    fun decodeFromString(base64: String): ByteArray {
        // Padding is dropped up front, so a trailing chunk's size alone tells how many bytes it
        // holds.
        val bytes = base64.trimEnd('=').encodeToByteArray()
        val decoded = mutableListOf<Byte>()
        bytes.toList().chunked(4).forEach { chunk ->
            var int = 0
            // Sextet i lands at bit 18 - 6i, so a short chunk stays aligned to the top.
            chunk.forEachIndexed { i, byte -> int = int or (decodeSextet(byte).toInt() shl 6 * (3 - i)) }
            // Masked using sextet count, aka number of sextets
            repeat(chunk.size - 1) {
                decoded.add(((int and (0xFF shl 16)) shr 16).toByte())
                int = int shl 8
            }
        }
        return decoded.toByteArray()
    }
}
