/*
 * Wraps an EventRouter as an EventSource: listeners are added at once on the caller's thread,
 * while a Messenger is attached later inside the background scope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EventMessengerHub(
    private val eventRouter: EventRouter,
    private val background: CoroutineScope
): EventSource {
    override fun addListener(listener: EventListener2) {
        eventRouter.addListener(listener = listener)
    }

    fun attachMessenger(messenger: Messenger) {
        background.launch {
            eventRouter.attach(messenger = messenger)
        }
    }
}
