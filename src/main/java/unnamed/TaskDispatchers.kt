package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** A coroutine dispatcher that work is handed to. */
typealias TaskDispatcher = CoroutineDispatcher

object TaskDispatchers {
    fun io(): TaskDispatcher = Dispatchers.IO

    fun default(): TaskDispatcher = Dispatchers.Default
}
