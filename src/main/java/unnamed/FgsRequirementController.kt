package unnamed

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onCompletion

/**
 * The detection stage's hold on the foreground service, as the generated graph builds it from the
 * GPS requester, the SDK configuration and the configuration's [FgsManager]: the service is required
 * while an active GPS request runs (a GPS burst, a drive, a geofence being planted) or while
 * `udd_always_foreground` says so, until detection ends.
 */
internal class FgsRequirementController(
    private val gpsRequester: GpsRequester,
    private val sdkConfiguration: EffectiveConfigSource,
    private val fgsManager: FgsManager,
) : FgsManager by fgsManager {
    override suspend fun start() = coroutineScope {
        combine(sdkConfiguration.effectiveConfig, gpsRequester.getActiveFlow()) { config, active -> config.isAlwaysForeground() || active }
            .distinctUntilChanged()
            // Detection's hold ends with detection (its stage left for a check, or recording off).
            .onCompletion { fgsManager.setRequired(false) }
            .collect(fgsManager::setRequired)
    }
}
