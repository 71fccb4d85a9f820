package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/** Runs [block] off the main thread, on the IO dispatcher (the repositories' network and disk work). */
suspend fun <T> withContext(block: suspend CoroutineScope.() -> T): T =
    kotlinx.coroutines.withContext(Dispatchers.IO, block)
