/*
 * Event carrying an exception for ExceptionEventListener; dispatch runs ListenerGuard.verify on
 * the listener, then throws NullPointerException.
 */
package unnamed

import java.util.EventListener

internal class ExceptionEventSource(val exception: Exception) : EventDispatcher(ExceptionEventListener::class) {
    override fun dispatch(listener: EventListener) {
        ListenerGuard.verify(listener)
        throw NullPointerException("listener")
    }
}
