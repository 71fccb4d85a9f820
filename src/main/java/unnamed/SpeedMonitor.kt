package unnamed

import kotlinx.coroutines.flow.Flow as uz2
import kotlinx.coroutines.CoroutineScope as ki1
import kotlinx.coroutines.flow.StateFlow as oh8
import kotlin.time.Duration

interface SpeedMonitor {

    val store: oh8<SpeedEvent>

    /** [store] under the names the states read it by. */
    fun speedEvents(): oh8<SpeedEvent> = store

    fun state(): oh8<SpeedEvent> = store

    val speedEvent: oh8<SpeedEvent> get() = store

    /**
     * A factory that allows to create the [SpeedMonitor].
     */
    fun interface Factory {
        fun create(scope: ki1, flow: uz2<Event>, config: Config): SpeedMonitor
    }

    /**
     * The configuration of a [SpeedMonitor].
     */
    class Config(
        val maxAge: Duration = Duration.INFINITE,
        val numEvents: Int = 3,
    ) {
        /**
         * Throws IllegalStateException when numEvents is below 1, otherwise returns this Config so
         * calls can be chained.
         */
        fun validate() = apply {
            check(numEvents >= 1) { "numEvents > 1" }
        }

        /**
         * Value equality over maxAge and numEvents, matching hashCode.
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
