/*
 * Looks up club-setting features by key and, in debug builds, lets a boolean in shared preferences
 * override them. getFeature reads the current club settings and passes the result through
 * applyDebugOverride. It then records the result in a companion StateFlow that every instance
 * shares, keyed first by club code and then by feature key. isFeatureEnabled prefers the debug
 * value over the feature's own isActive.
 */
package unnamed

import com.common.app.domain.model.Feature
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import unnamed.BaseViewModel.DebugClubSettingContext as DebugSettingContext

class FeatureFlagManager @Inject constructor(
    private val clubSettingsManager: ClubSettingsRepository,
    private val sharedPreferencesManager: AppDefaultSharedPreferencesManager,
) {

    fun getFeature(key: String): Feature? {
        val clubSettings = clubSettingsManager.getCurrentClubSettings()
        var feature = clubSettings?.getFeature(key)
        if (DebugConfig.isDebugBuild()) {
            feature = applyDebugOverride(key, feature)
            storeDebugOverride(key, feature)
        }
        return feature
    }

    fun applyDebugOverride(key: String, feature: Feature?): Feature? {
        val debugOverrideKey = "DEBUG_FF_$key"
        // The containsKey check tells a stored false apart from an absent key, which the false
        // default of getBoolean alone cannot do.
        return if (sharedPreferencesManager.getAllEntries()?.containsKey(debugOverrideKey) == true) {
            val debugOverride = sharedPreferencesManager.getBoolean(debugOverrideKey, false)
            AppLogger.log("found club setting override $debugOverride")
            // With no club feature, a Feature is built from the key alone with isActive false, so
            // the override still shows up.
            feature?.copy(
                isProtectedContent = debugOverride,
                debugLocalIsActive = debugOverride,
                debugOriginalIsActive = feature.isActive,
                )
                ?: Feature(
                    featureType = key,
                    description = key,
                    isActive = false,
                    isProtectedContent = debugOverride,
                    debugLocalIsActive = debugOverride,
                )
        } else {
            feature?.copy(
                debugOriginalIsActive = feature.isActive,
            )
        }
    }

    /**
     * A null feature gives false; for example, isActive true with an override of false gives
     * false.
     */
    fun isFeatureEnabled(key: String): Boolean =
        getFeature(key)?.let { it.debugLocalIsActive ?: it.isActive } == true

    fun storeDebugOverride(key: String, feature: Feature?) {
        // Nothing is recorded when no club code is set; the club code is the outer map key. The
        // stored value is the feature's isActive, not the override.
        val userId =  ClubCodeHolder.getClubCode() ?: return
        debugOverridesFlow.update {
            it.toMutableMap().also { store ->
                store[userId] = (store[userId]?.toMutableMap() ?: mutableMapOf())
                    .also { featuresMap ->
                        featuresMap[key] = DebugSettingContext(
                            value = (feature?.isActive == true).toString(),
                            stackTrace = null,
                            isOverride = feature?.debugLocalIsActive != null,
                        )
                    }
            }
        }
    }

    companion object {
        private val debugOverridesFlow = MutableStateFlow(mutableMapOf<String, MutableMap<String, DebugSettingContext>>())

        // Expose a public read-only StateFlow
        val overridesFlow: StateFlow<Map<String, Map<String, DebugSettingContext>>> = debugOverridesFlow.asStateFlow()

        fun clearOverrides() {
            debugOverridesFlow.update { mutableMapOf() }
        }
    }
}
