/*
 * Backs a debug screen that lists a club's feature flags, endpoints and generic values, each with
 * its local debug override, and lets the user edit, clear or refresh them. Three private state
 * flows hold one map per setting type, keyed by setting name; each is combined with the search
 * query into a filtered, sorted result flow that the screen observes. A view-start event builds
 * the maps from cached club settings and the known constant keys, while save and delete events
 * first write through to the override stores and then re-emit a rebuilt map. Screen events are
 * translated into `DebugEvent`s before handling.
 */
package com.common.app.ui.debug

import androidx.lifecycle.viewModelScope
import com.common.app.domain.model.ClubSettings
import com.common.app.domain.model.Endpoint
import com.common.app.domain.model.Feature
import com.common.app.domain.model.GenericValue
import com.common.app.domain.model.constant.SHLEndPoints
import com.common.app.domain.model.constant.SHLFeatureFlags
import com.common.app.domain.model.constant.SHLGenericValues
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlin.reflect.full.memberProperties
import unnamed.BaseViewModel
import unnamed.ClubSettingsCleaner
import unnamed.ClubSettingsLoader
import unnamed.ClubSettingsResolver
import unnamed.ClubSettingsType
import unnamed.DebugClubSettings
import unnamed.DebugClubSettingsEditor
import unnamed.EndpointNames
import unnamed.FeatureFlagManager
import unnamed.GetEndpointUseCase
import unnamed.ResetDebugClubSettingsUseCase
import unnamed.ScreenInfo
import unnamed.R.string as StringResources2
import unnamed.ToastEvent
import unnamed.ToastMessage

/**
 * Only the six local debug flags are shown when no club settings are cached; otherwise every map
 * is built by `loadClubSettings`.
 */
