/*
 * Couples a listener class with an abstract dispatch step for listeners.
 */
package unnamed

import java.util.EventListener
import kotlin.reflect.KClass

abstract class EventDispatcher(
    listener: KClass<*>,
) {
    val listenerType: KClass<*> = listener

    abstract fun dispatch(listener: EventListener)
}
