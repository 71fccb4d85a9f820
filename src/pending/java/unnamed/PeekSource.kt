/*
 * Reads ahead in an upstream buffered source without consuming its bytes, copying from a tracked
 * position.
 */
package unnamed

internal class PeekSource(private val upstream: BufferedSource) : Source {
    private val buffer: Buffer = upstream.buffer
    private var segment: Segment? = buffer.head
    private var segmentOffset: Int = segment?.pos ?: -1
    private var closed: Boolean = false
    private var position: Long = 0L

    override fun close() {
        closed = true
    }

    override fun read(sink: Buffer, byteCount: Long): Long {
        require(byteCount >= 0L) { "byteCount < 0: $byteCount" }
        check(!closed) { "closed" }
        // Peeking is valid only while upstream's head segment and its read offset are unchanged
        // since they were captured.
        check(
            segment == null ||
                (segment === buffer.head && segmentOffset == buffer.head?.pos)
        ) { "Peek source is invalid because upstream source was used" }

        if (byteCount == 0L) return 0L
        // Asking for one byte past the peeked position loads more data; false means upstream is
        // exhausted.
        if (!upstream.request(position + 1)) {
            return -1L
        }
        // The buffer may have been empty at construction, so the head is captured on the first
        // read that finds data.
        if (segment == null && buffer.head != null) {
            segment = buffer.head
            segmentOffset = buffer.head?.pos ?: -1
        }

        // Only the bytes already buffered beyond the position are copied, up to byteCount.
        val toCopy = minOf(byteCount, buffer.size - position)
        buffer.copyTo(sink, position, toCopy)

        position += toCopy
        return toCopy
    }

    override fun timeout() = upstream.timeout()
}
