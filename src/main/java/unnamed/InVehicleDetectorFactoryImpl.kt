/*
 * Connects the InVehicleDetector.Factory interface to the concrete activity monitor. Because it
 * has an empty injectable constructor, dependency injection can supply it wherever the factory is
 * needed.
 */
package unnamed

import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** Builds a [DriveStartActivityMonitor] on every call. */
class InVehicleDetectorFactoryImpl @Inject constructor() : InVehicleDetector.Factory {
    /**
     * All three arguments are passed through unchanged, in the same order.
     */
    override fun create(
        lifecycleScope: CoroutineScope,
        activityTransitionEvents: Flow<Any>,
        config: InVehicleDetector.Config,
    ): InVehicleDetector = DriveStartActivityMonitor(lifecycleScope, activityTransitionEvents, config)
}
