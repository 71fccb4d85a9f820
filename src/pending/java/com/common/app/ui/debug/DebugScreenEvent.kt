/*
 * Sealed set of debug screen events; every subclass but ViewStartEvent carries what its action
 * needs, such as a preference key, search term, host activity or menu item.
 */
package com.common.app.ui.debug

import unnamed.AceDropDownMenuItem
import unnamed.HostActivity

sealed class DebugScreenEvent {
    data object ViewStartEvent : DebugScreenEvent()
    data class DeleteEvent(
        val sharedPreferenceKey: String
    ) : DebugScreenEvent()
    data class ResetAnnouncementEvent(
        val activity: HostActivity
    ) : DebugScreenEvent()
    data class SearchEvent(
        val searchTerm: String
    ) : DebugScreenEvent()
    /**
     * announcement is nullable, so a selection may carry no item.
     */
    data class SelectAnnouncementEvent(
        val announcement: AceDropDownMenuItem?
    ) : DebugScreenEvent()
    data class SharedPreferencesTypeChangeEvent(
        val sharedPreferencesType: SharedPreferencesViewModel.Type
    ) : DebugScreenEvent()
}
