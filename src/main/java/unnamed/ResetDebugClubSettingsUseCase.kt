package unnamed

import javax.inject.Inject

/**
 * Forgets the recorded debug lookups of features, endpoints and generic values, so the next
 * lookups record them again with the current overrides.
 */
class ResetDebugClubSettingsUseCase @Inject constructor() {
    fun reset() {
        FeatureFlagManager.clearOverrides()
        GetEndpointUseCase.clearOverrides()
        DebugClubSettings.clearOverrides()
    }
}
