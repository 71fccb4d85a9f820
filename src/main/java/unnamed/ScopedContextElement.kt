/*
 * All subclasses share the single Key, so a coroutine context holds at most one of them.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

abstract class ScopedContextElement protected constructor() : AbstractCoroutineContextElement(Key) {
    companion object Key : CoroutineContext.Key<ScopedContextElement>
}
