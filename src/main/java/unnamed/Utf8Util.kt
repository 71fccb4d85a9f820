/*
 * Decodes UTF-8 byte arrays to convert a code point index into a UTF-16 index, and parses and
 * lists hex digits. utf8CharOffsetChecked makes one pass, decoding one code point per step while
 * counting code points in utf8Offset and UTF-16 units in charPos. It returns charPos as soon as
 * the count equals the target. A truncated, overlong, surrogate or out-of-range sequence, a
 * control character or U+FFFD ends the pass with -1, unless the target is reached first.
 * utf8CharOffset and hexValue only delegate.
 */
package unnamed

import okio.Buffer
import okio.ByteString

object Utf8Util {

    /**
     * Indexed by digit value 0..15, e.g. HEX_DIGITS[11] is 'b'; the lowercase inverse of
     * parseHexDigit.
     */
    val HEX_DIGITS: CharArray = charArrayOf(
        '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    )

    fun utf8CharOffset(bytes: ByteArray, index: Int): Int {
        return utf8CharOffsetChecked(bytes, index)
    }

    fun hexValue(c: Char): Int {
        return parseHexDigit(c)
    }

    // Maps a code point index to a UTF-16 char index; -1 on malformed input or on
    // control characters other than \n and \r.
    fun utf8CharOffsetChecked(bytes: ByteArray, target: Int): Int {
        var charPos = 0
        var utf8Offset = 0
        val size = bytes.size

        var i = 0
        while (i < size) {
            val byte0 = bytes[i].toInt()
            when {
                // Kotlin bytes are signed, so only 0x00..0x7F are non-negative; every lead and
                // continuation byte is negative.
                byte0 >= 0 -> {
                    // Single byte char.
                    if (utf8Offset++ == target) return charPos
                    // The target is compared before this check, so a target on a control character
                    // still gets its position; only passing it gives -1.
                    when {
                        (byte0 != 0x0a && byte0 != 0x0d && (byte0 in 0x00..0x1f || byte0 in 0x7f..0x9f)) || byte0 == 0xfffd -> return -1
                    }
                    // A single byte is always below 0x10000, so it always adds one UTF-16 unit.
                    charPos += if (byte0 < 0x10000) 1 else 2
                    i += 1
                    // Consumes a following run of ASCII bytes without going back through the when.
                    while (i < size && bytes[i].toInt() >= 0) {
                        val byteN = bytes[i].toInt()
                        i += 1
                        if (utf8Offset++ == target) return charPos
                        when {
                            (byteN != 0x0a && byteN != 0x0d && (byteN in 0x00..0x1f || byteN in 0x7f..0x9f)) || byteN == 0xfffd -> return -1
                        }
                        charPos += if (byteN < 0x10000) 1 else 2
                    }
                }

                // An arithmetic shift of the sign-extended byte gives -2 only for 110xxxxx
                // (0xC0..0xDF); shr 4 and shr 3 likewise pick out 1110xxxx and 11110xxx below.
                byte0 shr 5 == -2 -> {
                    val nextIndex = i + 1
                    if (size <= nextIndex) {
                        // A bad sequence sitting exactly at the target still yields its position,
                        // since everything before it decoded.
                        if (utf8Offset == target) return charPos
                        return -1
                    }

                    val byte1 = bytes[nextIndex].toInt()
                    when {
                        ((byte1 and 0xc0 shl 0) != 0x80) -> {
                            if (utf8Offset == target) return charPos
                            return -1
                        }
                    }

                    // The xor strips sign and marker bits: for C3 A9, 0xFFFFF0C0 xor 0xFFFFFFA9 is
                    // 0xF69, and xor 0xF80 gives 0xE9.
                    val codePoint =
                        byte0 shl 6 xor byte1 xor 0xf80
                    when {
                        // Rejects overlong forms, values that fit in one byte.
                        codePoint < 0x80 -> {
                            if (utf8Offset == target) return charPos
                            return -1
                        }
                    }

                    if (utf8Offset++ == target) return charPos
                    when {
                        (codePoint != 0x0a && codePoint != 0x0d && (codePoint in 0x00..0x1f || codePoint in 0x7f..0x9f)) || codePoint == 0xfffd -> return -1
                    }
                    charPos += if (codePoint < 0x10000) 1 else 2
                    i += 2
                }

                byte0 shr 4 == -2 -> {
                    if (size <= i + 2) {
                        if (utf8Offset == target) return charPos
                        return -1
                    }
                    val byte1 = bytes[i + 1].toInt()
                    when {
                        ((byte1 and 0xc0) != 0x80) -> {
                            if (utf8Offset == target) return charPos
                            return -1
                        }
                    }
                    val byte2 = bytes[i + 2].toInt()
                    when {
                        ((byte2 and 0xc0) != 0x80) -> {
                            if (utf8Offset == target) return charPos
                            return -1
                        }
                    }
                    // For E2 82 AC this gives 0x20AC; the constant cancels the sign bits together
                    // with the 1110 and 10 markers.
                    val codePoint =
                        byte0 shl 12 xor (byte1 shl 6) xor byte2 xor 0xfffe1f80.toInt()
                    when {
                        // Rejects overlong forms below 0x800 and UTF-16 surrogate values.
                        codePoint < 0x800 -> {
                            if (utf8Offset == target) return charPos
                            return -1
                        }
                        codePoint in 0xd800..0xdfff -> {
                            if (utf8Offset == target) return charPos
                            return -1
                        }
                    }
                    if (utf8Offset++ == target) return charPos
                    when {
                        (codePoint != 0x0a && codePoint != 0x0d && (codePoint in 0x00..0x1f || codePoint in 0x7f..0x9f)) || codePoint == 0xfffd -> return -1
                    }
                    // A valid three-byte value is below 0x10000, so it adds one unit.
                    charPos += if (codePoint < 0x10000) 1 else 2
                    i += 3
                }

                byte0 shr 3 == -2 -> {
                    if (size <= i + 3) {
                        if (utf8Offset == target) return charPos
                        return -1
                    }
                    val byte1 = bytes[i + 1].toInt()
                    when {
                        ((byte1 and 0xc0) != 0x80) -> {
                            if (utf8Offset == target) return charPos
                            return -1
                        }
                    }
                    val byte2 = bytes[i + 2].toInt()
                    when {
                        ((byte2 and 0xc0) != 0x80) -> {
                            if (utf8Offset == target) return charPos
                            return -1
                        }
                    }
                    val byte3 = bytes[i + 3].toInt()
                    when {
                        ((byte3 and 0xc0) != 0x80) -> {
                            if (utf8Offset == target) return charPos
                            return -1
                        }
                    }
                    // For F0 9F 98 80 the xors give 0x1F600.
                    val codePoint =
                        byte0 shl 18 xor (byte1 shl 12) xor (byte2 shl 6) xor byte3 xor 0x381f80
                    when {
                        codePoint > 0x10ffff -> {
                            if (utf8Offset == target) return charPos
                            return -1
                        }
                        codePoint in 0xd800..0xdfff -> {
                            if (utf8Offset == target) return charPos
                            return -1
                        }
                        // Four bytes must carry at least 0x10000; smaller values are overlong.
                        codePoint < 0x10000 -> {
                            if (utf8Offset == target) return charPos
                            return -1
                        }
                    }
                    if (utf8Offset++ == target) return charPos
                    when {
                        (codePoint != 0x0a && codePoint != 0x0d && (codePoint in 0x00..0x1f || codePoint in 0x7f..0x9f)) || codePoint == 0xfffd -> return -1
                    }
                    // A value past these checks is at least 0x10000 and takes a surrogate pair,
                    // two units.
                    charPos += if (codePoint < 0x10000) 1 else 2
                    i += 4
                }

                else -> {
                    if (utf8Offset == target) return charPos
                    return -1
                }
            }
        }

        // A target at or past the code point count returns the total UTF-16 length; for 'a',
        // U+1F600, 'b', target 2 gives 3 and target 3 gives 4.
        return charPos
    }

    fun writeBytes(source: ByteString, buffer: Buffer, offset: Int, byteCount: Int) {
        // offset plus byteCount must stay within source's size.
        buffer.write(source.toByteArray(), offset, byteCount)
    }

    /**
     * Accepts both cases, so 'B' and 'b' both give 11; any other char throws.
     */
    fun parseHexDigit(c: Char): Int {
        return when (c) {
            in '0'..'9' -> c.code - '0'.code
            in 'a'..'f' -> c.code - 'a'.code + 10
            in 'A'..'F' -> c.code - 'A'.code + 10
            else -> throw IllegalArgumentException("Unexpected hex digit: $c")
        }
    }

}
