package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/** A launched job that can be cancelled (the token refresh keeps one). */
typealias Deferred2 = Job

/** Launches app work in a given scope and context. */
object CoroutineLauncher {
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.() -> Unit
    ): Job = scope.launch(context, block = block)

    /** Starts [block] in [scope] and gives its result to come. */
    fun <T> startAsync(scope: CoroutineScope, block: suspend CoroutineScope.() -> T): Deferred<T> = scope.async(block = block)
}

/** Contexts that name a coroutine and log (and report) what it throws. */
object CoroutineNameProvider {
    val instance: CoroutineNameProvider get() = this

    fun createContext(
        name: String,
        onErrorCoroutineNameCallback: ((Throwable) -> Unit)? = null
    ): CoroutineContext =
        CoroutineName(name) + ExceptionHandlerFactory.createContext(name, onException = onErrorCoroutineNameCallback)
}
