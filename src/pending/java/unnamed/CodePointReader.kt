package unnamed

abstract class CodePointReader : CharReader {
  /** Low surrogate that did not fit into the buffer of the previous read. */
  var pendingLowSurrogate: Char? = null

  final override fun read(buffer: CharArray, off: Int, len: Int): Int {
    var read = 0
    // A low surrogate left over from the previous read goes first, so a pair is never split across
    // calls.
    pendingLowSurrogate?.let {
      buffer[off] = it
      pendingLowSurrogate = null
      read = 1
    }

    while (read < len && !isDone) {
      val codePoint = nextCodePoint()
      if (codePoint <= 0xFFFF) {
        buffer[off + read] = codePoint.toChar()
        read++
        continue
      }
      // Split into a surrogate pair
      val low = ((codePoint and 0x3FF) + 0xDC00).toChar()
      // High surrogate is (cp >> 10) + 0xD7C0; for U+1F600 that is 0x7D + 0xD7C0 = 0xD83D, and the
      // low one is 0x200 + 0xDC00 = 0xDE00.
      buffer[off + read] = ((codePoint ushr 10) + 0xD7C0).toChar()
      val next = read + 1
      if (next < len) {
        buffer[next + off] = low
        read += 2
        continue
      }
      // Only the high half fits; the low half is kept for the next read.
      pendingLowSurrogate = low
      read = next
    }
    // Returns -1 only when nothing was written.
    return if (read <= 0) -1 else read
  }

  abstract val isDone: Boolean

  /** Returns the next code point; only called while [isDone] is false. */
  abstract fun nextCodePoint(): Int
}
