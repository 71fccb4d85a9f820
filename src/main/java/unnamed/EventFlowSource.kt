package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * The drive detector's filtered, ordered event stream ([EventQueue2]'s output) that the states and
 * monitors read.
 */
interface EventFlowSource {
    val flow: Flow<Event>
}

/** The same source under the name the states and monitors give it. */
typealias EventSource = EventFlowSource
