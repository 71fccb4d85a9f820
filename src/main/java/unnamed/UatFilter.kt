package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * A stage of [EventQueue2]'s filters for the activity transitions (see [OutOfOrderUatFilter]).
 */
interface UatFilter {
    fun filter(upstream: Flow<Event>): Flow<Event>
}
