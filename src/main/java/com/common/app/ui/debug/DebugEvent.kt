/*
 * Defines the closed set of events a debug screen can send, each carrying only the data its
 * handler needs. RefreshEvent carries a callback, so whoever handles it can report a ToastMessage
 * back to the caller.
 */
package com.common.app.ui.debug

import unnamed.ClubSettingsType
import unnamed.ToastMessage

sealed class DebugEvent {
    data class ClubSettingsTypeChangeEvent(val clubSettingsType: ClubSettingsType) : DebugEvent()
    data object ViewStartEvent : DebugEvent()
    data class SaveGenericValueEvent(val key: String, val value: String): DebugEvent()
    data class SaveEndpointEvent(val key: String, val value: String): DebugEvent()
    data class SaveFeatureFlagEvent(val key: String, val isActive: Boolean): DebugEvent()
    data class SearchEvent(val searchTerm: String): DebugEvent()
    data class DeleteClubSettingEvent(val clubSettingsType: ClubSettingsType, val clubSettingsName: String?): DebugEvent()
    data class RefreshEvent(val onToast: (ToastMessage) -> Unit) : DebugEvent()
}
