package unnamed

import javax.inject.Inject

/**
 * Forgets the recorded debug lookups of generic values, endpoints and feature flags, so that the
 * next reads record them again with the overrides now stored.
 */
class ResetDebugClubSettingsUseCase @Inject constructor() {
    fun reset() {
        DebugClubSettings.clearOverrides()
        GetEndpointUseCase.clearOverrides()
        FeatureFlagManager.clearOverrides()
    }
}
