/*
 * Wraps a buffered source of compressed bytes as a Source of inflated bytes. Each inflate offers
 * the head segment of the source's buffer to the Inflater and writes output straight into the
 * sink's tail segment. It then skips from the source exactly the bytes the Inflater consumed.
 */
package unnamed

import java.io.EOFException
import java.io.IOException
import java.util.zip.DataFormatException
import java.util.zip.Inflater

public class InflaterSource(
    source: BufferedSource,
    private val inflater: Inflater,
) : Source {
  public constructor(source: Source, inflater: Inflater) : this(source.buffer(), inflater)

  private val source: BufferedSource
  private var closed: Boolean = false

  /** Number of bytes handed to [inflater] as input that haven't been skipped in [source] yet. */
  private var bufferedInputBytes: Int = 0

  init {
    this.source = source
  }

  @Throws(IOException::class)
  override fun read(sink: Buffer, byteCount: Long): Long {
    do {
      val bytesInflated = inflate(sink, byteCount)
      if (bytesInflated > 0L) return bytesInflated
      // If nothing was produced, a finished stream or a missing dictionary ends the read with -1;
      // otherwise the loop pulls more input while the source has any.
      if (inflater.finished() || inflater.needsDictionary()) return -1L
    } while (!source.exhausted())
    throw EOFException("source exhausted prematurely")
  }

  @Throws(IOException::class)
  public fun inflate(sink: Buffer, byteCount: Long): Long {
    require(byteCount >= 0L) { "byteCount < 0: $byteCount" }
    check(!closed) { "closed" }
    if (byteCount == 0L) return 0L

    try {
      val tail = sink.writableSegment(1)
      // Output is capped by byteCount and by the room left in the tail segment, so one call never
      // fills more than one segment.
      val maxToCopy = minOf(byteCount, (Segment.SIZE - tail.limit).toLong()).toInt()
      refill()
      val bytesInflated = inflater.inflate(tail.data, tail.limit, maxToCopy)
      releaseBytesAfterInflate()
      if (bytesInflated > 0) {
        tail.limit += bytesInflated
        sink.size += bytesInflated.toLong()
        return bytesInflated.toLong()
      }

      if (tail.pos == tail.limit) {
        // We allocated a tail buffer, but didn't need it. Recycle it.
        sink.head = tail.pop()
        SegmentPool.recycle(tail)
      }

      return 0
    } catch (e: DataFormatException) {
      throw IOException(e)
    }
  }

  @Throws(IOException::class)
  public fun refill(): Boolean {
    if (!inflater.needsInput()) return false

    if (source.exhausted()) return true

    // Assign buffer bytes to inflater's input
    val head = source.buffer.head!!
    // Only the head segment is offered. Its size is kept so releaseBytesAfterInflate can work out
    // how much was consumed.
    bufferedInputBytes = head.limit - head.pos
    inflater.setInput(head.data, head.pos, bufferedInputBytes)

    return false
  }

  @Throws(EOFException::class)
  public fun releaseBytesAfterInflate() {
    if (bufferedInputBytes == 0) return
    // The consumed count is the bytes offered minus the Inflater's remaining. For example, 100
    // offered with 30 remaining skips 70 and leaves 30 recorded.
    val toRelease = bufferedInputBytes - inflater.remaining
    bufferedInputBytes -= toRelease
    source.skip(toRelease.toLong())
  }

  @Throws(IOException::class)
  override fun close() {
    // Repeated closes return early, so the Inflater's native resources are released only once.
    if (closed) {
      return
    }

    inflater.end()
    closed = true
    source.close()
  }

  override fun timeout(): Timeout {
    return source.timeout()
  }
}
