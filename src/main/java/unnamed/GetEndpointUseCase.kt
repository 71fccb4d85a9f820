package unnamed

import com.common.app.domain.model.Endpoint
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Looks up an endpoint of the current club's settings by key (and ZIP code). In debug builds a
 * local URL saved under "DEBUG_URL_<key>" replaces the club's URL when the caller asks for it, and
 * each lookup is recorded for the debug screens.
 */
class GetEndpointUseCase @Inject constructor(
    private val clubSettingsManager: ClubSettingsRepository,
    private val sharedPreferencesManager: PreferenceStore,
) {

    companion object {
        private val overrides =
            MutableStateFlow<MutableMap<String, MutableMap<String, BaseViewModel.DebugClubSettingContext>>>(mutableMapOf())

        /** The recorded lookups, by club code and then by endpoint key. */
        val overridesFlow = overrides.asStateFlow()

        fun clearOverrides() {
            overrides.update { mutableMapOf() }
        }
    }

    fun getEndpoint(key: String, returnLocalEndpointIfAny: Boolean? = null): Endpoint? =
        getEndpointForZipCode(key, returnLocalEndpointIfAny, null)

    fun execute(key: String, local: Boolean?): Endpoint? = getEndpoint(key, local)

    operator fun invoke(key: String, returnLocalEndpointIfAny: Boolean?): Endpoint? = getEndpoint(key, returnLocalEndpointIfAny)

    /** The endpoint with [zipCode] added to its URL's query (see ClubSettings.findEndpoint). */
    fun getEndpointForZipCode(key: String, returnLocalEndpointIfAny: Boolean?, zipCode: String?): Endpoint? {
        var endpoint = clubSettingsManager.getCurrentClubSettings()?.findEndpoint(key, zipCode)
        if (DebugEnvironment.isDebug()) {
            endpoint = applyDebugOverride(key, endpoint, returnLocalEndpointIfAny == true)
            recordOverride(key, endpoint?.endPointUrl, endpoint?.debugLocalEndpointUrl != null)
        }
        return endpoint
    }

    fun applyDebugOverride(key: String, endpoint: Endpoint?, useLocal: Boolean): Endpoint? {
        val prefKey = "DEBUG_URL_$key"
        val localUrl = if (sharedPreferencesManager.getAllEntries()?.containsKey(prefKey) == true) {
            sharedPreferencesManager.getString(prefKey)
        } else {
            null
        }
        if (localUrl.isNullOrEmpty() || !useLocal) {
            return endpoint?.copy(debugOriginalEndpointUrl = endpoint.endPointUrl)
        }
        Logger.info("found club setting override $prefKey=$localUrl")
        return endpoint?.copy(
            endPointUrl = localUrl,
            debugLocalEndpointUrl = localUrl,
            debugOriginalEndpointUrl = endpoint.endPointUrl,
        ) ?: Endpoint(
            type = key,
            description = key,
            endPointUrl = localUrl,
            isWebView = false,
            isActive = true,
            debugLocalEndpointUrl = localUrl,
        )
    }

    private fun recordOverride(key: String, currentValue: String?, isOverride: Boolean) {
        val clubCode = clubSettingsManager.getClubCode() ?: return
        overrides.update { clubOverrides ->
            val contexts = clubOverrides[clubCode]?.toMutableMap() ?: mutableMapOf()
            contexts[key] = BaseViewModel.DebugClubSettingContext(currentValue, null, isOverride)
            val updated = clubOverrides.toMutableMap()
            updated[clubCode] = contexts
            updated
        }
    }
}
