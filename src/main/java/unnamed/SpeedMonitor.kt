/*
 * Declares a monitor that exposes its latest SpeedEvent as a StateFlow, along with a factory and a
 * config for building one. speedEvents(), state() and speedEvent all return the same store, so
 * every reader observes one shared flow.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlin.time.Duration

interface SpeedMonitor {

    val store: StateFlow<SpeedEvent>

    /** [store] under the names the states read it by. */
    fun speedEvents(): StateFlow<SpeedEvent> = store

    fun state(): StateFlow<SpeedEvent> = store

    val speedEvent: StateFlow<SpeedEvent> get() = store

    /**
     * A factory that allows to create the [SpeedMonitor].
     */
    fun interface Factory {
        /**
         * Builds a monitor that reads events from flow within scope, shaped by config.
         */
        fun create(scope: CoroutineScope, flow: Flow<Event>, config: Config): SpeedMonitor
    }

    /**
     * The configuration of a [SpeedMonitor].
     */
    class Config(
        val maxAge: Duration = Duration.INFINITE,
        val numEvents: Int = 3,
    ) {
        /**
         * Throws IllegalStateException when numEvents is below 1. Otherwise it returns the same
         * Config, so the call can be chained.
         */
        fun validate() = apply {
            check(numEvents >= 1) { "numEvents > 1" }
        }

        /**
         * Value equality on maxAge and numEvents, matching the fields hashCode combines.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Config) return false

            if (maxAge != other.maxAge) return false
            if (numEvents != other.numEvents) return false

            return true
        }

        override fun hashCode(): Int {
            var result = maxAge.hashCode()
            result = 31 * result + numEvents.hashCode()
            return result
        }

        override fun toString(): String {
            return "Config(maxAge=$maxAge, numEvents=$numEvents)"
        }
    }
}
