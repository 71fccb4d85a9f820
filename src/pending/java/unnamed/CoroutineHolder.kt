/*
 * Builds a coroutine scope from a shared exception handler, the main dispatcher, a caller context
 * and a supervisor job; start only prepares the request and returns null.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

internal class CoroutineHolder(
    val source: Config = Config(),
    coroutineContext: CoroutineContext = EmptyCoroutineContext,
) {
    /**
     * A later context element replaces an earlier one with the same key, so a dispatcher or
     * handler in coroutineContext overrides the defaults, and the SupervisorJob, whose parent is
     * the context's Job if there is one, stops one child's failure from cancelling its siblings.
     */
    var scope: CoroutineScope = CoroutineScope(exceptionHandler + MainDispatcher.dispatcher + coroutineContext + SupervisorJob(coroutineContext[Job]))

    fun start(request: Request, options: Options, listener: (Ace) -> Unit, onCancel: (Ace) -> Unit): Ace? {
        request.prepare()

        return null
    }

    // Swallows exceptions thrown by coroutines started in the scope
    private class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {

        }
    }

    companion object {
        val EMPTY: DefaultHolder = DefaultHolder()

        private val exceptionHandler: CoroutineExceptionHandler = ExceptionHandler()
    }
}
