/*
 * Declares a detector that a factory builds from a coroutine scope, a flow of activity-transition
 * events and a Config, and that publishes its latest result as a StateFlow, which activityEvents()
 * returns unchanged.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface InVehicleDetector {
    fun interface Factory {
        fun create(
            lifecycleScope: CoroutineScope,
            activityTransitionEvents: Flow<Any>,
            config: Config,
        ): InVehicleDetector
    }

    data class Config(
        val minInVehicleCount: Long = 1,
        val bias: Int = 1 * 30,
        val ambiguousThreshold: Int = 1 * 30,
        val drivingThreshold: Int = 2 * 30,
    ) {
        /**
         * Throws IllegalStateException at the first failed check and otherwise returns the same
         * instance, so it can be chained after construction; the defaults (1, 30, 30, 60) pass,
         * and bias is not checked.
         */
        fun validate(): Config {
            check(minInVehicleCount >= 1) { "minInVehicleCount > 1" }
            check(ambiguousThreshold >= 0) { "ambiguousThreshold < 0" }
            check(drivingThreshold >= 0) { "drivingThreshold < 0" }
            check(ambiguousThreshold <= drivingThreshold) { "ambiguousThreshold > drivingThreshold" }
            return this
        }
    }

    val result: StateFlow<Any>

    /** [result] under the name the states read it by. */
    fun activityEvents(): StateFlow<Any> = result
}
