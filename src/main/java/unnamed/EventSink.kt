package unnamed

/**
 * Where the drive detector's sources hand their events: [EventQueue2] queues them for its
 * processing loop.
 */
interface EventSink {
    fun push(event: Event)
}
