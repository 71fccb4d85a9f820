/*
 * Backs a debug screen that lists the entries of one of two injected preference stores, filtered
 * by a search query, and lets the user delete an entry or reset a chosen announcement. Screen
 * events come in through onEvent, which maps them to internal events for handleEvent. Each change
 * to a store is followed by loadPreferences, which emits the chosen type and a snapshot of that
 * store's entries into the state flows. filteredPreferences combines the query and entries flows,
 * so it recomputes whenever either one changes, and the accessor functions give the view read-only
 * state.
 */
package com.common.app.ui.debug

import android.app.Application
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Named
import unnamed.AnnouncementManager
import unnamed.BaseViewModel
import unnamed.R.string as DialogStyles
import unnamed.OptionItem
import unnamed.PreferencesStore
import unnamed.ScreenInfo
import unnamed.UiEffect
import unnamed.showDialog

@HiltViewModel
class SharedPreferencesViewModel @Inject constructor(
    val defaultSharedPreferencesManager: PreferencesStore,
    @Named("ACESharedPreferences") val authSharedPreferencesManager: PreferencesStore,
    val announcementManager: AnnouncementManager,
    application: Application
) : BaseViewModel(ScreenInfo("debug", "shared preferences")) {

    /**
     * Snapshot of the entries of the store on screen; it stays empty until a Refresh or
     * TypeSelected event loads one.
     */
    val prefsFlow = MutableStateFlow<Map<String, Any?>>(emptyMap())
    val prefsState = prefsFlow.asStateFlow()
    val queryFlow = MutableStateFlow("")
    val query = queryFlow.asStateFlow()
    /**
     * Starts at Default and only loadPreferences changes it, so RemovePreference works on
     * whichever store was last loaded.
     */
    val typeFlow = MutableStateFlow(SharedPreferencesType.Default)
    val typeState = typeFlow.asStateFlow()

    // Entries whose key or value contains the query (ignoring case), sorted by key ignoring case.
    val filteredPreferences = combine(
        query,
        prefsState,
        { queryString, prefs ->
            prefs.filter {
                // Values are matched through toString, so the query "12" finds an Int value of 12
                // as well as any key containing "12", and a null value matches "null".
                it.key.contains(queryString, true) || it.value.toString()
                    .contains(queryString, true)
            }.toSortedMap(String.CASE_INSENSITIVE_ORDER)
        }).stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        sortedMapOf<String, Any?>()
    )
    /**
     * The leading option is built from the label string alone, while each announcement option
     * passes its key as both arguments.
     */
    val allOption = OptionItem(application.getString(DialogStyles.debug_all))
    val options: List<OptionItem> = listOf(allOption) + announcementManager.getAnnouncementKeys()
        .map {
            OptionItem(it, it)
        }
    /**
     * The selection starts on the leading option.
     */
    val selectedFlow = MutableStateFlow<OptionItem?>(allOption)
    val selectedState = selectedFlow.asStateFlow()

    fun handleEvent(event: SharedPreferencesEvent) {
        when (event) {
            is SharedPreferencesEvent.Refresh -> viewModelScope.launch {
                loadPreferences(typeState.value)
            }
            is SharedPreferencesEvent.QueryChanged -> viewModelScope.launch {
                queryFlow.emit(event.query)
            }
            is SharedPreferencesEvent.TypeSelected -> viewModelScope.launch {
                loadPreferences(event.type)
            }
            is SharedPreferencesEvent.AnnouncementSelected -> viewModelScope.launch {
                selectedFlow.emit(event.option)
            }
            is SharedPreferencesEvent.ApplyAnnouncement -> {
                // The selected option's value is passed only when it is a String; any other value,
                // or no selection, turns into null through the safe cast.
                announcementManager.resetAnnouncement(selectedState.value?.value as? String)
                sendEffect(UiEffect.WithContext(action = {
                    it.showDialog(
                        null,
                        DialogStyles.announcement_set_title,
                        DialogStyles.announcement_set_message
                    )
                }))
                // Reloads the Default store whatever type is on screen, which also switches
                // typeState back to Default.
                viewModelScope.launch {
                    loadPreferences(SharedPreferencesType.Default)
                }
            }
            is SharedPreferencesEvent.RemovePreference -> {
                // The entry is removed at once, before the reload below is launched, so the reload
                // reads the store without that key.
                when (typeState.value) {
                    SharedPreferencesType.Default -> {
                        defaultSharedPreferencesManager.remove(event.key)
                    }
                    SharedPreferencesType.Auth -> {
                        authSharedPreferencesManager.remove(event.key)
                    }
                }
                viewModelScope.launch {
                    loadPreferences(typeState.value)
                }
            }
            else -> Unit
        }
    }

    /** The screen's events in the view model's own terms. */
    fun onEvent(event: SharedPreferencesEvent) = handleEvent(
        when (event) {
            is SharedPreferencesEvent.ViewStartEvent -> SharedPreferencesEvent.Refresh
            is SharedPreferencesEvent.SearchEvent -> SharedPreferencesEvent.QueryChanged(event.searchTerm)
            is SharedPreferencesEvent.SharedPreferencesTypeChangeEvent -> SharedPreferencesEvent.TypeSelected(event.sharedPreferencesType)
            is SharedPreferencesEvent.SelectAnnouncementEvent -> SharedPreferencesEvent.AnnouncementSelected(event.announcement)
            is SharedPreferencesEvent.ResetAnnouncementEvent -> SharedPreferencesEvent.ApplyAnnouncement
            is SharedPreferencesEvent.DeleteEvent -> SharedPreferencesEvent.RemovePreference(event.sharedPreferenceKey)
            else -> event
        }
    )

    fun preferencesMap() = filteredPreferences

    fun searchTerm() = query

    fun sharedPreferencesType() = typeState

    fun announcements() = options

    fun selectedAnnouncement() = selectedState

    /**
     * Picks the store for the given type and reads its entries through the nullable prefs. It
     * emits the type before the entries, and a null prefs or null map gives an empty map.
     */
    suspend fun loadPreferences(sharedPreferencesType: SharedPreferencesType) {
        val store =
            when (sharedPreferencesType) {
                SharedPreferencesType.Default -> defaultSharedPreferencesManager
                SharedPreferencesType.Auth -> authSharedPreferencesManager
            }
        val preferences = store.prefs
        val prefsMap = preferences?.all
        typeFlow.emit(sharedPreferencesType)
        // plus builds a new map, so the emitted snapshot is a separate map from the one returned
        // by all.
        prefsFlow.emit(if (prefsMap == null) emptyMap() else mutableMapOf<String, Any?>().plus(
            prefsMap
        ))
    }

    /**
     * Chooses which of the two injected stores loadPreferences reads and RemovePreference changes.
     */
    enum class SharedPreferencesType {
        Default,
        Auth,
    }
}
