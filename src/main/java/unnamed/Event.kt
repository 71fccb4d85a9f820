package unnamed

/**
 * An input of the drive detector: everything pushed into [EventQueue2] and every monitor reading
 * the states compare, stamped with the time it happened (the states drop what is not newer than the
 * state they run in).
 */
abstract class Event {
    abstract val time: DrivingState
}

/** The same base under the names other files give it. */
typealias Event2 = Event

typealias DataEvent = Event

typealias BgEvent = Event
