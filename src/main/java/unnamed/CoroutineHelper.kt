package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/** Runs blocks of work on the dispatcher their kind of work needs. */
object CoroutineHelper {
    /** Runs [block] on the I/O dispatcher and returns its result. */
    suspend fun <T> io(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO, block)

    /** Runs [block] in a scope of its own that ends when all its children have. */
    suspend fun <T> withScope(block: suspend CoroutineScope.() -> T): T = coroutineScope(block)
}
