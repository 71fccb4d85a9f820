package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

// Coroutine scope that cancels its context when closed.
internal class CancellableScope(override val coroutineContext: CoroutineContext) : CoroutineScope,
    AutoCloseable {
    /**
     * Cancels the context's Job and its children, and does nothing if the context has no Job.
     */
    override fun close() {
        coroutineContext.cancel()
    }
}
