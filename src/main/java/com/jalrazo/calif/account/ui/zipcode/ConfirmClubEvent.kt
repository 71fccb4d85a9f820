/*
 * Sealed event set with four cases: a field name and new value, a lookup carrying two outcome
 * callbacks, a back callback, and a start signal.
 */
package com.jalrazo.calif.account.ui.zipcode

import unnamed.Club

sealed class ConfirmClubEvent {
    data class InputFieldUpdateEvent(val inputFieldName: String, val value: Any?): ConfirmClubEvent()
    data class LookupClubSettingsEvent(val onAutoClubApp: (String, Club) -> Unit, val onNationalAppDownload:  (String) -> Unit): ConfirmClubEvent()
    data class BackEvent(val onBack: () -> Unit) : ConfirmClubEvent()
    data object ViewStartEvent : ConfirmClubEvent()
}
