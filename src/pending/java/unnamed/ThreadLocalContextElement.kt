/*
 * Lets a coroutine carry a thread-local value. The element's key is a ThreadLocalElementKey built
 * from the ThreadLocal, so get and minusKey treat it as a context with a single element.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** Puts [value] into [threadLocal] while a coroutine runs and restores the previous value afterwards. */
class ThreadLocalContextElement<T>(private val value: T, private val threadLocal: ThreadLocal<T>) : ThreadBoundElement {
    override val key: CoroutineContext.Key<*> = ThreadLocalElementKey(threadLocal)

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        @Suppress("UNCHECKED_CAST")
        if (this.key == key) this as E else null

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
        if (this.key == key) EmptyCoroutineContext else this

    override fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
        threadLocal.set(
            @Suppress("UNCHECKED_CAST")
            oldState as T,
        )
    }

    /**
     * Returns the value that was there before, which restoreThreadContext later receives as
     * oldState and puts back.
     */
    override fun updateThreadContext(context: CoroutineContext): T {
        val oldState = threadLocal.get()
        threadLocal.set(value)
        return oldState
    }

    override fun toString(): String = "ThreadLocal(value=$value, threadLocal = $threadLocal)"
}
