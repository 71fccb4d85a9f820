package com.jalrazo.calif.account.ui.zipcode

/**
 * Sealed, so a when over these events must cover every subclass.
 */
internal sealed class ZipCodeEvent {
    data class InputFieldUpdateEvent(val inputFieldName: String, val value: Any?): ZipCodeEvent()
    data class LookupClubSettingsEvent(val onAutoClubApp: (String, String) -> Unit, val onNationalAppDownload:  (String) -> Unit): ZipCodeEvent()
    data class BackEvent(val onBack: () -> Unit) : ZipCodeEvent()
    data object ViewStartEvent : ZipCodeEvent()
}
