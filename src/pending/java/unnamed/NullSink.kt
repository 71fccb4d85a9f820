/*
 * Sink whose write passes byteCount to the source; flush and close do nothing, and its timeout is
 * NONE.
 */
package unnamed

class NullSink : Sink {
    override fun write(source: Buffer, byteCount: Long) {
        source.c0(byteCount)
    }

    override fun flush() {}
    override fun timeout(): Timeout = Timeout.NONE
    override fun close() {}
}
