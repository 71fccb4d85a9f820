package unnamed

import javax.inject.Inject

/**
 * Event sink that forwards every event it receives to the [Bootstrapper].
 */
class BootstrapEventForwarder @Inject constructor(private val bootstrapper: Bootstrapper) :
    EventSink {
    /**
     * Every event goes straight to the bootstrapper, with no filtering or change.
     */
    override fun push(event: Event) {
        bootstrapper.handleEvent(event)
    }
}
