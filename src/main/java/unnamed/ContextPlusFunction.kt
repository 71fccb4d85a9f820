/*
 * Adds one coroutine context element to an accumulated context, for use as a fold step.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal object ContextPlusFunction : (CoroutineContext, CoroutineContext.Element) -> CoroutineContext {
    override fun invoke(context: CoroutineContext, element: CoroutineContext.Element): CoroutineContext {
        return context + element
    }
}
