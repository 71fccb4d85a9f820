package unnamed

import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** Builds a [DrivingMonitor] (the drive-end activity monitor, [DrivingDetector]) on every call. */
class NotifierRequest @Inject constructor() : DrivingDetector.DetectorFactory {
    override fun create(
        scope: CoroutineScope,
        activityFlow: Flow<DetectedActivityDetails>,
        config: DrivingDetector.DetectorConfig,
    ): DrivingDetector = DrivingMonitor(scope, activityFlow, config)
}