@HiltViewModel
class ClubSettingsViewModel @Inject constructor(
    private val clubSettingsFromCacheUseCase: ClubSettingsResolver,
    private val clubSettingsUseCase: ClubSettingsLoader,
    private val resetDebugClubSettingsUseCase: ResetDebugClubSettingsUseCase,
    private val deleteClubSettingOverrideUseCase: ClubSettingsCleaner,
    private val addClubSettingOverrideUseCase: DebugClubSettingsEditor,
    private val featureFlagUseCase: FeatureFlagManager,
    private val endpointUseCase: GetEndpointUseCase,
    private val genericValueUseCase: DebugClubSettings,
) : BaseViewModel(screenInfo = ScreenInfo(channel = "debug", page = "club settings")) {
    /**
     * Feature entries keyed by setting name; a null value means the lookup found nothing for a key
     * that came from the club settings.
     */
    private val featureOverrides: MutableStateFlow<Map<String, Feature?>> =
        MutableStateFlow(hashMapOf())
    private val featureOverridesState: StateFlow<Map<String, Feature?>> =
        featureOverrides.asStateFlow()

    private val endpointOverrides: MutableStateFlow<Map<String, Endpoint?>> =
        MutableStateFlow(hashMapOf())
    private val endpointOverridesState: StateFlow<Map<String, Endpoint?>> =
        endpointOverrides.asStateFlow()

    private val genericValueOverrides: MutableStateFlow<Map<String, GenericValue?>> =
        MutableStateFlow(hashMapOf())
    private val genericValueOverridesState: StateFlow<Map<String, GenericValue?>> =
        genericValueOverrides.asStateFlow()

    /**
     * Starts empty, and `contains("")` is true for any key, so every entry is shown until the user
     * types.
     */
    private val searchQuery: MutableStateFlow<String> = MutableStateFlow("")
    val searchQueryState: StateFlow<String> = searchQuery.asStateFlow()

    /**
     * Starts as an empty string, not null, and is only set once a cached club code is resolved on
     * view start.
     */
    private val selectedClubId: MutableStateFlow<String?> = MutableStateFlow("")
    val selectedClubIdState: StateFlow<String?> = selectedClubId.asStateFlow()

    private val selectedType: MutableStateFlow<ClubSettingsType> =
        MutableStateFlow(ClubSettingsType.Feature)
    val selectedTypeState: StateFlow<ClubSettingsType> = selectedType.asStateFlow()

    /**
     * Every member property of `SHLFeatureFlags` is read through its getter and turned into a
     * string, giving the set of flag names that are listed even when the club settings lack them.
     */
    val featureKeys: HashSet<String> = SHLFeatureFlags::class.memberProperties
        .map {
            it.getter.call().toString()
        }
        .toHashSet()

    // Known endpoint names plus an "_APIC" variant of each name from EndpointNames
    val endpointKeys: HashSet<String> = SHLEndPoints::class.memberProperties
        .map {
            it.getter.call().toString()
        }
        .toHashSet()
        .apply {
            addAll(EndpointNames.getNames().map { "${it}_APIC" })
        }

    val genericValueKeys: HashSet<String> = SHLGenericValues::class.memberProperties
        .map {
            it.getter.call().toString()
        }
        .toHashSet()

    /**
     * An entry matches when its key or its description contains the query, ignoring case; entries
     * with a null value can match only by key. For example, the query "web" keeps "WebLogin" and
     * drops "Chat". The result is re-sorted case-insensitively, so "alpha" comes before "Beta".
     */
    val featureResults: StateFlow<Map<String, Feature?>> = combine(
        searchQueryState,
        featureOverridesState,
        transform = { query, features ->
            return@combine features.filter {
                it.key.contains(query, true) || it.value?.description?.contains(
                    query,
                    true
                ) == true
            }.toSortedMap(String.CASE_INSENSITIVE_ORDER)
        }
    ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(), hashMapOf())

    /**
     * Endpoints match on key or URL, not description, so searching for a host name finds every
     * endpoint pointing at it.
     */
    val endpointResults: StateFlow<Map<String, Endpoint?>> = combine(
        searchQueryState,
        endpointOverridesState,
        transform = { query, features ->
            return@combine features.filter {
                it.key.contains(query, true) || it.value?.endPointUrl?.contains(
                    query,
                    true
                ) == true
            }.toSortedMap(String.CASE_INSENSITIVE_ORDER)
        }
    ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(), hashMapOf())

    val genericValueResults: StateFlow<Map<String, GenericValue?>> = combine(
        searchQueryState,
        genericValueOverridesState,
        transform = { query, features ->
            return@combine features.filter {
                // Generic values also match on their current value, so searching for a value finds
                // the setting that holds it.
                it.key.contains(query, true) || it.value?.description?.contains(
                    query,
                    true
                ) == true || it.value?.value?.contains(query, true) == true
            }.toSortedMap(String.CASE_INSENSITIVE_ORDER)
        }
    ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(), hashMapOf())

    // What the screen reads, under its names.
    val featureItems get() = featureResults
    val endpoints get() = endpointResults
    val genericValues get() = genericValueResults
    val knownFeatures get() = featureKeys
    val knownEndpoints get() = endpointKeys
    val knownGenericValues get() = genericValueKeys

    /** The screen's events as the debug events this view model handles. */
    fun onEvent(event: ClubSettingsEvent) = onEvent(
        when (event) {
            is ClubSettingsEvent.ViewStartEvent -> DebugEvent.ViewStartEvent
            is ClubSettingsEvent.SearchTermChangedEvent -> DebugEvent.SearchEvent(event.searchTerm)
            is ClubSettingsEvent.SelectTypeEvent -> DebugEvent.ClubSettingsTypeChangeEvent(event.clubSettingsType)
            is ClubSettingsEvent.UpdateFeatureEvent -> DebugEvent.SaveFeatureFlagEvent(event.key, event.isActive)
            is ClubSettingsEvent.UpdateGenericValueEvent -> DebugEvent.SaveGenericValueEvent(event.key, event.value)
            is ClubSettingsEvent.UpdateEndpointEvent -> DebugEvent.SaveEndpointEvent(event.key, event.value)
            is ClubSettingsEvent.DeleteClubSettingEvent -> DebugEvent.DeleteClubSettingEvent(event.clubSettingsType, event.clubSettingsName)
            is ClubSettingsEvent.ConfirmEvent -> DebugEvent.RefreshEvent { toast ->
                toast.text?.let(event.onToast) ?: toast.message?.let { showToast(ToastEvent(it, toast.duration)) }
            }
        }
    )

    fun onEvent(event: DebugEvent) {
        when (event) {
            is DebugEvent.ViewStartEvent -> viewModelScope.launch {
                // A null cache leaves the club id at its initial empty string.
                val cache = clubSettingsFromCacheUseCase.resolveClubSettings()
                if (cache == null) {
                    // Without cached club settings only the local debug flags are offered
                    featureOverrides.emit(
                        listOf(
                            findFeature("Debug Force Update"),
                            findFeature("Debug Maintenance"),
                            findFeature("Debug Rooted Device"),
                            findFeature("Debug Bypass App Compatibility Check"),
                            findFeature("Debug Crash"),
                            findFeature("Debug Crash Suggest Reinstall"),
                        ).associateBy { it.featureType }
                    )
                    return@launch
                }
                selectedClubId.emit(cache.clubCode)
                loadClubSettings(cache)
            }

            is DebugEvent.SearchEvent -> viewModelScope.launch {
                searchQuery.emit(event.searchTerm)
            }

            is DebugEvent.ClubSettingsTypeChangeEvent -> viewModelScope.launch {
                selectedType.emit(event.clubSettingsType)
            }

            is DebugEvent.RefreshEvent -> {
                viewModelScope.launch {
                    // Despite its name, this holds the resolved club settings; when there is no
                    // cache or no club code, the refresh does nothing and shows no toast.
                    val selectedClubId = clubSettingsFromCacheUseCase.resolveClubSettings()
                    selectedClubId?.clubCode?.let {
                        // All stored debug overrides are reset before fetching, so after a
                        // successful load every override shows as cleared.
                        resetDebugClubSettingsUseCase.reset()
                        try {
                            val response = clubSettingsUseCase.fetchSettings(it)
                            loadClubSettings(response)
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            event.onToast(ToastMessage(StringResources2.window_no_internet, duration = 0))
                        }
                    }
                }
            }

            is DebugEvent.SaveFeatureFlagEvent -> {
                // The override is stored before the in-memory map changes, so the store holds the
                // new value even if the re-emission has not happened yet.
                addClubSettingOverrideUseCase.setDebugClubSetting(
                    ClubSettingsType.Feature,
                    event.key,
                    event.isActive
                )

                // A new map is built from the current snapshot, and only the entry whose key
                // equals `event.key` gets the new flag. A key missing from the map adds no entry,
                // and null values stay null. Emitting a fresh map with a changed value is what
                // makes the state flow notify collectors.
                val features = featureOverrides.value.mapValuesTo(hashMapOf<String, Feature?>()) {
                    it.value?.copy(debugLocalIsActive = if (it.key == event.key) event.isActive else it.value?.debugLocalIsActive)
                }
                viewModelScope.launch {
                    featureOverrides.emit(features)
                }
            }

            is DebugEvent.SaveEndpointEvent -> {
                addClubSettingOverrideUseCase.setDebugClubSetting(
                    ClubSettingsType.Endpoint,
                    event.key,
                    event.value
                )

                // Same rebuild as for features: only the matching endpoint gets the new local URL,
                // and every other entry keeps its own.
                val endpoints = endpointOverrides.value.mapValuesTo(hashMapOf<String, Endpoint?>()) {
                    it.value?.copy(
                        debugLocalEndpointUrl = if (it.key == event.key) {
                            event.value
                        } else it.value?.debugLocalEndpointUrl
                    )

                }
                viewModelScope.launch {
                    endpointOverrides.emit(endpoints)
                }
            }

            is DebugEvent.SaveGenericValueEvent -> {
                addClubSettingOverrideUseCase.setDebugClubSetting(
                    ClubSettingsType.GenericValue,
                    event.key,
                    event.value
                )

                // Only the matching generic value's `debugLocalValue` changes; null entries are
                // left null.
                val genericValues = genericValueOverrides.value.mapValuesTo(hashMapOf<String, GenericValue?>()) {
                    it.value?.copy(
                        debugLocalValue = if (it.key == event.key) event.value
                        else it.value?.debugLocalValue
                    )
                }
                viewModelScope.launch {
                    genericValueOverrides.emit(genericValues)
                }
            }

            is DebugEvent.DeleteClubSettingEvent -> {
                // The stored override is removed first; the branches below mirror that in the
                // matching map.
                deleteClubSettingOverrideUseCase.removeClubSetting(
                    event.clubSettingsType,
                    event.clubSettingsName
                )

                // A null setting name clears the local overrides of every entry of that type
                when (event.clubSettingsType) {
                    ClubSettingsType.Feature -> {
                        val features = featureOverrides.value.mapValuesTo(hashMapOf<String, Feature?>()) {
                            it.value?.copy(
                                debugLocalIsActive = if (it.key == event.clubSettingsName || event.clubSettingsName == null) {
                                    null
                                } else it.value?.debugLocalIsActive
                            )
                        }
                        viewModelScope.launch {
                            featureOverrides.emit(features)
                        }
                    }

                    ClubSettingsType.GenericValue -> {
                        val genericValues = genericValueOverrides.value.mapValuesTo(hashMapOf<String, GenericValue?>()) {
                            it.value?.copy(
                                debugLocalValue = if (it.key == event.clubSettingsName || event.clubSettingsName == null) {
                                    null
                                } else it.value?.debugLocalValue
                            )
                        }
                        viewModelScope.launch {
                            genericValueOverrides.emit(genericValues)
                        }
                    }

                    ClubSettingsType.Endpoint -> {
                        val endpoints = endpointOverrides.value.mapValuesTo(hashMapOf<String, Endpoint?>()) {
                            it.value?.copy(
                                debugLocalEndpointUrl = if (it.key == event.clubSettingsName || event.clubSettingsName == null) {
                                    null
                                } else it.value?.debugLocalEndpointUrl
                            )
                        }
                        viewModelScope.launch {
                            endpointOverrides.emit(endpoints)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the stored feature, or an inactive placeholder with an empty description when the
     * lookup yields null, so the debug list always has one entry per requested name.
     */
    private fun findFeature(featureKey: String): Feature {
        return featureFlagUseCase.getFeature(featureKey) ?: Feature(
            featureType = featureKey,
            description = "",
            isActive = false,
            isProtectedContent = false
        )
    }

    /**
     * Each update emits its own flow as it finishes, so observers can briefly see new features
     * alongside old endpoints and generic values.
     */
    private suspend fun loadClubSettings(clubSettings: ClubSettings) {
        updateFeatureOverrides(clubSettings)
        updateEndpointOverrides(clubSettings)
        updateGenericValueOverrides(clubSettings)
    }

    private suspend fun updateEndpointOverrides(clubSettings: ClubSettings) {
        val endpoints = hashMapOf<String, Endpoint?>()
        // Club-setting keys are looked up with the local endpoint preferred; a key whose lookup
        // returns null stays in the map with a null value.
        endpoints.putAll(clubSettings.endPoints.keys.map {
            it to endpointUseCase.getEndpoint(it, returnLocalEndpointIfAny = true)
        })
        // Known names absent from the club settings still get an entry: the stored endpoint if one
        // exists, else an inactive placeholder whose description is its name and whose URL is
        // empty. For example, with club keys {"A"} and known keys {"A", "B"}, "B" is added this
        // way and "A" keeps its lookup result.
        endpointKeys.subtract(endpoints.keys)
            .forEach {
                endpoints[it] = endpointUseCase.getEndpoint(it, true) ?: Endpoint(
                    type = it,
                    description = it,
                    endPointUrl = "",
                    isWebView = false,
                    isActive = false,
                    isProtectedContent = false,
                    debugLocalEndpointUrl = null,
                    null
                )
            }
        endpointOverrides.emit(endpoints)
    }

    private suspend fun updateFeatureOverrides(clubSettings: ClubSettings) {
        val features = hashMapOf<String, Feature?>()
        // Keys present in the club settings take the flag manager's result as it is, including
        // null.
        features.putAll(clubSettings.features.keys.map {
            it to featureFlagUseCase.getFeature(it)
        })
        // Known flag names missing from the club settings fall back to an inactive placeholder
        // described by its own name, with both debug fields null.
        featureKeys.subtract(features.keys)
            .forEach {
                features[it] = featureFlagUseCase.getFeature(it) ?: Feature(
                    featureType = it,
                    description = it,
                    isActive = false,
                    isProtectedContent = false,
                    debugLocalIsActive = null,
                    debugOriginalIsActive = null
                )
            }
        featureOverrides.emit(features)
    }

    private suspend fun updateGenericValueOverrides(clubSettings: ClubSettings) {
        val genericValues = hashMapOf<String, GenericValue?>()
        genericValues.putAll(clubSettings.genericValues.keys.map {
            it to genericValueUseCase.getGenericValue(it, null)
        })
        genericValueKeys.subtract(genericValues.keys)
            .forEach {
                // Known names without a stored value get a placeholder built from the name; its
                // remaining fields are passed by position.
                genericValues[it] = genericValueUseCase.getGenericValue(it, null)
                    ?: GenericValue(it, null, false, it, null, null)
            }
        genericValueOverrides.emit(genericValues)
    }
}
