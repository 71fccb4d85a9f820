/*
 * Resolves a club setting for a key and optional membership level from the current club settings.
 * In debug builds, a preference stored under "DEBUG_GV_<key>" replaces the resolved value, and
 * each lookup is recorded into a companion-level StateFlow. That flow is keyed first by club code
 * and then by setting key, so observers can see which settings were read, what they resolved to
 * and whether an override applied. getGenericValue and getString both follow the same order (read
 * settings, apply the override, record), but only getGenericValue appends the level to the
 * recorded key and returns the whole GenericValue.
 */
package unnamed

import androidx.annotation.VisibleForTesting
import com.common.app.domain.model.GenericValue
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * A class to override club settings that conforms to the GenericValue data shape.
 */
class DebugClubSettings @Inject constructor(
    private val clubSettingsManager: ClubSettingsRepository,
    private val sharedPreferencesManager: PreferenceStore
) {

    companion object {
        /**
         * Shared by every instance because it lives in the companion object; outer key is club
         * code, inner key is the setting key, and each update installs a new outer map.
         */
        private val overrides =
            MutableStateFlow<MutableMap<String, MutableMap<String, BaseViewModel.DebugClubSettingContext>>>(
                mutableMapOf()
            )

        /**
         * Exposes the recorded overrides as a read-only StateFlow.
         */
        val overridesFlow = overrides.asStateFlow()

        @VisibleForTesting
        fun clearOverrides() {
            // Replaces the whole map so collectors of overridesFlow observe an empty state.
            overrides.update {
                mutableMapOf()
            }
        }

    }

    /**
     * Override value and return.
     */
    fun getGenericValue(key: String, level: String?): GenericValue? {
        val clubSettings = clubSettingsManager.getCurrentClubSettings()

        // Null when there are no current club settings or no value for this key and level.
        var result = clubSettings?.getGenericValueForLevel(key = key, membershipLevel = level)

        if (DebugEnvironment.isDebug()) {

            // The override runs before recording so the recorded value is the one actually
            // returned.
            result = applyDebugOverride(key = key, defaultValue = result)

            // Level-specific reads get separate records, e.g. key "x" with level "gold" records as
            // "x(gold)", while a null or empty level records as plain "x".
            val settingKey =
                if (level.isNullOrEmpty()) {
                    key
                } else {
                    "$key($level)"
                }
            // Here isOverride depends on the result's debugLocalValue being non-null and
            // non-empty, unlike getString, which checks only that the preference key exists.
            recordOverride(
                key = settingKey,
                currentValue = result?.value,
                isOverride = result?.debugLocalValue?.isNotEmpty() == true
            )
        }

        return result
    }

    @VisibleForTesting
    fun applyDebugOverride(
        key: String,
        defaultValue: GenericValue?
    ): GenericValue? {
        // Same preference key scheme as getString, so one stored override affects both lookup
        // paths.
        val prefKey = "DEBUG_GV_$key"

        val result: GenericValue?
        if (sharedPreferencesManager.getAllEntries()?.containsKey(prefKey) == true) {
            // Read only after confirming the key exists in getAllEntries.
            val localValue = sharedPreferencesManager.getString(prefKey)
            Logger.info("found club setting override $prefKey=$localValue")

            // With a default, the other fields are kept and the server value moves to
            // debugOriginalValue; without one, a new GenericValue is built from the key and the
            // local value alone.
            result =
                defaultValue?.copy(
                    value = localValue,
                    debugLocalValue = localValue,
                    debugOriginalValue = defaultValue.value
                ) ?: GenericValue(
                    key,
                    localValue,
                    false,
                    localValue,
                    localValue,
                    null
                )
        } else {
            Logger.debug("no club setting override $prefKey")
            // A null default stays null; otherwise debugOriginalValue mirrors the unchanged value.
            result = defaultValue?.copy(debugOriginalValue = defaultValue.value)
        }

        return result
    }

    /**
     * Records under the bare key without the level, so reads for different levels share one record
     * entry.
     */
    fun getString(key: String, level: String?): String? {
        val clubSettings = clubSettingsManager.getCurrentClubSettings()

        var value: String? = clubSettings?.getGenericValueForLevel(key = key, membershipLevel = level)?.value


        if (DebugEnvironment.isDebug()) {
            val settingKey = "DEBUG_GV_$key"
            // An override counts as present whenever the key exists, whatever its stored value.
            val isOverride = sharedPreferencesManager.getAllEntries()?.containsKey(settingKey) == true
            if (isOverride) {
                value = sharedPreferencesManager.getString(settingKey)
            }
            recordOverride(
                key = key,
                currentValue = value,
                isOverride = isOverride
            )
        }

        return value
    }

    @VisibleForTesting
    fun recordOverride(
        key: String,
        currentValue: String?,
        isOverride: Boolean
    ) {
        // With no club code, nothing is recorded.
        ClubCodeHolder.getClubCode()?.let { clubCode ->
            overrides.update { clubOverrides ->
                val contexts = (clubOverrides[clubCode] ?: mutableMapOf()).toMutableMap()
                val learned = BaseViewModel.DebugClubSettingContext(
                    currentValue,
                    null,
                    isOverride
                )
                // The per-club map is created on first use and copied on every update.
                contexts[key] = learned
                // The outer map is copied too, so the StateFlow receives a new instance rather
                // than a mutated one.
                val updated = clubOverrides.toMutableMap()
                updated[clubCode] = contexts
                updated
            }
        }
    }
}
