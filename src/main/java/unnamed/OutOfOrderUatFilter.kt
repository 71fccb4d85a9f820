/*
 * Passes events through but drops any GpsEvent whose time is earlier than the last GpsEvent passed
 * on; other events always pass.
 */
package unnamed

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class OutOfOrderUatFilter @Inject constructor() : UatFilter {

	/**
	 * This is instance state, so every flow returned by this instance compares against the same
	 * last event.
	 */
	private var lastEvent: GpsEvent? = null

	override fun filter(upstream: Flow<Event>): Flow<Event> = flow {
		upstream.collect {
			if (it is GpsEvent) {
				val last = lastEvent
				// Equal times pass, and only strictly earlier ones are dropped.
				if (last != null && last.time > it.time) {
					logger.log("Dropped out of order UAT", mapOf("event" to it.toString()))
				} else {
					lastEvent = it
					emit(it)
				}
			} else {
				emit(it)
			}
		}
	}

	private val logger = LoggerFactory.create("DD.OutOfOrderUatFilter")
}
