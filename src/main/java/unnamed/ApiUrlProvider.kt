/*
 * Builds full API URLs by appending a path to one of two base addresses and passing the result
 * through ServerSetting.rebase.
 */
package unnamed

import javax.inject.Inject
import stubs.server.ServerSetting

class ApiUrlProvider @Inject constructor(
    private val getFeatureFlagUseCase: FeatureFlagManager
) {

    /**
     * The flag is read on every call, so a change applies to later URLs, and the path is appended
     * with no separator because both bases end in a slash.
     */
    fun buildUrl(path: String): String =
        if (getFeatureFlagUseCase.isFeatureEnabled("AWS Workload Gateway")) {
            ServerSetting.rebase(API_BASE_URL + path)
        } else {
            ServerSetting.rebase(API_BASE_URL_LEGACY + path)
        }

    companion object {
        private const val API_BASE_URL = "https://gateway.api.service.example/mobile-api/api/"
        private const val API_BASE_URL_LEGACY = "https://api.service.example/mobileapp/"
    }
}
