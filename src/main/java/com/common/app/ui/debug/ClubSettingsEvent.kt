package com.common.app.ui.debug

import unnamed.ClubSettingsType

/**
 * What the club-settings debug screen sends: the debug events (DebugEvent) under the screen's
 * names. ClubSettingsViewModel turns each into its DebugEvent.
 */
sealed class ClubSettingsEvent {
    data object ViewStartEvent : ClubSettingsEvent()
    data class SearchTermChangedEvent(val searchTerm: String) : ClubSettingsEvent()
    data class SelectTypeEvent(val clubSettingsType: ClubSettingsType) : ClubSettingsEvent()
    data class UpdateFeatureEvent(val key: String, val isActive: Boolean) : ClubSettingsEvent()
    data class UpdateGenericValueEvent(val key: String, val value: String) : ClubSettingsEvent()
    data class UpdateEndpointEvent(val key: String, val value: String) : ClubSettingsEvent()
    data class DeleteClubSettingEvent(val clubSettingsType: ClubSettingsType, val clubSettingsName: String?) : ClubSettingsEvent()
    data class ConfirmEvent(val onToast: (String) -> Unit) : ClubSettingsEvent()
}
