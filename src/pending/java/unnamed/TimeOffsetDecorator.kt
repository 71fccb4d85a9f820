/*
 * Wraps another cm and forwards each a(animation) call to it. It then passes the result and offset
 * to pg8.
 */
package unnamed

private class TimeOffsetDecorator(
    val delegate: cm,
    val offset: Long,
) : cm {
    override fun a(animation: ab9): nl9 {
        val resolved: nl9 = delegate.a(animation)
        return pg8(resolved, offset)
    }

    override fun equals(other: Any?): Boolean {
        // Equal only to another TimeOffsetDecorator with the same offset and an equal delegate.
        if (other !is TimeOffsetDecorator) return false

        return other.offset == offset && other.delegate == delegate
    }

    override fun hashCode(): Int {
        return delegate.hashCode() * 31 + offset.hashCode()
    }
}
