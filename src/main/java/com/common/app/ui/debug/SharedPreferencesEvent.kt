package com.common.app.ui.debug

import unnamed.AceDropDownMenuItem
import unnamed.HostActivity

/**
 * The shared-preferences debug screen's events: what the screen sends (the events of
 * DebugScreenEvent, which this joins) and the same actions as its view model names them.
 */
sealed class SharedPreferencesEvent {
    data object ViewStartEvent : SharedPreferencesEvent()
    data class DeleteEvent(val sharedPreferenceKey: String) : SharedPreferencesEvent()
    data class ResetAnnouncementEvent(val activity: HostActivity) : SharedPreferencesEvent()
    data class SearchEvent(val searchTerm: String) : SharedPreferencesEvent()
    data class SelectAnnouncementEvent(val announcement: AceDropDownMenuItem?) : SharedPreferencesEvent()
    data class SharedPreferencesTypeChangeEvent(
        val sharedPreferencesType: SharedPreferencesViewModel.SharedPreferencesType,
    ) : SharedPreferencesEvent()

    data object Refresh : SharedPreferencesEvent()
    data class QueryChanged(val query: String) : SharedPreferencesEvent()
    data class TypeSelected(val type: SharedPreferencesViewModel.SharedPreferencesType) : SharedPreferencesEvent()
    data class AnnouncementSelected(val option: AceDropDownMenuItem?) : SharedPreferencesEvent()
    data object ApplyAnnouncement : SharedPreferencesEvent()
    data class RemovePreference(val key: String) : SharedPreferencesEvent()
}
