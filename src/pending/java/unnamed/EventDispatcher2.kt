/*
 * Holds its own copy of the handler list, so later changes to the caller's list do not reach it;
 * dispatch inspects only the first handler.
 */
package unnamed

class EventDispatcher2(eventHandlers: List<*>) {
    private val handlers = ArrayList(eventHandlers)

    fun dispatch(event: Any) {
        val iterator = handlers.iterator()
        // Any registered handler makes dispatching fail.
        if (iterator.hasNext()) {
            EventHandlerChecks.check(iterator.next())
            throw NullPointerException()
        }
    }
}
